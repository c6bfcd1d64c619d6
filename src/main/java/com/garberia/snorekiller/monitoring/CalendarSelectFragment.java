/*
 * Renders one month as a grid of day cells and reports a tapped day back to the hosting screen.
 * The constructor keeps the month text and a Handler; when the view is created, init asks the
 * sleep database which days of that month have records, and initDay lays those days out as
 * DataBean cells in Monday-first rows, marking days with records clickable. The adapter draws each
 * bean, and onResume uses the shared static selectDate to decide whether this page highlights a
 * day. Tapping a clickable day posts HANDLER_FINISH with a zero-padded year-month-day string to
 * the handler.
 */
package com.garberia.snorekiller.monitoring;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.photo.MyPixelConvertUtil;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.data.UserUtil;
import com.garberia.snorekiller.util.myactivity.BaseFragment;
import com.garberia.snorekiller.util.omeview.MyGirdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public class CalendarSelectFragment extends BaseFragment {
    private MendaleSleepAllIfcImpl ifc;
    private View rootView;
    private MyGirdView girdView;
    private CalendarSelectGirdViewAdapter adapter;

    /**
     * Public and static, so every page reads the same value; when it holds year-month-day text
     * such as "Y-03-07", onResume highlights day 7 only on the page whose year and month match,
     * and the activity's finish sets it back to null.
     */
    public static String selectDate = null;
    /**
     * thisDate is the raw constructor text passed to the database query; isSelectedThis is true
     * only while selectDate falls in this page's month.
     */
    private String thisDate;
    private boolean isSelectedThis;

    private int thisYear;
    private int thisMonth;
    private int selectedDay;
    private int selectedYear;
    private int selectedMonth;

    /**
     * Pixel height of one grid row, from 45dp in init; girdviewHeight is set by initDay to this
     * row height times (weeks + 1).
     */
    private int GIRDVIEW_ITEM_HEIGHT;
    private int girdviewHeight;

    private List<DataBean> dataBeans;

    /**
     * Cell kinds stored in DataBean.type; a bean keeps the default 0 only until initDay gives it a
     * day number and turns it into clickable or unclickable.
     */
    private final int DATABEAN_TYPE_UNVISIBLE = -1;
    private final int DATABEAN_TYPE_WEEKSTR = 1;
    private final int DATABEAN_TYPE_CLICKABLE = 2;
    private final int DATABEAN_TYPE_UNCLICKABLE = 3;

    private String TAG = "CalendarSelectFragment";
    private Handler mainHandler;

    /**
     * The arguments live only in fields, not a Bundle; the ValidFragment suppression covers the
     * lint warning for this non-default constructor.
     */
    public CalendarSelectFragment(String yearMonth, Handler handler) {
        super();
        try {
            mainHandler = handler;
            thisDate = null;
            isSelectedThis = false;
            thisDate = yearMonth;
            // Only the first two dash-separated parts are read, so "Y-03" and a full "Y-03-07"
            // both give month 3; unparseable text is caught and leaves year and month at 0.
            String[] parts = yearMonth.split("-");
            thisYear = Integer.parseInt(parts[0]);
            thisMonth = Integer.parseInt(parts[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: init builds dataBeans and girdviewHeight, initView finds the grid, and
     * only then can loadView attach the adapter and size the grid.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_monitor_calendar_select, container, false);
        init();
        initHandler();
        initView();
        loadView();
        return rootView;
    }

    /**
     * Expects selectDate as three numeric dash-separated parts; there is no catch here, so other
     * text throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (selectDate != null) {
            String[] datestr = selectDate.split("-");
            selectedYear = Integer.parseInt(datestr[0]);
            selectedMonth = Integer.parseInt(datestr[1]);
            selectedDay = Integer.parseInt(datestr[2]);
            if (selectedYear == thisYear && selectedMonth == thisMonth) {
                isSelectedThis = true;
            } else {
                isSelectedThis = false;
            }
        } else {
            isSelectedThis = false;
        }
    }

    /**
     * context comes from BaseFragment. A new list on each call means a view rebuilt by the pager
     * does not append a second month of cells. The SparseArray maps day of month to whether a
     * record exists; it is cleared once initDay has copied the result into the beans.
     */
    @Override
    protected void init() {
        GIRDVIEW_ITEM_HEIGHT = MyPixelConvertUtil.dip2px(getActivity(), 45);
        dataBeans = new ArrayList<CalendarSelectFragment.DataBean>();
        ifc = new MendaleSleepAllIfcImpl(context);
        SparseArray<Boolean> array = ifc.findDayByMonth(MySharedPreferencesUtil.getMemberId(context), thisDate);
        Log.v(TAG, "array::" + array.toString());
        initDay(array);
        array.clear();
    }

    @Override
    protected void initView() {
        super.initView();
        girdView = (MyGirdView) rootView.findViewById(R.id.fragment_calendar_select_girdview);
    }

    @Override
    protected void loadView() {
        super.loadView();
        adapter = new CalendarSelectGirdViewAdapter();
        girdView.setAdapter(adapter);
        setGridViewHeight();
        girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // position indexes dataBeans directly; the grid starts at the first week row because
            // the header row's cells were never added.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataBean bean = dataBeans.get(position);
                // Only days with records react; blank and unclickable cells are ignored.
                if (bean.type == DATABEAN_TYPE_CLICKABLE) {
                    int clickedDay = Integer.parseInt(bean.dayText);
                    selectedDay = clickedDay;
                    // selectedDay is stored and the adapter redrawn before the screen closes, but
                    // the highlight shows only if isSelectedThis is already true.
                    adapter.notifyDataSetChanged();
                    String month = null;
                    // Month and day are zero-padded to two digits: month 3 and day 7 give
                    // "Y-03-07", the same layout onResume parses.
                    if (thisMonth < 10) {
                        month = "0" + thisMonth;
                    } else {
                        month = String.valueOf(thisMonth);
                    }
                    String day = null;
                    if (clickedDay < 10) {
                        day = "0" + clickedDay;
                    } else {
                        day = String.valueOf(clickedDay);
                    }
                    String date = thisYear + "-" + month + "-" + day;
                    // The activity answers HANDLER_FINISH by returning this string as the
                    // "CalendarResult" extra and finishing.
                    sendMsg2Main(MonitorCalendarSelectActivity.HANDLER_FINISH, date);
                }
            }

        });
    }

    @Override
    protected void initHandler() {
        super.initHandler();
    }

    private void setGridViewHeight() {
        // The cast requires the grid's parent layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) girdView.getLayoutParams();
        params.height = girdviewHeight;
        girdView.setLayoutParams(params);
    }

    /**
     * Message.obtain takes a pooled message; it is handled on the thread of the Handler passed to
     * the constructor.
     */
    private void sendMsg2Main(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        mainHandler.sendMessage(message);
    }

    /**
     * Stays 0 until init has run for this page's view, since only initDay assigns it.
     */
    public int getGridViewHeight() {
        return girdviewHeight;
    }

    public String getTitle() {
        // The month is zero-padded, so month 3 gives "Y年03月" in Chinese and "Y-03" otherwise.
        if (UserUtil.isZh(context)) {
            return thisYear + "年" + (thisMonth >= 10 ? thisMonth : "0" + thisMonth) + "月";
        } else {
            return thisYear + "-" + (thisMonth >= 10 ? thisMonth : "0" + thisMonth);
        }
    }

    private void initDay(SparseArray<Boolean> array) {
        // The Calendar starts at the current time; only the year, month and day fields matter for
        // the values read below.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, thisYear);
        calendar.set(Calendar.MONTH, thisMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The week start and the first week's minimum days must be set before WEEK_OF_MONTH is
        // queried, because the week count depends on them: with a minimum of 1 the week holding
        // the 1st is week 1 in every locale, so the last week's number is the count of weeks.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        // Example: a 31-day month starting on a Sunday puts the 1st alone in week 1, days 2 to 29
        // in weeks 2 to 5 and days 30 and 31 in week 6, so allWeek is 6.
        int allWeek = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        int allDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Maps Calendar's Sunday=1 to Saturday=7 onto a Monday-first column 1 to 7: Monday 2 gives
        // 1, Saturday 7 gives 6, Sunday 1 gives 0, which becomes 7.
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (firstDayOfWeek <= 0) {
            firstDayOfWeek = 7;
        }
        // One extra row of 7 for the header; header indices 0 to 6 add no bean, so dataBeans ends
        // with allWeek*7 cells, e.g. length 49 and 42 beans for 6 weeks.
        int length = (allWeek + 1) * 7;
        getResources().getStringArray(R.array.weekend);
        Log.v(TAG, "length::" + length);
        boolean isSetFirst = false;
        int day = 1;
        for (int i = 0; i < length; i++) {
            DataBean bean = new DataBean();
            if (i >= 0 && i <= 6) {
                // the first row (week names) is skipped
                continue;
            }
            // i - 7 is the cell's index within the day rows, and the 1st goes to index
            // firstDayOfWeek - 1; for a month starting on Wednesday (column 3), i 7 and 8 stay
            // blank and i 9 holds "1".
            if (i - 7 == firstDayOfWeek - 1) {
                // 第一天
                bean.dayText = String.valueOf(day);
                day++;
                isSetFirst = true;
            } else {
                // isSetFirst separates the blanks before the 1st from the days after it; once day
                // passes allDay, the rest of the last row is blank.
                if (isSetFirst) {
                    if (day <= allDay) {
                        bean.dayText = String.valueOf(day);
                        day++;
                    } else {
                        bean.dayText = null;
                        bean.type = DATABEAN_TYPE_UNVISIBLE;
                    }
                } else {
                    bean.dayText = null;
                    bean.type = DATABEAN_TYPE_UNVISIBLE;
                }
            }
            // Type is still 0 only for cells that got a day number, so parseInt never sees null;
            // array.get falls back to false for days the query did not return.
            if (bean.type == 0)
                if (array.get(Integer.parseInt(bean.dayText), false))
                    bean.type = DATABEAN_TYPE_CLICKABLE;
                else
                    bean.type = DATABEAN_TYPE_UNCLICKABLE;

            dataBeans.add(bean);
        }
        // With 6 weeks this is 7 rows of GIRDVIEW_ITEM_HEIGHT; the activity reads it through
        // getGridViewHeight to size the pager.
        girdviewHeight = (allWeek + 1) * GIRDVIEW_ITEM_HEIGHT;
    }

    private class CalendarSelectGirdViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return dataBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once per inflated cell and kept in the tag, so a recycled cell
            // reuses its holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.monitor_item_calendar_select, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.item_calendar_select_image);
                holder.text = (TextView) convertView.findViewById(R.id.item_calendar_select_text);
                holder.weekText = (ImageView) convertView.findViewById(R.id.item_calendar_unselect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DataBean bean = dataBeans.get(position);
            holder.text.setText(bean.dayText);
            Log.e(TAG, "getView: " + bean.dayText + "  " + selectedDay);
            // The type checks run first so parseInt sees only cells with a day number; for the
            // matching day of a matching month, the selected look replaces the clickable or
            // unclickable one.
            if(isSelectedThis && (bean.type != DATABEAN_TYPE_UNVISIBLE && bean.type != DATABEAN_TYPE_WEEKSTR) && Integer.parseInt(bean.dayText) == selectedDay)
            {
                holder.setSelected();
            }else {
                switch (bean.type) {
                    case DATABEAN_TYPE_UNVISIBLE:
                        holder.setUnvisible();
                        break;
                    case DATABEAN_TYPE_WEEKSTR:
                        break;
                    case DATABEAN_TYPE_CLICKABLE:
                        holder.setClickable();
                        holder.text.setText(bean.dayText);
                        break;
                    case DATABEAN_TYPE_UNCLICKABLE:
                        holder.setUnClickable();
                        holder.text.setText(bean.dayText);
                        break;
                    default:
                        holder.setUnvisible();
                        break;
                }
            }
            return convertView;
        }

    }

    /**
     * type stays 0 until initDay classifies the cell; dayText is null for blank cells.
     */
    private class DataBean {
        int type = 0;
        String dayText = null;

        @Override
        public String toString() {
            return "DataBean [type=" + type + ", str=" + dayText + "]";
        }
    }

    /**
     * Each state method sets the visibility of all three views, because a recycled cell may still
     * carry another state's settings.
     */
    private class ViewHolder {
        public ImageView image;
        public TextView text;
        public ImageView weekText;

        public void setClickable() {
            image.setImageDrawable(null);
            text.setTextColor(getResources().getColor(R.color.white));
            image.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            weekText.setVisibility(View.VISIBLE);
        }

        /**
         * The image keeps whatever drawable it had but is hidden with GONE.
         */
        public void setUnClickable() {
            text.setTextColor(getResources().getColor(R.color.white));
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            weekText.setVisibility(View.GONE);
        }

        public void setSelected() {
            // The image resource is set here only; setClickable clears it again, so a recycled
            // view shown as a clickable day drops this drawable.
            image.setImageResource(R.mipmap.calendar_select);
            text.setTextColor(getResources().getColor(R.color.white));
            image.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            weekText.setVisibility(View.GONE);
        }

        public void setWeekTextVisivle() {
            image.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            weekText.setVisibility(View.VISIBLE);
            weekText.setBackgroundColor(Color.parseColor("#ececec"));
        }

        /**
         * Used for blank padding cells and for any unknown type.
         */
        public void setUnvisible() {
            image.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            weekText.setVisibility(View.GONE);
        }
    }
}
