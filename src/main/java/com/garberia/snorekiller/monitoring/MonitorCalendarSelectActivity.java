/*
 * Hosts a pager of month calendars and returns the day the user picks. init builds one
 * CalendarSelectFragment for each record date from the sleep database, or one for today when the
 * database reports none, giving each fragment the activity's handler; the page whose date equals
 * the "month" extra becomes selectedIndex. Page changes, arrow buttons and window focus keep
 * selectedIndex, the title and the pager height in step, with the height taken from each
 * fragment's grid. A fragment reports a tap through HANDLER_FINISH, and the handler returns the
 * date as the "CalendarResult" extra with RESULT_OK before finishing.
 */
package com.garberia.snorekiller.monitoring;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.CustomToast;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;
import com.garberia.snorekiller.util.omeview.MyViewPager;

import java.util.ArrayList;

public class MonitorCalendarSelectActivity extends FragmentActivity implements View.OnClickListener {
    private Context context;
    private MyViewPager pager;
    private TextView title;
    private ImageView image_pre;
    private ImageView image_next;
    private ImageView image_close;
    private MyPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragmentList;
    /**
     * Static, so the value outlives the activity. A later launch whose "month" extra matches no
     * record reopens at the old index, kept to the last page when the new list is shorter.
     */
    public static int selectedIndex = 0;

    /**
     * Message codes shared with the fragments, which send HANDLER_FINISH; codes 1 and 4 both
     * resize the pager and make it visible.
     */
    public static final int HANDLER_SET_VIEWPAGER_HEIGHT = 1;
    public static final int HANDLER_SET_CALENDAR_MONTH = 2;
    public static final int HANDLER_FINISH = 3;
    public static final int HANDLER_VISBLE = 4;

