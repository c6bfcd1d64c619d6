/*
 * Shows one stored sleep record at a time for the signed-in member: snore, breathing and movement
 * figures, snore duration, an arc of the night's details, and whether a playback file exists.
 * Records come from two DAO objects. An index, position, into the member's record list picks what
 * is shown. The previous and next buttons, the calendar result, deletion and handler messages all
 * move that index and then call loadSleepData, which fills the views through setSleepValue and
 * updatePaging. onActivityCreated fixes the setup order: DAOs, the shared Handler, the views and
 * the title (which may start a sync that posts back to that handler), then the date list and the
 * first record.
 */
package com.garberia.snorekiller.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.monitoring.CalendarSelectFragment;
import com.garberia.snorekiller.monitoring.MonitorCalendarSelectActivity;
import com.garberia.snorekiller.monitoring.MonitorFragment;
import com.garberia.snorekiller.util.L;
import com.garberia.snorekiller.util.MySleepHandler;
import com.garberia.snorekiller.util.constant.CusConstant;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.dao.MendaleSleepIfcImpl;
import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.data.SortComparator;
import com.garberia.snorekiller.util.dialog.MyProgressBarDialogUtil;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.entity.TempDate;
import com.garberia.snorekiller.util.json.HypnotistWSUtil;
import com.garberia.snorekiller.util.json.SyncUtil;
import com.garberia.snorekiller.util.myactivity.BaseFragment;
import com.garberia.snorekiller.util.omeview.ColorArcProgressBar;
import com.garberia.snorekiller.util.omeview.MyDialog;
import com.garberia.snorekiller.util.photo.SettingUtil;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;
import com.garberia.snorekiller.util.web.CheckNetwork;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ReportFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "ReportFragment";
    private View mainView;
    private Activity activity;
    private Context context;
    private TextView mSnoreTimeHour_tv;
    private TextView mSnoreTImeMin_tv;
    private TextView mMove_tv;
    private TextView mBreathing_tv;
    private TextView mTurnMova_tv;
    private TextView mSnoreTimeMorS_tv;
    private TextView mSnoreCount_tv;
    private TextView mSnoreStopCount_tv;
    private TextView mData_text;
    private TextView mNoData_tv;
    private ImageButton mDataPre_ib;
    private ImageButton mDataNext_ib;

    private ImageView mDelect_img, mReplay_img;
    private ColorArcProgressBar colorArcProgressBar;
    private RelativeLayout mReplay_rl, mCalendar_rl;

    private MendaleSleepIfcImpl mifc;
    private MendaleSleepAllIfcImpl allIfc;
    /**
     * Record picked by prev/next paging (loadSleepData type 0); it is kept between calls, so a
     * rejected step leaves the previous record in place.
     */
    private Medix_Pub_Sync_Sleep dto;
    /**
     * Every record of the member as returned by findSleepByMemberId; position indexes into this
     * list after each loadSleepData.
     */
    private List<Medix_Pub_Sync_Sleep> dtos;
    /**
     * Distinct start dates (yyyy-MM-dd) of the member's records, deduplicated and sorted by
     * getNewList.
     */
    private List<TempDate> dataBeans;
    /**
     * Records whose date equals the tag of mData_text, queried only when loadSleepData runs with
     * type 1.
     */
    private List<Medix_Pub_Sync_Sleep> selectDateDto;
    private Medix_Pub_Sync_Sleep selectDto;
    private List<Medix_Pub_Sync_SleepDetail> dtosDetail;
    /**
     * Playback file for the shown SleepID, assigned only in setReplayDataState; onClick and
     * delectSleepInfo call exists() on it.
     */
    private File SleepFile;
    private Dialog confirmDialog;
    private String startTime, SleepID;
    private final int HANDLER_BATTERY = 7;
    private final int HANDLER_UPDATE = 1;
    private final int HANDLER_REFRESH = 2;
    private final int HANDLER_RELOAD_SLEEP_ID = 233;
    /**
     * Posted by setUserVisibleHint after monitoring or an auto sync, to jump to the member's
     * latest record.
     */
    private final int HANDLER_RELOAD_SLEEP = 2333;
    private boolean isFrist = true;
    /**
     * position is reused as an index into dataBeans by getNewList and into dtos by loadSleepData;
     * totalSize is overwritten by whichever of the two ran last.
     */
    private int position = 0, totalSize = 0;// 位置，总记录
    private String  endTime = "";

    /**
     * Both fields refer to the hosting activity; context is what the DAOs, preferences and intents
     * receive.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.snore_fragment_report, container,
                false);
        return mainView;
    }

    /**
     * The handler must exist before initTitle hands it to the sync thread, and the views must
     * exist before loadDate writes the date label. loadDate("",0) matches no date, so the label
     * ends on the latest start date, and loadSleepData(1,0) then shows the last record for that
     * date.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initHandler();
        initView();
        initTitle();
        loadDate("",0);
        loadSleepData(1, 0);
    }

    @Override
    protected void init() {
        Log.e(TAG, "init: ");
        allIfc = new MendaleSleepAllIfcImpl(context);
        mifc = new MendaleSleepIfcImpl(context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {

        MyTitlebarUtil.setStateHeight(getActivity(),
                mainView.findViewById(R.id.state_bar), R.string.snore_main_report,
                mainView);

        if (CheckNetwork.checkNetwork(context)) {
            MySharedPreferencesUtil
                    .setLocalTime(context, "1980-01-01 00:00:00");
            MySharedPreferencesUtil.setBodyTime(context, "0");
            SyncUtil.SyncSleepThread(context, handler);
        }
    }

    @Override
    protected void initView() {

        mReplay_rl = (RelativeLayout) mainView
                .findViewById(R.id.report_rl_replay);
        mReplay_rl.setOnClickListener(this);

        mDataPre_ib = (ImageButton) mainView.findViewById(R.id.report_pre_ib_);
        mDataPre_ib.setOnClickListener(this);

        mDataNext_ib = (ImageButton) mainView
                .findViewById(R.id.report_next_ib_);
        mDataNext_ib.setOnClickListener(this);

        mCalendar_rl = (RelativeLayout) mainView
                .findViewById(R.id.report_calendar);
        mCalendar_rl.setOnClickListener(this);


        mReplay_img = (ImageView) mainView.findViewById(R.id.report_play_img);

        colorArcProgressBar = (ColorArcProgressBar) mainView
                .findViewById(R.id.main_weight_ProgressBar);
        mDelect_img = (ImageView) mainView.findViewById(R.id.report_delect);
        mDelect_img.setOnClickListener(this);

        mNoData_tv = (TextView) mainView.findViewById(R.id.report_no_data);

        mSnoreTimeMorS_tv = (TextView) mainView
                .findViewById(R.id.report_sonre_m_or_s);
        mData_text = (TextView) mainView.findViewById(R.id.report_data_text);
        mSnoreTimeHour_tv = (TextView) mainView
                .findViewById(R.id.report_sonre_time_hour);
        mSnoreTImeMin_tv = (TextView) mainView
                .findViewById(R.id.report_sonre_time_min);
        mSnoreCount_tv = (TextView) mainView
                .findViewById(R.id.report_sonre_count);
        mSnoreStopCount_tv = (TextView) mainView
                .findViewById(R.id.report_sonre_stop);
        mBreathing_tv = (TextView) mainView
                .findViewById(R.id.report_sonre_breath);
        mMove_tv = (TextView) mainView.findViewById(R.id.report_sonre_time_move);
        mTurnMova_tv = (TextView) mainView.findViewById(R.id.report_sonre_turn_mova);

    }

    /**
     * When the fragment becomes visible after monitoring ended or an auto-sync flag of 1, a reload
     * of the latest record is queued. isAutovbSync is reset here so it triggers once; isMonitorEnd
     * is cleared later in setSleepValue.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(MonitorFragment.isMonitorEnd||MonitorFragment.isAutovbSync==1){
                Log.e("show","11111");
                sendMsg(HANDLER_RELOAD_SLEEP);
                MonitorFragment.isAutovbSync=0;
            }

        }

    }

    /**
     * The handler is created in onActivityCreated, so its messages run on the main thread, where
     * view updates are allowed; sync and web-service helpers post to it.
     */
    @Override
    protected void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_UPDATE:

                        loadView();

                        break;
                    case HANDLER_REFRESH:

                        // msg.obj carries the step from onClick (+1 or -1) and must be an Integer
                        // for this cast.
                        int select = (Integer) msg.obj;
                        loadSleepData(0, select);

                        break;
                    // A full reload: rebuild the date list, then show the last record of the
                    // label's date.
                    case 666:
                        loadDate("",0);
                        loadSleepData(1, 0);
                        break;
                    case HANDLER_RELOAD_SLEEP:
                        // Takes the last entry of the member's records; the first 10 characters of
                        // its start date (yyyy-MM-dd out of a yyyy-MM-dd HH:mm:ss.SSS timestamp)
                        // become the label and tag that loadSleepData(1,0) queries by.
                        ArrayList<Medix_Pub_Sync_Sleep> dtos = allIfc.findSleepIDAndStartDate(MySharedPreferencesUtil.getMemberId(context));
                        if(dtos!=null&&dtos.size()>0){
                            String s=dtos.get(dtos.size() - 1).getStartDate();
                            if(s!=null&&!s.equals("")){
                                mData_text.setTag(dtos.get(dtos.size() - 1).getStartDate().substring(0, 10));
                                mData_text.setText(dtos.get(dtos.size() - 1).getStartDate().substring(0, 10));
                                loadSleepData(1, 0);
                            }

                        }
                        break;
                    default:
                        break;
                }

            }

        };
    }

    /**
     * Paging goes through HANDLER_REFRESH rather than a direct call, so it runs as a queued
     * handler message like the other reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_calendar:// 日历
                startCalendarSelect();
                break;
            case R.id.report_delect: // 删除睡眠数据
                showDelectDialog();
                break;
            case R.id.report_next_ib_: // 下一条数据
                sendMsg(HANDLER_REFRESH, 1);
                break;
            case R.id.report_pre_ib_: // 上一条数据
                sendMsg(HANDLER_REFRESH, -1);
                break;
            case R.id.report_rl_replay:// 回放
                // Replay opens only when the playback file exists, and hands over the figures
                // currently shown on screen, so the replay screen repeats exactly what this view
                // displays.
                if (SleepFile.exists()) {
                    Intent intent = new Intent(context, RePlayActivity.class);
                    intent.putExtra("SleepID", SleepID);
                    intent.putExtra("SnoreCount",
                            mSnoreCount_tv.getText().toString());
                    intent.putExtra("SnoreSropCount",
                            mSnoreStopCount_tv.getText().toString());
                    intent.putExtra("SnoreTimeHour",
                            mSnoreTimeHour_tv.getText().toString());
                    intent.putExtra("SnoreTimeMin",
                            mSnoreTImeMin_tv.getText().toString());
                    intent.putExtra("BreathingRata",
                            mBreathing_tv.getText().toString());
                    intent.putExtra("ActCount",
                            mMove_tv.getText().toString());
                    intent.putExtra("TurnCount",
                            mTurnMova_tv.getText().toString());
                    intent.putExtra("SnoreMorS",
                            mSnoreTimeMorS_tv.getText().toString());
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    startActivity(intent);

                    getActivity()
                            .overridePendingTransition(R.anim.in_righttoleft,
                                    R.anim.out_righttoleft);
                }
                break;

            default:
                break;
        }
        // Runs after every click, whichever branch was taken, registering this fragment's handler
        // as MySleepHandler's monitor handler.
        MySleepHandler.newInstance(context).setMonitorHandler(handler);

    }

    /**
     * Builds dataBeans from the start dates of all the member's records and sets the label to the
     * last record's date. With no records it falls back to today's date with zero size and
     * position, and updatePaging then clears the display.
     */
    private void loadDate(String selectDate,int type) {
        Date date = new Date();
        String today = MyDateUtil.formatDate(date);
        if (allIfc.findTotal(MySharedPreferencesUtil.getMemberId(context)) > 0) {
            dataBeans = new LinkedList<TempDate>();
            ArrayList<Medix_Pub_Sync_Sleep> dtos = allIfc.findSleepIDAndStartDate(MySharedPreferencesUtil.getMemberId(context));
            int size = dtos.size();
            for (int i = 0; i < size; i++) {
                Medix_Pub_Sync_Sleep dto = dtos.get(i);
                int tempSize = mifc.findTotal(dto.getSleepID(),
                        MySharedPreferencesUtil.getMemberId(context));
                // A record with no local detail rows gets its details requested from the web
                // service, which reports back through handler.
                if (tempSize == 0) {
                    HypnotistWSUtil.GetSleepDetailBySleepId(context, handler,
                            dto.getSleepID());
                }
                String str = dto.getStartDate();
                if (str != null && !str.equals("")) {
                    // Keeps yyyy-MM-dd; splitting on "-" and rejoining the three parts rebuilds
                    // the same ten characters.
                    str = str.substring(0, 10);
                    String date1[] = str.split("-");
                    TempDate bean = new TempDate();
                    bean.setDate(date1[0] + "-" + date1[1] + "-" + date1[2]);
                    dataBeans.add(bean);
                    L.e("loadDate: " + str+"     "+date1[0] + "-" + date1[1] + "-" + date1[2]);
                }
            }
            String s=dtos.get(size - 1).getStartDate();
            if(s!=null&&!s.equals("")){
                mData_text.setText(s.substring(0, 10));
                mData_text.setTag(s.substring(0, 10));
            }
            // getNewList may replace the label with selectDate when that date is present and set
            // position to its index in the deduplicated list.
            getNewList(dataBeans, selectDate);
            // Counts distinct dates, not records; loadSleepData later replaces this with the
            // record count.
            totalSize = dataBeans.size();

        } else {
            totalSize = 0;
            position = 0;
            mData_text.setText(today);
            mData_text.setTag(today);

        }
        updatePaging();
    }

    /**
     * li is modified in place. The duplicate pass keeps the first occurrence of each date: for [a,
     * b, a, c], i=0 scans j from 3 down and removes index 2, giving [a, b, c]. The list is then
     * sorted with SortComparator, and a matching selectDate sets position and the label.
     */
    public void getNewList(List<TempDate> li, String selectDate) {
        // 去掉重复日期
        for (int i = 0; i < li.size() - 1; i++) {
            for (int j = li.size() - 1; j > i; j--) {
                if (li.get(j).getDate().equals(li.get(i).getDate())) {
                    li.remove(j);
                }
            }
        }
        Log.e(TAG, "排序: ");
        Comparator<TempDate> comp = new SortComparator();
        Collections.sort(li, comp);

        int size = li.size();
        for (int i = 0; i < size; i++) {
            if (selectDate.equals(li.get(i).getDate())) {
                position = i;
                mData_text.setText(li.get(i).getDate());
                mData_text.setTag(li.get(i).getDate());
                break;
            }
        }

        if (mData_text.getTag().toString().equals(null)
                || mData_text.getTag().toString() == null) {
            Log.e(TAG, "找不到时间位置 ");
            mData_text.setText(li.get(size - 1).getDate());
            mData_text.setText(li.get(size - 1).getDate());
            position = size - 1;
        }

        dataBeans = li;
    }



    /**
     * 选择日期
     */
    private void startCalendarSelect() {
        // The current date reaches the calendar through the static
        // CalendarSelectFragment.selectDate, and its first seven characters (yyyy-MM) go in the
        // "month" extra; request code 1 is matched in onActivityResult.
        CalendarSelectFragment.selectDate = mData_text.getTag().toString()
                .trim();
        Log.e(TAG, "startCalendarSelect: "
                + CalendarSelectFragment.selectDate);
        Intent intent = new Intent(context, MonitorCalendarSelectActivity.class);
        String str = mData_text.getTag().toString().trim().substring(0, 7);
        intent.putExtra("month", str);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(
                R.anim.monitor_calendarselect_enter,
                R.anim.monitor_calendarselect_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Cancelling the calendar leaves the current date unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    // The picked date arrives in the "CalendarResult" extra and drives a full
                    // reload for that day.
                    String date = data.getStringExtra("CalendarResult");
                    Log.i(TAG, "onActivityResult: " + date);
                    loadDataByDate(date);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 删除睡眠数据
     */
    private void showDelectDialog() {
        // Both buttons dismiss through the confirmDialog field, which create() assigns before
        // show(), so it is set before any button can be pressed.
        MyDialog.Builder builder = new MyDialog.Builder(getActivity());
        builder.setTitle(R.string.repotr_delect);
        builder.setPositiveButton(getString(R.string.snore_main_btn_sure),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delectSleepInfo();
                        confirmDialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.snore_main_btn_cancel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * 根据用户选择的日期加载相应数据
     */
    private void loadDataByDate(String date) {

        mData_text.setText(date);
        mData_text.setTag(date);
        loadDate(date,1);
        loadSleepData(1, 0);
        updatePaging();
    }

    /**
     * 加载睡眠数据
     *
     * @param type 0:刷新；1：日历选择。
     */
    private void loadSleepData(int type, int select) {
        CusConstant.nowSleepTotalTime=0f;
        CusConstant.resultSleepTotalTime=0f;
        Log.e("show","22222");
        if (type == 1) {
            selectDateDto = allIfc.findByDateAndMemberId(mData_text.getTag()
                    .toString(), MySharedPreferencesUtil.getMemberId(context));
        }

        dtos = allIfc.findSleepByMemberId(MySharedPreferencesUtil
                .getMemberId(context));
        totalSize = dtos.size();

        int last = dtos.size() - 1;

        // The record count is stored in shared preferences as well as in totalSize.
        MySharedPreferencesUtil.setListSize(context, totalSize);

        if (totalSize > 0) {
            mReplay_rl.setEnabled(true);
            mNoData_tv.setText(R.string.repotr_replay_data);
            mReplay_img.setImageResource(R.mipmap.report_playback);
            if (type == 1) {
                // The last record on the chosen date is located in dtos by SleepID, searching from
                // the end, to set position. When the date has no record, position is unchanged and
                // selectDto keeps whatever it held before.
                if (selectDateDto.size() > 0) {
                    selectDto = selectDateDto
                            .get(selectDateDto.size() - 1);

                    for (int i = totalSize - 1; i >= 0; i--) {
                        if (selectDto.getSleepID()
                                .equals(dtos.get(i).getSleepID())) {
                            position = i;
                            break;
                        }
                    }
                }

            } else {
                // Steps outside 0..last are ignored: with five records (last 4), position 4 plus 1
                // gives 5, so dto and position stay as they were.
                int currentPostion = position + select;
                if (currentPostion >= 0 && currentPostion <= last) {
                    dto = dtos.get(currentPostion);
                    position = currentPostion;
                }
            }

            if (type == 1) {
                if (selectDto != null) {
                    setSleepValue(selectDto);
                }
            } else {
                if (dto != null) {
                    setSleepValue(dto);
                }
            }
            // The delete icon shows only while the member has at least one record.
            mDelect_img.setVisibility(View.VISIBLE);
        } else {
            mDelect_img.setVisibility(View.GONE);
        }

        updatePaging();
    }

    /**
     * 设置各个值
     */
    private void setSleepValue(Medix_Pub_Sync_Sleep dto) {
        if (dto != null) {
            mSnoreCount_tv.setText("" + dto.getSnoreCount());
        }

        mSnoreStopCount_tv.setText("" + dto.getSnoreStopCount());
        mBreathing_tv.setText("" + dto.getBreathRate());
        mMove_tv.setText("" + dto.getActCount());
        mTurnMova_tv.setText("" + dto.getTurnCount());

        setSnoreTime(dto.getSnoreTime());

        SleepID = dto.getSleepID();
        setReplayDataState(SleepID);

        // The displayed date is taken from the start date, so a night that crosses midnight
        // appears under the day it began; a night without one shows no date.
        String date = dto.getStartDate();
        if (date != null && !date.equals("")) {
            date = date.substring(0, 10);
        }

        // Detail rows for this SleepID feed the arc drawn by setViewValue.
        dtosDetail = mifc.findAllSleepDetaiBySleepId(SleepID);

        mData_text.setText(date);
        mData_text.setTag(date);

        startTime = dto.getStartDate();
        endTime = dto.getEndDate();
        setViewValue(dtosDetail, startTime, endTime);
        // The first record shown after monitoring ends clears the flag and closes the progress
        // dialog with the save-success message, so this happens once per session end.
        if (MonitorFragment.isMonitorEnd) {
            MonitorFragment.isMonitorEnd = false;
            Log.e("show","44444");
            MyProgressBarDialogUtil.dismiss2Msg(R.string.snore_main_save_result_succes);
        }

    }

    /**
     * Both times must parse as yyyy-MM-dd HH:mm:ss.SSS. Any parse failure or null string is
     * caught, leaving the arc and the stored temp values unchanged. The temp SleepID and times are
     * saved only after both parses succeed.
     */
    private void setViewValue(List<Medix_Pub_Sync_SleepDetail> list,
                              String startTime, String endTime) {

        try {

            SimpleDateFormat df = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS");
            Date start = df.parse(startTime);
            Date end = df.parse(endTime);
            MySharedPreferencesUtil.setTempSleepID(context, SleepID);
            MySharedPreferencesUtil.setTempEndTime(context, endTime);
            MySharedPreferencesUtil.setTempStartTime(context, startTime);
            // Long division truncates before the float conversion: 23:10:00.000 to 06:40:00.000
            // the next day gives 450 minutes, and a 90-second span gives 1.
            float max = (end.getTime() - start.getTime()) / 60 / 1000;
            colorArcProgressBar.setMaxValues(max);
            colorArcProgressBar.setSnoreList(list,
                    MyDateUtil.stringTOlongDate(startTime),
                    MyDateUtil.stringTOlongDate(endTime));
            for (int i = 0; i < list.size(); i++) {
                Log.e(TAG, "setViewValue: " + list.get(i).toString());
            }

            // Hours and minutes are padded to two digits in the default time zone, so 7:05 becomes
            // "07:05" on the arc.
            String sh, sm, eh, em;
            if (start.getHours() < 10) {
                sh = "0" + start.getHours();
            } else {
                sh = "" + start.getHours();
            }
            if (start.getMinutes() < 10) {
                sm = "0" + start.getMinutes();
            } else {
                sm = "" + start.getMinutes();
            }
            if (end.getHours() < 10) {
                eh = "0" + end.getHours();
            } else {
                eh = "" + end.getHours();
            }
            if (end.getMinutes() < 10) {
                em = "0" + end.getMinutes();
            } else {
                em = "" + end.getMinutes();
            }
            colorArcProgressBar.setTime(sh + ":" + sm, eh + ":" + em);
            colorArcProgressBar.startCustomAnimation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     */
    protected void sendMsg(int whatId) {
        Message msg = Message.obtain();
        msg.what = whatId;
        Log.v("sendMsg", "msg.what=" + msg.what);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }



    /**
     * 设置当前打鼾的时间除以60， 分钟转小时
     */
    private void setSnoreTime(int s) {
        int time = Math.round(s / 60);
        int hour = time / 60;
        int min = Math.round(time % 60);

        if (s < 60) {
            mSnoreTimeHour_tv.setText("00");
            if (s < 10) {
                mSnoreTImeMin_tv.setText("0" + s);
            } else {
                mSnoreTImeMin_tv.setText("" + s);
            }
            mSnoreTimeMorS_tv.setText(R.string.snore_his_second);

        } else if (time >= 0) {
            mSnoreTimeMorS_tv.setText(R.string.snore_his_minute);
            if (time < 60) {
                mSnoreTimeHour_tv.setText("00");
                if (time < 10) {
                    mSnoreTImeMin_tv.setText("0" + time);
                } else {
                    mSnoreTImeMin_tv.setText("" + time);
                }
            } else {

                if (hour < 10) {
                    mSnoreTimeHour_tv.setText("0" + hour);
                    if (min >= 0 && min < 10) {
                        mSnoreTImeMin_tv.setText("0" + min);
                    } else {
                        mSnoreTImeMin_tv.setText("" + min);
                    }
                } else {
                    mSnoreTimeHour_tv.setText("" + hour);
                    if (min >= 0 && min < 10) {
                        mSnoreTImeMin_tv.setText("0" + min);
                    } else {
                        mSnoreTImeMin_tv.setText("" + min);
                    }
                }
            }
        }
    }

    /**
     * The playback file is TEXT_DIR/<id>.txt. A missing file disables replay. A file under 1000
     * bytes is treated as recorded without permission and also disables it. A larger file does not
     * re-enable the row here; loadSleepData enables it before setSleepValue runs.
     */
    private void setReplayDataState(String id) {
        SleepFile = new File(SettingUtil.TEXT_DIR + "/" + id + ".txt");
        if (!SleepFile.exists()) {
            mNoData_tv.setText(R.string.repotr_replay_no_data);
            mReplay_img.setImageResource(R.mipmap.report_playback_no);
            mReplay_rl.setEnabled(false);
        } else {

            mReplay_img.setImageResource(R.mipmap.report_playback);
            mNoData_tv.setText(R.string.repotr_replay_data);
            mNoData_tv.setEnabled(true);

            if (SleepFile.length() < 1000) {
                mNoData_tv.setText(R.string.repotr_replay_no_record_permission);
                mReplay_img.setImageResource(R.mipmap.report_playback_no);
                mReplay_rl.setEnabled(false);
            }
        }
    }

    /**
     * With more than one record, the buttons follow position: for three records at position 2,
     * previous is enabled and next is disabled. With none, the label shows today's date and all
     * values are cleared. With exactly one, both buttons are disabled.
     */
    private void updatePaging() {
        if (totalSize > 1) {
            if (position == 0) {
                mDataPre_ib.setImageResource(R.mipmap.report_last_disabled);
                mDataPre_ib.setClickable(false);
                mDataNext_ib.setImageResource(R.drawable.fragment_report_next_btn);
                mDataNext_ib.setClickable(true);
            } else if (position == (totalSize - 1)) {
                mDataPre_ib.setImageResource(R.drawable.fragment_report_last_btn);
                mDataPre_ib.setClickable(true);
                mDataNext_ib.setImageResource(R.mipmap.report_next_disabled);
                mDataNext_ib.setClickable(false);
            } else {
                mDataPre_ib.setImageResource(R.drawable.fragment_report_last_btn);
                mDataPre_ib.setClickable(true);
                mDataNext_ib.setImageResource(R.drawable.fragment_report_next_btn);
                mDataNext_ib.setClickable(true);
            }

        } else if (totalSize == 0) {
            mDataPre_ib.setImageResource(R.mipmap.report_last_disabled);
            mDataNext_ib.setImageResource(R.mipmap.report_next_disabled);
            mDataPre_ib.setClickable(false);
            mDataNext_ib.setClickable(false);
            Time time = new Time();
            time.setToNow();
            mData_text.setText(time.format("%Y-%m-%d"));
            mData_text.setTag(time.format("%Y-%m-%d"));
            cleanData();
        } else if (totalSize == 1) {
            mDataPre_ib.setImageResource(R.mipmap.report_last_disabled);
            mDataNext_ib.setImageResource(R.mipmap.report_next_disabled);
            mDataPre_ib.setClickable(false);
            mDataNext_ib.setClickable(false);
        }
    }

    /**
     * 删除睡眠数据
     */
    private void delectSleepInfo() {
        if (SleepFile.exists()) {
            SleepFile.delete();
        }
        if (totalSize != 0 && position == totalSize - 1) {
            position--;
        }
        MySharedPreferencesUtil.setLocalTime(context, MyDateUtil.getDateFormatToString(null));
        allIfc.deleteByID(SleepID, MySharedPreferencesUtil
                .getMemberId(context), MySharedPreferencesUtil
                .getLocalTime(context));
        SyncUtil.SyncSleepThread(context, handler);

        loadSleepData(0, 0);

    }

    /**
     * 清除数据
     */
    private void cleanData() {
        mMove_tv.setText(R.string.monitor_1);
        mTurnMova_tv.setText(R.string.monitor_1);
        mSnoreCount_tv.setText(R.string.monitor_2);
        mSnoreStopCount_tv.setText(R.string.monitor_1);
        mSnoreTimeHour_tv.setText(R.string.monitor_2);
        mSnoreTImeMin_tv.setText(R.string.monitor_2);
        mBreathing_tv.setText(R.string.monitor_2);
        mDelect_img.setVisibility(View.GONE);
        mReplay_rl.setEnabled(false);

        mNoData_tv.setText(R.string.monitor_no_data);
        mReplay_img.setImageResource(R.mipmap.report_nodata);
        colorArcProgressBar.setTime("", "");
        if (dtosDetail != null)
            dtosDetail.clear();
        colorArcProgressBar.setSnoreList(dtosDetail, 0L, 0L);

    }

    /**
     * 根据SleepID 查询对象 跟新布局
     */
    private void reloadBySleepID() {
        if (SleepID != null && !SleepID.equals("")) {
            Medix_Pub_Sync_Sleep temp = allIfc.findByID(SleepID,
                    MySharedPreferencesUtil.getMemberId(context));
            setSleepValue(temp);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