    private MendaleSleepAllIfcImpl ifc;
    private String tag = "MonitorCalendarActivity";
    /**
     * Created in initHandler with the no-argument constructor, so messages are handled on the
     * thread that ran onCreate.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snore_activity_monitor_calendar_select);
        // initHandler must run before init, because init passes handler into each fragment's
        // constructor and the fragments would otherwise keep null.
        initHandler();
        init();
        initView();
        loadView();
    }

    /**
     * Runs both for the close button and after a pick; clearing selectDate means the next opening
     * starts with no highlighted day.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.monitor_calendarselect_enter, R.anim.monitor_calendarselect_exit);
        CalendarSelectFragment.selectDate = null;
    }

    /**
     * Saves nothing: the pages are built from the database in init() with this activity's handler,
     * so after a rotation or a process restore the activity builds them again instead of the
     * system re-creating pages it cannot construct.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    protected void init() {
        context = this;
        String intentMonth = null;
        // With no extras, getExtras returns null and the resulting exception is caught;
        // intentMonth stays null and selectedIndex keeps its earlier value.
        try {
            if (getIntent() != null) {
                Bundle bundle = getIntent().getExtras();
                intentMonth = bundle.getString("month");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(tag, "month::"+intentMonth);
        ifc = new MendaleSleepAllIfcImpl(context);
        fragmentList = new ArrayList<Fragment>();
        // When total is 0, a single page for the current month is built so that branch never
        // leaves the pager empty.
        int total = ifc.findTotal(MySharedPreferencesUtil.getMemberId(context));
        if (total > 0) {
            ArrayList<Medix_Pub_Sync_Sleep> arrayList = ifc.findDateTimeASC(MySharedPreferencesUtil.getMemberId(context));
            int size = arrayList.size();
            Log.e(tag, "size::" + size);
            for (int i = 0; i < size; i++) {
                String date = arrayList.get(i).getCreatedDate();
                Log.e(tag, "date::"+date);
                // The extra must equal getCreatedDate's text exactly; if several records match,
                // the last index wins.
                if(intentMonth != null && intentMonth.equals(date)){
                    selectedIndex = i;
                }
                CalendarSelectFragment fragment = new CalendarSelectFragment(arrayList.get(i).getCreatedDate(), handler);

                fragmentList.add(fragment);
            }
        } else {
            Log.v(tag,"size::0");
            Time time = new Time();
            time.setToNow();
            // "%Y-%m-%d" yields a full date, of which the fragment reads only the year and month.
            String date = time.format("%Y-%m-%d");
            CalendarSelectFragment fragment = new CalendarSelectFragment(date, handler);
            fragmentList.add(fragment);
        }
        Log.v(tag,"selectedIndex  "+selectedIndex);
        Log.v(tag,"fragmentList.size()  "+fragmentList.size());
    }

    protected void initView() {
        title = (TextView) findViewById(R.id.activity_monitor_calendar_title);
        pager = (MyViewPager) findViewById(R.id.activity_monitor_calendar_viewpager);
        image_pre = (ImageView) findViewById(R.id.activity_monitor_calendar_pre);
        image_next = (ImageView) findViewById(R.id.activity_monitor_calendar_next);
        image_close = (ImageView) findViewById(R.id.activity_monitor_calendar_close);
    }

    protected void loadView() {
        image_pre.setOnClickListener(this);
        image_next.setOnClickListener(this);
        image_close.setOnClickListener(this);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Swipes and setCurrentItem both arrive here, keeping selectedIndex in step with the
            // pager; the pager is resized to this month's grid height, which changes with the
            // number of weeks.
            @Override
            public void onPageSelected(int position) {
                Log.v(tag, "onPageSelected");
                selectedIndex = position;
                CalendarSelectFragment fragment = (CalendarSelectFragment) fragmentList.get(position);
                Message message = Message.obtain();
                message.what = HANDLER_VISBLE;
                message.obj = fragment.getGridViewHeight();
                handler.sendMessage(message);
                title.setText(fragment.getTitle());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Runs on every focus gain, not only the first, and each time moves the pager back to
     * selectedIndex, which onPageSelected keeps current.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.v(tag, "hasFocus " + hasFocus);
        if (hasFocus) {
            Log.v(tag, "fragmentList.size() " + fragmentList.size());
            // Example: a stale index of 5 with 3 pages becomes 2.
            selectedIndex = Math.min(selectedIndex, fragmentList.size() - 1);
            pager.setCurrentItem(selectedIndex);
            CalendarSelectFragment fragment = (CalendarSelectFragment) fragmentList.get(selectedIndex);
            Message message = Message.obtain();
            message.what = HANDLER_VISBLE;
            message.obj = fragment.getGridViewHeight();
            title.setText(fragment.getTitle());
            handler.sendMessage(message);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    protected void initHandler() {
        handler = new Handler() {
            // HANDLER_SET_VIEWPAGER_HEIGHT and HANDLER_VISBLE expect an Integer in msg.obj; any
            // other object makes the cast throw.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_SET_VIEWPAGER_HEIGHT:
                        int height = (Integer) msg.obj;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
                        params.height = height;
                        pager.setLayoutParams(params);
                        pager.setVisibility(View.VISIBLE);
                        break;
                    case HANDLER_SET_CALENDAR_MONTH:
                        String titleText = (String) msg.obj;
                        title.setText(titleText);
                        break;
                    case HANDLER_FINISH:
                        // The extra holds the fragment's zero-padded year-month-day text; calling
                        // finish here also clears selectDate.
                        String date = (String) msg.obj;
                        Log.v("CalendarResult", "date::" + date);
                        Intent intent = new Intent();
                        intent.putExtra("CalendarResult", date);
                        setResult(RESULT_OK, intent);
                        MonitorCalendarSelectActivity.this.finish();
                        break;
                    case HANDLER_VISBLE:
                        int height1 = (Integer) msg.obj;
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) pager.getLayoutParams();
                        params1.height = height1;
                        pager.setLayoutParams(params1);
                        pager.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_monitor_calendar_close:
                finish();
                break;
            case R.id.activity_monitor_calendar_next:
                // Both arrows keep selectedIndex within 0 to size - 1 and show a toast at either
                // end instead of moving.
                if (selectedIndex < fragmentList.size() - 1) {
                    selectedIndex++;
                    pager.setCurrentItem(selectedIndex);
                } else {
                    CustomToast.showToasts(context,R.string.monitor_calendar_select_nodata);
                }
                break;

            case R.id.activity_monitor_calendar_pre:
                if (selectedIndex > 0) {
                    selectedIndex--;
                    pager.setCurrentItem(selectedIndex);
                } else {
                    CustomToast.showToasts(context,R.string.monitor_calendar_select_nodata);
                }
                break;
            default:
                break;
        }
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that go off screen; getItem hands back the same
     * prebuilt instance from fragmentList, whose onCreateView rebuilds its grid.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);// 每个页卡所显示的fragment
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

}
