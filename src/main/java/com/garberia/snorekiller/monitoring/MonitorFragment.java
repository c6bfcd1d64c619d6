/*
 * Runs the monitoring screen: it finds and connects a BLE device, runs a local recording session
 * through SnoreService, switches the device's vibration on and off, and saves each session as
 * sleep summary and detail rows before starting a sync. Control flows through one Handler built in
 * initHandler and registered with MyHandlerUtil. The BLE service, the recording side and a
 * 1-second timer post numbered messages to it, and its cases update counters, mode panels and
 * vibration. A device matched by isEqualName enters the vibration stop mode and starts recording
 * at once; one matched by isEqualName2 enters auto mode, where the start button pulls stored
 * reports and autoVBSync cuts them into sessions. Stopping goes through showStopDialog, which must
 * call Syn before disBle, because disBle clears the counters and the sleep id that Syn writes.
 */
package com.garberia.snorekiller.monitoring;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.business.alink.ALinkBusinessEx;
import com.aliyun.alink.sdk.net.anet.api.AError;
import com.aliyun.alink.sdk.net.anet.api.transitorynet.TransitoryRequest;
import com.aliyun.alink.sdk.net.anet.api.transitorynet.TransitoryResponse;
import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.update.Utils;
import com.garberia.snorekiller.util.L;
import com.garberia.snorekiller.util.ble.BleMainListAdapter;
import com.garberia.snorekiller.util.ble.Data2mDTO;
import com.garberia.snorekiller.util.ble.ReportDto;
import com.garberia.snorekiller.util.ble.SampleGattAttributes;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfc;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.dao.MendaleSleepIfc;
import com.garberia.snorekiller.util.dao.MendaleSleepIfcImpl;
import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.dialog.MyProgressBarDialogUtil;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.file.CreateFiles;
import com.garberia.snorekiller.util.handler.MyHandlerUtil;
import com.garberia.snorekiller.util.json.SyncUtil;
import com.garberia.snorekiller.util.myactivity.BaseFragment;
import com.garberia.snorekiller.util.newsnore.SnoreRecordThread;
import com.garberia.snorekiller.util.omeview.NumberSeekBar2;
import com.garberia.snorekiller.util.omeview.RecordPragram;
import com.garberia.snorekiller.util.omeview.WheelUtil;
import com.garberia.snorekiller.util.photo.SettingUtil;
import com.garberia.snorekiller.util.service.BluetoothLeService;
import com.garberia.snorekiller.util.service.SnoreService;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Serves as click and long-click listener for the start button, mode switch, setting rows and
 * title, and as SeekBar listener, where starting a drag turns any running vibration off.
 */
public class MonitorFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {

    private String TAG = "MonitorFragment";

    private Context context;
    private View mainView;

    private Activity activity;

    private BluetoothLeService mBluetoothLeService;

    private TextView mTitleName_tv;
    private ImageView mTitleIcon_iv;


    private Canvas canvas1 = null;
    private boolean isFirstDraw = true;


    private TextView mTestTime;
    private int maxNum = 0;


    /**
     * Replaced wholesale by the list carried in handler message 0; messages 10 and 1/2 fill
     * showedList1 and showedList01 the same way, and disBle clears all four.
     */
    private ArrayList<Float> showedList0 = new ArrayList<Float>();

    private ArrayList<Float> showedList1 = new ArrayList<Float>();

    private ArrayList<Float> showedList01 = new ArrayList<Float>();

    private ArrayList<Float> showedList11 = new ArrayList<Float>();

    //---------------蓝牙部分生命 ------------------
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Read together with SettingUtil.isOpenBle2 in onResume, which clears it and flips the start
     * button text once.
     */
    public boolean isOpenHis = false;
    private int bluetoothConnectTag = 0;


    public BluetoothAdapter mBTAdapter = null;            // 蓝牙设备适配器


    /**
     * Set on the first poll tick that sees state 1 or 2, so the connect setup in message 1000001
     * runs once per connection; stopService and any other state clear it.
     */
    private boolean isConected = false;//是否连接成功 标志


    /**
     * While false, counter messages 11 to 17 are dropped. disBle sets it false after a stop;
     * onResume and the start button set it true again.
     */
    private boolean isFinish1 = true;// 是否在测量中
    /**
     * True while the auto-mode panels are in use; the start button then syncs stored device
     * reports instead of starting a local session.
     */
    private boolean isAuto = false;
    private boolean isExit = false;

    private boolean isSetMaxNum = false;// 是否已经设定一个阈值
    private boolean isFrist = true;
    private boolean isFrist2 = true;

    private long vbTime = 0;
    /**
     * Total vibration time in milliseconds chosen by VBLV from the level; vbTimer counts it down
     * by one pulse period per pulse.
     */
    private long waiteTime = 2000;

    private long addTime = 5000;

    /**
     * Wall-clock start of the current session, set in startRecordNew. showStopDialog compares it
     * against 5 minutes and Syn turns the elapsed time into minutes.
     */
    private long monitorActionTime = 0;

    private long StartWhen;

    /**
     * Set when a report sync is requested and cleared when message 25 brings reports; if still set
     * 27 s later, the progress dialog closes with the failure text.
     */
    private boolean isSyncOverTime;

    /**
     * Set only after a stop that saved the session (the after-5-minutes branch of showStopDialog).
     */
    public static boolean isMonitorEnd = false;


    /**
     * Zero means vibration off; any other value is the level last sent to the device. Many paths
     * check it is above 0 before sending level 0.
     */
    private int vbType = 0;


    /**
     * 数据库部分
     */

    /*
     * 监测记录相关
     */
    private String Sleep_Id = "";
    private String Inbed_Tmie = "";
    private String Sleep_Time = "";

    private String Remark = "";

    /*
     * 分段记录相关
     */

    private int Snore_conut = 0;
    private int Snore_Stop_count = 0;
    private int Snore_Duration = 0;
    private int Act_Count = 0;
    private int Turn_Count = 0;
    private int Breath_Rate = 0;

    /**
     * Counter values at the last SyncDetial call. Each detail row stores the difference from
     * these, so rows hold per-segment counts rather than running totals.
     */
    private int Snore_conut_d = 0;
    private int Snore_Stop_count_d = 0;
    private int Snore_Duration_d = 0;
    private int Act_Count_d = 0;
    private int Turn_Count_d = 0;
    private int Breath_Rate_d = 0;

    private int SnoreSwitch = 0;
    /**
     * Level passed to vbLvControl by the vbTimer pulses. VBLV first sets it to the chosen level,
     * then overwrites it with the derived vbType.
     */
    private int LV = 0;

    private MendaleSleepIfc mifc;
    private MendaleSleepAllIfc allIfc;
    private String StartData = "";
    private String initCount = "";
    /**
     * Increments on each SyncDetial call and is appended to Sleep_Id to make the detail row id.
     */
    private int detialRemark = 0;
    private Medix_Pub_Sync_Sleep dto; // 入库数据传输对象
    private Medix_Pub_Sync_SleepDetail detailDTO;

    //-------------------控件部分-----------------

    private Button mStatr_btn;


    private NumberSeekBar2 mSnoreStopLV_seek;

    private TextView mSnoreStopLV_tv;

    private LinearLayout mSnoreStopLV_ll;

    private TextView mInSleepTime_tv;

    private LinearLayout mInSleepTime_ll;

    private TextView mAntiSnoreCount_tv;

    private LinearLayout mAntiSnoreCount_ll;

    private TextView mAutoStopLV_tv;

    private LinearLayout mAutoSnoreStop_ll;

    private TextView mStopPreHold_tv;


    //------------------------------------

    private AVLoadingIndicatorView loadingIndicatorView;

    /**
     * True when the next tap of the start button starts a session; setBtnText flips it together
     * with the button text.
     */
    private boolean isStart = true;

    private RecordPragram monitor_recordpragram;

    private ImageButton mSnoreStopMode_img;

    private ListPopupWindow listPopupWindow;

    private List<String> mList = new ArrayList<>();

    /**
     * Set from handler message 14.
     */
    private long autoStartTime = 0;

    private TimerTask task;
    /**
     * timer drives the 1 s connection poll (setHandlerTask/stopTime); timer2 drives repeated
     * vibration pulses (vbTimer) and is cancelled before a new level starts.
     */
    private Timer timer, timer2;

    private BleMainListAdapter bleMainListAdapter;

    /**
     * Keeps the host activity and context, which the rest of the fragment uses for services,
     * dialogs, preferences and resources.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.snore_fragment_monitor, container, false);
        return mainView;
    }

    /**
     * initTitle runs before initView because selectBox, called at the end of initView, anchors the
     * popup to the title view. initHandler runs before setHandlerTask because the poll timer posts
     * to that handler. With a stored device MAC, polling and the Bluetooth search begin without
     * user action.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initFile();

        initTitle();

        initView();

        initHandler();

        if (MySharedPreferencesUtil.getDeviceMac(context) != null
                && !MySharedPreferencesUtil.getDeviceMac(context).equals("")) {
            setHandlerTask();
            openBluetooth();
        }

    }

    /**
     * The title and its arrow stay invisible until cancelSearching shows them after a search ends.
     */
    private void initTitle() {
        MyTitlebarUtil.setStateHeight(getActivity(), mainView.findViewById(R.id.state_bar));
        mTitleName_tv = (TextView) mainView.findViewById(R.id.title_tv);
        mTitleName_tv.setText(getResources().getString(R.string.monitor_un_connect_device));
        mTitleIcon_iv = (ImageView) mainView.findViewById(R.id.title_icon);
        mTitleName_tv.setOnClickListener(this);
        mTitleIcon_iv.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_down));
        mTitleName_tv.setVisibility(View.INVISIBLE);
        mTitleIcon_iv.setVisibility(View.INVISIBLE);
    }


    /**
     * Fetches the default Bluetooth adapter and makes sure the app's file folders exist before any
     * view is built.
     */
    private void initFile() {
        // -----------蓝牙部分定义--------------
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // --------------------------------------

        // -------------文件部分----------
        CreateFiles.createFileDirs();
        // -------------------------------
    }

    /**
     * Creates the summary and detail DAOs and the two reusable entity objects that Syn, SyncDetial
     * and autoVBSync fill. It wires every clickable row and shows the stored settings.
     */
    @Override
    protected void initView() {


        mifc = new MendaleSleepIfcImpl(context);
        allIfc = new MendaleSleepAllIfcImpl(context);

        dto = new Medix_Pub_Sync_Sleep();

        detailDTO = new Medix_Pub_Sync_SleepDetail();


        // -------------控件部分-------------------

        // ---------开始部分---------
        mStatr_btn = (Button) mainView.findViewById(R.id.monitor_start_btn);
        mStatr_btn.setOnClickListener(this);
        mStatr_btn.setOnLongClickListener(this);

        // ---------------------------

        // ------------开启关闭摇一摇部分--------------
        mSnoreStopMode_img = (ImageButton) mainView.findViewById(R.id.monitor_shack_switch_ib);
        mSnoreStopMode_img.setOnClickListener(this);
        // ------------------------------------------

        mSnoreStopLV_ll = (LinearLayout) mainView.findViewById(R.id.moniter_set_snore_stop_lv_ll);
        mSnoreStopLV_ll.setOnClickListener(this);

        mInSleepTime_ll = (LinearLayout) mainView.findViewById(R.id.moniter_set_in_sleep_time_ll);
        mStopPreHold_tv = (TextView) mainView.findViewById(R.id.monitor_start_pre_tv);

        mInSleepTime_ll.setOnClickListener(this);

        mAntiSnoreCount_ll = (LinearLayout) mainView.findViewById(R.id.moniter_set_snore_stop_count_ll);
        mAntiSnoreCount_ll.setOnClickListener(this);

        mAutoSnoreStop_ll = (LinearLayout) mainView.findViewById(R.id.moniter_auto_snore_stop_lv_ll);
        mAutoSnoreStop_ll.setOnClickListener(this);

        mSnoreStopLV_tv = (TextView) mainView.findViewById(R.id.moniter_snore_lv_tv);
        mAntiSnoreCount_tv = (TextView) mainView.findViewById(R.id.moniter_stop_count_tv);
        mInSleepTime_tv = (TextView) mainView.findViewById(R.id.moniter_in_sleep_tv);
        mAutoStopLV_tv = (TextView) mainView.findViewById(R.id.moniter_auto_snore_lv_tv);

        // The stop-mode level and the auto-mode level both show the same stored max vibration
        // level.
        mSnoreStopLV_tv.setText(MySharedPreferencesUtil.getMaxVbLv(context) + "");
        mInSleepTime_tv.setText(MySharedPreferencesUtil.getInSleepTime(context) + "");
        mAntiSnoreCount_tv.setText(MySharedPreferencesUtil.getSnoreTimes(context) + "");
        mAutoStopLV_tv.setText(MySharedPreferencesUtil.getMaxVbLv(context) + "");


        // Loads the thin font from the app assets and applies it to the level, in-sleep time, hold
        // hint and elapsed-time texts.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ROBOTO-THIN.TTF");//实例化字体对象

        mSnoreStopLV_tv.setTypeface(typeface);
        mInSleepTime_tv.setTypeface(typeface);
        mStopPreHold_tv.setTypeface(typeface);


        mTestTime = (TextView) mainView.findViewById(R.id.moniter_test_time);
        mTestTime.setTypeface(typeface);

        monitor_recordpragram = (RecordPragram) mainView.findViewById(R.id.monitor_recordpragram);


        loadingIndicatorView = (AVLoadingIndicatorView) mainView.findViewById(R.id.avi);
        // 设备服务
        mSnoreService = new SnoreService();

        selectBox();

    }

    /**
     * Re-enables counter messages that disBle blocked after the last stop.
     */
    @Override
    public void onResume() {
        super.onResume();

        isFinish1 = true;

        if (SettingUtil.isOpenBle2 && isOpenHis) {
            isOpenHis = false;
            setBtnText();
        }

    }

    /**
     * The Handler is created on the main thread here, so messages sent from timer threads or
     * services run on the UI thread, where the view updates in these cases are allowed.
     */
    @Override
    protected void initHandler() {
        // 计算、反馈控制handler
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Message codes: 0, 10, 1 and 2 carry lists, 11 to 17 carry counters and timing,
                // 18 and 24 carry device status bytes, 21, 22 and 10004 control vibration, 25
                // carries device reports, 30 and 31 save, 666 ends a save, 1004/1006/1008 come
                // from scanning, and 1000001 is the connection poll.
                switch (msg.what) {

                    case 0:
                        showedList0 = (ArrayList<Float>) msg.obj;
                        break;
                    case 10:
                        showedList1 = (ArrayList<Float>) msg.obj;
                        break;

                    case 1:
                    case 2:
                        showedList01 = (ArrayList<Float>) msg.obj;
                        break;


                    // Counter cases only apply while isFinish1 is true, so late values after a
                    // stop cannot overwrite the zeros set by disBle.
                    case 11:
                        if (isFinish1) {
                            Snore_conut = Integer.parseInt(msg.obj.toString());
                            Log.e("xxxx", "  Snore_conut。。。。。。" + Snore_conut);
                        }
                        break;

                    case 12:
                        if (isFinish1) {
                            // The duration arrives as text of a float and is rounded, for example
                            // "12.6" becomes 13.
                            Snore_Duration = Math.round(Float.parseFloat(msg.obj.toString()));
                            Log.e("xxxx", "  SNORE_TIME。。。。。。" + Snore_Duration);

                        }
                        break;

                    case 13:
                        if (isFinish1) {
                            mTestTime.setText(msg.obj.toString());
                        }
                        break;

                    case 14:
                        // msg.obj must be a boxed Long; the cast unboxes it.
                        autoStartTime = (long) msg.obj;
                        break;

                    case 15:
                        if (isFinish1) {
                            Breath_Rate = Integer.parseInt(msg.obj.toString());

                        }
                        break;

                    case 16:
                        if (isFinish1) {
                            Act_Count = Integer.parseInt(msg.obj.toString());
                        }
                        break;

                    case 17:
                        if (isFinish1) {
                            Turn_Count = Integer.parseInt(msg.obj.toString());
                        }
                        break;

                    // Stores the anti-snore count as byte 5 plus 2 and the max level as byte 4,
                    // then refreshes both labels. The +2 matches the count wheel, which sends
                    // position+1 but shows and stores position+3, so a device value of 1 reads
                    // back as 3.
                    case 18:
                        byte[] status_arr = (byte[]) msg.obj;

                        MySharedPreferencesUtil.setSnoreTimes(context, status_arr[5] + 2);
                        MySharedPreferencesUtil.setMaxVbLv(context, status_arr[4]);

                        mAntiSnoreCount_tv.setText(MySharedPreferencesUtil.getSnoreTimes(context) + "");
                        mAutoStopLV_tv.setText(MySharedPreferencesUtil.getMaxVbLv(context) + "");

                        break;


                    case 21:
                        Log.e("xx", "  震动停止。。。。。。");
                        // Turns vibration off only when the stop mode switch is on, a level is
                        // active and the service is bound.
                        if (MySharedPreferencesUtil.getSwitch(context) && vbType > 0 && mBluetoothLeService != null) {
                            vbType = 0;
                            SampleGattAttributes.vbLvControl(mBluetoothLeService, vbType);
                        }
                        break;

                    case 22:
                        Log.e("xx", "  震动开始。。。。。。");
                        int type = (int) msg.obj;
                        Log.e("xx", "  震动强度。。。。。。" + type);


                        // msg.obj must be a boxed Integer giving the level; VBLV is skipped while
                        // the switch is off.
                        if (MySharedPreferencesUtil.getSwitch(context)) {
                            VBLV(type);
                        }
                        break;

                    case 23:
                        // Unlike the other counters, this one is gated by the mode switch rather
                        // than by isFinish1.
                        if (MySharedPreferencesUtil.getSwitch(context)) {
                            Snore_Stop_count = Integer.parseInt(msg.obj.toString());
                        }
                        break;

                    case 24:
                        // Refreshes only the anti-snore count, taken from byte 4 this time, with
                        // the same +2 offset as message 18.
                        byte[] tmp = (byte[]) msg.obj;
                        MySharedPreferencesUtil.setSnoreTimes(context, tmp[4] + 2);
                        mAntiSnoreCount_tv.setText(MySharedPreferencesUtil.getSnoreTimes(context) + "");
                        break;


                    // Clearing isSyncOverTime first stops the 27 s watchdog from the start button
                    // from reporting failure. Each report is then written and logged.
                    case 25://AutoVB
                        ArrayList<ReportDto> dtoList = (ArrayList<ReportDto>) msg.obj;
                        isSyncOverTime = false;

                        for (int i = 0; i < dtoList.size(); i++) {

                            ReportDto report = dtoList.get(i);

                            String summary = "总数" + dtoList.get(i).getList().size() + "条  " + "打鼾"
                                    + report.getSnoreTimes() + "次  " + "止鼾" + report.getStopTimes() + "次  "
                                    + "体动" + report.getMoveTimes() + "\n";

                            Log.e("~~~~~~~~~~", "handleMessage: " + summary);

                            MyProgressBarDialogUtil.setMsg(R.string.snore_main_save_result);

                            // Each ReportDto is cut into sessions and written by autoVBSync, which
                            // also starts a sync after each report.
                            autoVBSync(dtoList.get(i).getList(), dtoList.get(i).getStartTime());
                        }


                        break;

                    // Writes one detail row for the counters gathered since the previous row.
                    case 30:

                        SyncDetial();

                        break;

                    // Writes the session summary (and a last detail row through Syn).
                    case 31:
                        Syn();


                        break;


                    // Clears the data held on the device through the GATT helper and closes the
                    // progress dialog with the success text.
                    case 666:
                        SampleGattAttributes.cleanData(mBluetoothLeService);
                        MyProgressBarDialogUtil.dismiss2Msg(R.string.snore_main_save_result_succes);
                        break;


                    // Both codes end the searching state and restore the controls.
                    case 1004:
                    case 1006:
                        cancelSearching();
                        break;

                    case 1008:
                        Log.e(TAG, "handleMessage: " + ((BluetoothDevice) msg.obj).getAddress());
                        // The scanned address is stripped of colons and upper-cased to match the
                        // stored MAC format, for example AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF. A
                        // match connects at once; any other device is added to the title popup
                        // list.
                        String address = ((BluetoothDevice) msg.obj).getAddress().replaceAll(":", "").toUpperCase();
                        if (address.equals(MySharedPreferencesUtil.getDeviceMac(context))) {
                            mBluetoothLeService.setBLEService((BluetoothDevice) msg.obj);
                        } else {
                            Utils.addBleList((BluetoothDevice) msg.obj, 0);
                            bleMainListAdapter.update(Utils.getBleList());

                        }
                        break;

                    // Turns vibration off whether or not the stop mode switch is on.
                    case 10004:
                        if (vbType > 0 && mBluetoothLeService != null) {

                            vbType = 0;
                            SampleGattAttributes.vbLvControl(mBluetoothLeService, vbType);
                        }
                        break;

                    case 1000001:
                        L.e("sherlock", "蓝牙连接状态10000001    " + BluetoothLeService.BTState + "   " + BluetoothLeService.name);
                        // Any state other than 1 and 2 clears the connected flag and hides
                        // whichever mode panel is showing.
                        if (BluetoothLeService.BTState != 1 && BluetoothLeService.BTState != 2) {

                            isConected = false;
                            if (isAuto) {
                                if (mAutoSnoreStop_ll.getVisibility() == View.VISIBLE) {
                                    AutoModeOFF();
                                }
                            }
                            if (mInSleepTime_ll.getVisibility() == View.VISIBLE) {
                                StopSnoreModeOFF();//关闭震动打鼾停止模式
                            }

                        }
                        // States 1 and 2 both count as connected here; isConected stays set while
                        // the state stays in them, so this setup block runs once.
                        switch (BluetoothLeService.BTState) {
                            case 1:
                            case 2:
                                if (bltConnectAgain != null && bltConnectAgain.isShowing())
                                    bltConnectAgain.dismiss();

                                if (BluetoothLeService.name != null && !isConected) {

                                    isConected = true;
                                    // isEqualName devices get the vibration stop mode and, unless
                                    // a session is already running, level 0 and a new recording.
                                    // isEqualName2 devices get a status request, the end of the
                                    // searching state and auto mode, once per isAuto cycle.
                                    if (SampleGattAttributes.isEqualName(BluetoothLeService.name)) {

                                        SnoreSotopModeSwitch(true);//设置震动打鼾停止模式

                                        // isMonitor is static, so a session started elsewhere in
                                        // the app also blocks starting a second one here.
                                        if (!isMonitor) {
                                            vbType = 0;
                                            SampleGattAttributes.vbLvControl(mBluetoothLeService, vbType);//设置震动等级
                                            startRecordNew();// 开启采集数据

                                        }

                                    } else if (SampleGattAttributes.isEqualName2(BluetoothLeService.name)) {
                                        if (!isAuto) {
                                            SampleGattAttributes.getStatus(mBluetoothLeService);
                                            cancelSearching();
                                            AutoModeON(BluetoothLeService.name);
                                        }
                                    }
                                }
                                break;
                        }
                        break;


                }

            }
        };

        // Registers this handler with MyHandlerUtil so other code that reads it from there posts
        // into the same switch.
        MyHandlerUtil.newInstance().setCalcHandler(handler);

    }

    /**
     * Disables the mode switch and start button and shows the spinner while a search runs. It
     * resets the device list and turns off whichever mode panel is showing, so no old panel stays
     * visible before the next connection.
     */
    private void startSearching() {
        mSnoreStopMode_img.setEnabled(false);
        mSnoreStopMode_img.setBackground(getResources().getDrawable(R.drawable.device_shack_switch_btn_off));
        loadingIndicatorView.setVisibility(View.VISIBLE);
        mStatr_btn.setEnabled(false);
        mStatr_btn.setBackground(getResources().getDrawable(R.mipmap.bigbutton_disabled));

        mTitleName_tv.setEnabled(true);
        mTitleName_tv.setVisibility(View.INVISIBLE);
        mTitleIcon_iv.setVisibility(View.INVISIBLE);

        // The list is cleared and the not-connected label added before the adapter refreshes, so
        // the popup starts from that entry alone.
        Utils.getBleList().clear();
        Utils.addNameList(getResources().getString(R.string.monitor_un_connect_device));
        bleMainListAdapter.update(Utils.getBleList());
        if (isAuto) {
            AutoModeOFF();
        }
        if (mInSleepTime_ll.getVisibility() == View.VISIBLE) {
            StopSnoreModeOFF();//关闭震动打鼾停止模式
        }
    }

    /**
     * Restores the controls disabled in startSearching. The title shows the name of the first list
     * entry when the list has any.
     */
    private void cancelSearching() {
        mSnoreStopMode_img.setEnabled(true);
        mSnoreStopMode_img.setBackground(getResources().getDrawable(R.drawable.device_shack_switch_btn));
        mStatr_btn.setEnabled(true);
        mStatr_btn.setBackground(getResources().getDrawable(R.drawable.fragment_monitor_start_btn_bg));
        loadingIndicatorView.setVisibility(View.INVISIBLE);
        if (Utils.getBleList() != null && Utils.getBleList().size() > 0) {
            mTitleName_tv.setText(Utils.getBleList().get(0).getName());
        }
        mTitleName_tv.setVisibility(View.VISIBLE);
        mTitleIcon_iv.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the spinner, mode switch and title without touching the start button.
     */
    private void autoSyncView() {
        mSnoreStopMode_img.setEnabled(true);
        mSnoreStopMode_img.setBackground(getResources().getDrawable(R.drawable.device_shack_switch_btn));
        loadingIndicatorView.setVisibility(View.INVISIBLE);
        mTitleName_tv.setVisibility(View.VISIBLE);
        mTitleIcon_iv.setVisibility(View.VISIBLE);
    }


    /**
     * Routes taps by view id: mode switch, start button, the four setting rows and the title.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Restarts the poll timer and the Bluetooth search; openBluetooth first stops any
            // bound service.
            case R.id.monitor_shack_switch_ib:
                setHandlerTask();
                openBluetooth();

                break;

            case R.id.monitor_start_btn:

                // In auto mode the button syncs instead of starting a session: it sends the phone
                // time, then 500 ms later clears the service buffer and asks for reports with the
                // two arguments 100 and 200. The break ends the case so the local-session path
                // below never runs.
                if (isAuto) {
                    SampleGattAttributes.sendTime(mBluetoothLeService, System.currentTimeMillis());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBluetoothLeService.cleanData();
                            SampleGattAttributes.syncReports(mBluetoothLeService, 100, 200);
                            MyProgressBarDialogUtil.show(context, R.string.monitor_syncing);
                            isSyncOverTime = true;
                            // Watchdog: if no report message (25) arrives within 27 s, the dialog
                            // closes with the failure text.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (isSyncOverTime)
                                        MyProgressBarDialogUtil.dismiss2Msg(R.string.monitor_syncing_failed);
                                }
                            }, 27000);
                        }
                    }, 500);
                    break;
                }

                // 开始监测功能
                if (isStart) {
                    // isFinish1 is set before startRecordNew so counter messages from the new
                    // session are accepted.
                    isFinish1 = true;
                    // 开始监测
                    startRecordNew();
                } else {
                    // A running session is not stopped by a tap; the hint fades in for 1.5 s to
                    // point the user to long-press, which opens the stop dialog.
                    mStopPreHold_tv.setVisibility(View.VISIBLE);
                    mStopPreHold_tv.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mStopPreHold_tv.setVisibility(View.INVISIBLE);
                            mStopPreHold_tv.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                        }
                    }, 1500);

                }


                break;
            case R.id.moniter_set_snore_stop_lv_ll:
                // Wheel entries are levels 1 to 9; position p stores level p+1.
                final ArrayList<String> mList = new ArrayList<>();

                for (int i = 1; i < 10; i++) {
                    mList.add(i + " ");
                }

                // Any running vibration is turned off before the wheel opens, so the preview after
                // a choice starts from level 0.
                if (vbType > 0 && BluetoothLeService.BTState == 2) {
                    vbType = 0;
                    SampleGattAttributes.vbLvControl(mBluetoothLeService, vbType);
                }

                WheelUtil.alertBottomWheelOption(context, mList, 1, new WheelUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        // After storing, VBLV plays the chosen level as a preview if the device is
                        // connected.
                        MySharedPreferencesUtil.setMaxVbLv(context, postion + 1);

                        VBLV(MySharedPreferencesUtil.getMaxVbLv(context));
                        mSnoreStopLV_tv.setText(MySharedPreferencesUtil.getMaxVbLv(context) + "");
                    }
                });

                break;

            case R.id.moniter_set_in_sleep_time_ll:
                // Entries are 0, 5, 10, 15, 20 and 25; position p stores p*5.
                ArrayList<String> mList2 = new ArrayList<>();

                for (int i = 0; i < 6; i++) {
                    mList2.add(i * 5 + " ");
                }


                WheelUtil.alertBottomWheelOption(context, mList2, 0, new WheelUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        MySharedPreferencesUtil.setInSleepTime(context, postion * 5);
                        mInSleepTime_tv.setText(MySharedPreferencesUtil.getInSleepTime(context) + "");
                    }
                });
                break;

            case R.id.moniter_set_snore_stop_count_ll:
                ArrayList<String> mList3 = new ArrayList<>();

                // Entries are 3 to 11. Position p sends p+1 to the device and stores p+3, so
                // position 0 shows 3 and sends 1.
                for (int i = 3; i < 12; i++) {
                    mList3.add(i + " ");
                }

                WheelUtil.alertBottomWheelOption(context, mList3, 3, new WheelUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        if (mBluetoothLeService != null) {
                            // The stored value only changes when the service is bound, but the
                            // label below is updated in both cases.
                            SampleGattAttributes.setupDB(mBluetoothLeService, (byte) (postion + 1), (byte) 0x03);
                            MySharedPreferencesUtil.setSnoreTimes(context, postion + 3);
                        }
                        mAntiSnoreCount_tv.setText((postion + 3) + "");
                    }
                });
                break;

            case R.id.moniter_auto_snore_stop_lv_ll:
                ArrayList<String> mList4 = new ArrayList<>();

                for (int i = 1; i < 10; i++) {
                    mList4.add(i + " ");
                }
                // Position p sends vibration level p+1 to the device and stores it only when the
                // service is bound; the label always shows p+1.
                WheelUtil.alertBottomWheelOption(context, mList4, 1, new WheelUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        if (mBluetoothLeService != null) {
                            SampleGattAttributes.setupVibrate(mBluetoothLeService, postion + 1);
                            MySharedPreferencesUtil.setMaxVbLv(context, postion + 1);
                        }
                        mAutoStopLV_tv.setText((postion + 1) + "");
                    }
                });
                break;

            case R.id.title_tv:

                // Width 400 and offset anchor width/2 - 200 centre the popup under the title; for
                // a 600-pixel title the offset is 100, so the popup spans 100 to 500 around the
                // centre 300.
                listPopupWindow.setWidth(400);
                listPopupWindow.setHorizontalOffset(listPopupWindow.getAnchorView().getWidth() / 2 - 200);
                mTitleIcon_iv.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_up));
                listPopupWindow.show();

                break;

        }
    }

    /**
     * Only a running session (isStart false) opens the stop dialog. Returning false lets the tap
     * listener also fire.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.monitor_start_btn:
                if (!isStart) {
                    showStopDialog();
                }
                break;
        }
        return false;
    }


    /**
     * Date, start time and Sleep_Id are set before startSnoreService because the id is handed to
     * the service helper. setBtnText at the end flips isStart to false and the text to stop.
     */
    public void startRecordNew() {

        StartData = MyDateUtil.getStartOrEndTime();
        StartWhen = MyDateUtil.stringTOlongDateMillis(StartData);
        Sleep_Id = MyDateUtil.getSleepId();
        startSnoreService();
        startMonitorText();

        isMonitor = true;

        monitorActionTime = System.currentTimeMillis();

        MySharedPreferencesUtil.setLocalTime(context, MyDateUtil.getUpDateTime());

        setBtnText();
    }

    /**
     * Static flag shared across instances; true from startRecordNew until stopRecordNew or disBle.
     */
    public static boolean isMonitor = false;

    /**
     * From Android O on, a background start must use startForegroundService. The helper object
     * then receives the handler, sleep id and record view.
     */
    private void startSnoreService() {
        Intent gattServiceIntent = new Intent(context, SnoreService.class);
        gattServiceIntent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(gattServiceIntent);
        } else {
            activity.startService(gattServiceIntent);
        }
        mSnoreService.setSnoreService(context, handler, Sleep_Id, monitor_recordpragram);
    }


    /**
     * Stops the helper's monitoring before stopping the service itself.
     */
    private void stopSnoreService(){
        mSnoreService.stopMonitor();

        Intent gattServiceIntent = new Intent(context, SnoreService.class);
        gattServiceIntent.setPackage(context.getPackageName());
        context.stopService(gattServiceIntent);

        Log.d(TAG,"closeService");
    }

    /**
     * Scans all running services for an exact class-name match and stops at the first hit; returns
     * false when none matches.
     */
    private boolean isServiceRunning(Context context, String serviceName){
        boolean isRunning = false;
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> mServiceList  = mActivityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo aMServiceList : mServiceList) {

        Log.v("LockActivity_new","isServiceRunning::"+aMServiceList.service.getClassName());

            if (aMServiceList.service.getClassName().equals(serviceName)){
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * Stops the recording service and clears the running flag; counters stay until disBle.
     */
    public void stopRecordNew() {
        stopSnoreService();
        isMonitor = false;
    }


    /**
     * Releases what the fragment started: recording service, poll timer, vibration pulses and the
     * BLE service.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopSnoreService();
        stopTime();
        if (timer2 != null) {
            timer2.cancel();
        }
        stopService();
    }

    /**
     * Enables the adapter if it is off, drops any existing BLE service, shows the searching state
     * and, 2 s later, binds and starts BluetoothLeService.
     */
    private void openBluetooth() {
        Log.d("sherlock", "  开启蓝牙服务");
        if (mBTAdapter == null)
            mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter != null) {
            // 开启蓝牙
            if (!mBTAdapter.isEnabled()) {
                mBTAdapter.enable();
            }
        }

        // A bound service is stopped first so the new bind gets a fresh instance.
        if (mBluetoothLeService != null) {
            Log.e("oksa", "openBleByPhone,,,,---------1---服务不为空、、关闭蓝牙服务、、、");
            stopService();
        }

        startSearching();

        // isRegistered is set just before binding so stopService knows there is a binding to undo.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fragment gone within the 2 s binds and starts nothing.
                if (!isAdded()) {
                    return;
                }
                SettingUtil.isRegistered = true;

                Log.e("oksa", "-----------------------2----------开启蓝牙服务：：：：：：：：：：：：：:::");
                Intent gattServiceIntent = new Intent(context, BluetoothLeService.class);

                context.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);//开启绑定服务
                activity.startService(gattServiceIntent);
            }
        }, 2000);  // 延迟两秒

    }


    /**
     * Sends level 0 if a vibration is running, unbinds when a bind was made and stops the service.
     * Any exception is swallowed so a missing binding does not end the caller.
     */
    private void stopService() {// 停止蓝牙服务

        try {
            isConected = false;
            // 蓝牙断开后振动功能关闭
            if (vbType > 0) {
                SampleGattAttributes.vbLvControl(mBluetoothLeService, 0);
            }

            if (SettingUtil.isRegistered) {
                context.unbindService(mServiceConnection);
            }
            Intent bcIntent = new Intent(context, BluetoothLeService.class);
            activity.stopService(bcIntent);//停掉蓝牙服务
        } catch (Exception ex) {
        }
    }

    /**
     * Dismissed in message 1000001 when the device reports a connected state.
     */
    private Dialog bltConnectAgain;

    Handler handlerSnore = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {

            }
        }
    };


    private SnoreRecordThread snoreRecordThread;
    /**
     * Created in initView; startSnoreService hands it the handler and session data,
     * stopSnoreService stops its monitoring.
     */
    private SnoreService mSnoreService;

    /**
     * Maps the level to a total time, then to a device level and a pulse pattern, and vibrates
     * only when the service is connected (state 2), the name is not HPM_SNORE and no vibration is
     * running. Levels 1 to 4 give one pulse: level 3 sends device level 6 and turns it off after
     * 2000 ms. Levels 5 to 7 pulse 2 s on, 1 s off; level 6 gives 12000 ms, so four pulses. Levels
     * 8 and 9 pulse 1 s on, 1 s off; level 8 gives 18000 ms, so nine pulses.
     */
    private void VBLV(int lv) {

        LV = lv;


        // Any earlier pulse timer is cancelled so two pulse patterns never overlap.
        if (timer2 != null) {
            timer2.cancel();
        }

        switch (lv) {
            case 1:
                waiteTime = 1000;
                break;

            case 2:
                waiteTime = 1500;
                break;

            case 3:
                waiteTime = 2000;
                break;

            case 4:
                waiteTime = 4000;
                break;

            case 5:
                waiteTime = 9000;
                break;

            case 6:
                waiteTime = 12000;
                break;

            case 7:
                waiteTime = 15000;
                break;

            case 8:
                waiteTime = 18000;
                break;

            case 9:
                waiteTime = 21000;
                break;

        }

        if (mBluetoothLeService != null && BluetoothLeService.BTState == 2) {
            if (!BluetoothLeService.name.equals("HPM_SNORE")) {

                // The device level is lv+3 for levels below 6 and 9 from level 6 on, so levels 6
                // to 9 all send 9.
                if (vbType == 0) {
                    if (lv < 6) {
                        vbType = lv + 3;
                    } else {
                        vbType = 9;
                    }
                    LV = vbType;


                    if (lv <= 4) {
                        // 单次震动，waiteTime 后关闭
                        SampleGattAttributes.vbLvControl(mBluetoothLeService, LV);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vbType = 0;
                                SampleGattAttributes.vbLvControl(mBluetoothLeService, vbType);
                            }
                        }, waiteTime);

                    } else if (lv >= 5 && lv <= 7) {
                        vbTimer(2000, 1000);

                    } else if (lv == 8 || lv == 9) {
                        vbTimer(1000, 1000);

                    }
                }
            }
        }
    }

    /**
     * Fires every vbtime+spaceTime ms, first after 100 ms. Each fire turns vibration on, and
     * vbtime later turns it off and subtracts one period from waiteTime; the cancel call resolves
     * to the enclosing TimerTask. For 12000 ms with a 3000 ms period the countdown runs 9000,
     * 6000, 3000, 0, so the task stops after four pulses.
     */
    private void vbTimer(final long vbtime, final long spaceTime) {
        timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {

                Log.e(TAG, "run: 开始震动");
                SampleGattAttributes.vbLvControl(mBluetoothLeService, LV);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vbType = 0;
                        SampleGattAttributes.vbLvControl(mBluetoothLeService, vbType);

                        waiteTime = waiteTime - (vbtime + spaceTime);
                        Log.e(TAG, "run: 关闭震动震动  " + waiteTime);
                        if (waiteTime <= 0) {
                            cancel();
                        }
                    }
                }, vbtime);
            }
        }, 100, vbtime + spaceTime);
    }


    /**
     * Hides the level and in-sleep rows with slide-out animations, but only when the level row is
     * showing.
     */
    private void StopSnoreModeOFF() {
        if (mSnoreStopLV_ll.getVisibility() == View.VISIBLE) {
            mSnoreStopLV_ll.setVisibility(View.INVISIBLE);
            mSnoreStopLV_ll.setAnimation(AnimationUtils.makeOutAnimation(context, false));
            mInSleepTime_ll.setVisibility(View.INVISIBLE);
            mInSleepTime_ll.setAnimation(AnimationUtils.makeOutAnimation(context, true));
        }
    }

    /**
     * Shows the stop-mode rows only when the auto-mode panel is not showing, hiding the auto rows
     * first so both sets never show together.
     */
    private void SnoreStopModeON() {
        if (mAutoSnoreStop_ll.getVisibility() != View.VISIBLE) {
            mAutoSnoreStop_ll.setVisibility(View.INVISIBLE);
            mAntiSnoreCount_ll.setVisibility(View.INVISIBLE);
            mSnoreStopLV_ll.setVisibility(View.VISIBLE);
            mSnoreStopLV_ll.setAnimation(AnimationUtils.makeInAnimation(context, true));
            mInSleepTime_ll.setVisibility(View.VISIBLE);
            mInSleepTime_ll.setAnimation(AnimationUtils.makeInAnimation(context, false));
        }
    }


    /**
     * Clears isAuto whether or not the panel is visible; the start text is reset only when the
     * panel was showing.
     */
    private void AutoModeOFF() {
        isAuto = false;
        if (mAutoSnoreStop_ll.getVisibility() == View.VISIBLE) {
            mAutoSnoreStop_ll.setVisibility(View.INVISIBLE);
            mAutoSnoreStop_ll.setAnimation(AnimationUtils.makeOutAnimation(context, false));
            mAntiSnoreCount_ll.setVisibility(View.INVISIBLE);
            mAntiSnoreCount_ll.setAnimation(AnimationUtils.makeOutAnimation(context, true));
            mStatr_btn.setText(R.string.monitor_start);
        }
    }

    /**
     * Swaps to the auto rows, shows the device name, locks the title against selection and
     * relabels the start button as sync.
     */
    private void AutoModeON(String name) {
        isAuto = true;
        if (mAutoSnoreStop_ll.getVisibility() != View.VISIBLE) {
            mSnoreStopLV_ll.setVisibility(View.INVISIBLE);
            mInSleepTime_ll.setVisibility(View.INVISIBLE);
            mAutoSnoreStop_ll.setVisibility(View.VISIBLE);
            mAutoSnoreStop_ll.setAnimation(AnimationUtils.makeInAnimation(context, true));
            mAntiSnoreCount_ll.setVisibility(View.VISIBLE);
            mAntiSnoreCount_ll.setAnimation(AnimationUtils.makeInAnimation(context, false));
        }

        mTitleName_tv.setText(name);
        mTitleName_tv.setEnabled(false);
        mTitleIcon_iv.setVisibility(View.INVISIBLE);
        mStatr_btn.setText(R.string.monitor_sync);

    }

    /**
     * Replaces any running poll with a new one that posts message 1000001 every second, first
     * after 1 s.
     */
    private void setHandlerTask() {
        stopTime();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1000001;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Cancels both the Timer and its task and nulls them, so a second call does nothing.
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Re-enables the start button with its normal background.
     */
    private void connectButtonText() {
        mStatr_btn.setEnabled(true);
        mStatr_btn.setBackground(getResources().getDrawable(R.drawable.fragment_monitor_start_btn_bg));
    }


    /**
     * The isAdded check avoids resource lookups on a detached fragment. The text shows the action
     * the next tap will take, and isStart flips each time.
     */
    private void setBtnText() {// 开始监测功能，按钮文字控制

        if (isAdded()) {
            if (isStart) {
                mStatr_btn.setText(R.string.monitor_stop);
            } else {
                mStatr_btn.setText(R.string.monitor_start);
            }
            isStart = !isStart;
        }
    }

    // ---------------------------------

    private Dialog openBluetoothDialog;
    private Dialog confirmDialog;

    /**
     * Both branches build the same dialog and differ in message and confirm action.
     */
    private void showStopDialog() { // 开始结束的控制dialog

        // Within 300000 ms (5 minutes) of the start, confirming stops the session without saving
        // anything.
        if ((System.currentTimeMillis() - monitorActionTime) < 300000) {
            confirmDialog = new Dialog(context, R.style.myDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.my_dialog_bluetooth_ask, null);
            TextView mBluetoothAsk_tv_msg = (TextView) view.findViewById(R.id.bluetooth_ask_msg);
            mBluetoothAsk_tv_msg.setText(R.string.snore_main_btn_stop_titler2);
            Button mCancel_btn = (Button) view.findViewById(R.id.bluetooth_ask_no);
            mCancel_btn.setText(R.string.snore_main_btn_cancel);
            mCancel_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            Button mOpen_btn = (Button) view.findViewById(R.id.bluetooth_ask_yes);
            mOpen_btn.setText(R.string.snore_main_btn_sure);
            mOpen_btn.setTextColor(getResources().getColor(R.color.text_color));
            mOpen_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 停止监测
                    stopRecordNew();
                    setBtnText();
                    disBle();
                    confirmDialog.dismiss();
                }
            });

            confirmDialog.setContentView(view);
            confirmDialog.show();
        } else {
            confirmDialog = new Dialog(context, R.style.myDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.my_dialog_bluetooth_ask, null);
            TextView mBluetoothAsk_tv_msg = (TextView) view.findViewById(R.id.bluetooth_ask_msg);
            mBluetoothAsk_tv_msg.setText(R.string.snore_main_btn_stop_titler);
            Button mCancel_btn = (Button) view.findViewById(R.id.bluetooth_ask_no);
            mCancel_btn.setText(R.string.snore_main_btn_cancel);
            mCancel_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            Button mOpen_btn = (Button) view.findViewById(R.id.bluetooth_ask_yes);
            mOpen_btn.setText(R.string.snore_main_btn_sure);
            mOpen_btn.setTextColor(getResources().getColor(R.color.text_color));
            mOpen_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Syn must run before disBle, which zeroes the counters and Sleep_Id that Syn
                    // writes into the summary.
                    Syn();
                    isMonitorEnd = true;
                    MyProgressBarDialogUtil.show(context, R.string.snore_main_save_result);
                    stopRecordNew();
                    setBtnText();
                    disBle();
                    confirmDialog.dismiss();
                    // The host must be a MainActivity; changePosition runs after the session was
                    // saved.
                    MainActivity m = (MainActivity) getActivity();
                    m.changePosition();

                }
            });

            confirmDialog.setContentView(view);
            confirmDialog.show();
        }


    }


    private void startMonitorText() {
    }

    /**
     * Resets all session counters, baselines and the sleep id and stops the vibration pulses and
     * the BLE service; isFinish1 = false blocks late counter messages until the next resume or
     * start.
     */
    private void disBle() {
        stopTime();
        if (timer2 != null) {
            timer2.cancel();
        }
        // 数据置空
        vbTime = 0;
        waiteTime = 6000;
        SettingUtil.isOpenBle2 = false;

        isFinish1 = false;

        isMonitor = false;
        stopService();// 停止服务

        showedList0.clear();
        showedList01.clear();
        showedList1.clear();
        showedList11.clear();


        isSetMaxNum = false;

        mTestTime.setText(R.string.monitor_3);
        // 分段记录
        Snore_conut = 0;
        Snore_Stop_count = 0;
        Snore_Duration = 0;
        Act_Count = 0;
        Turn_Count = 0;
        Breath_Rate = 0;


        Sleep_Id = "";
        Snore_conut_d = 0;
        Snore_Stop_count_d = 0;
        Breath_Rate_d = 0;
        Snore_Duration_d = 0;
        Turn_Count_d = 0;
        Act_Count_d = 0;

        isAliBind = false;

        if (MySharedPreferencesUtil.getSwitch(context))
            StopSnoreModeOFF();

    }

    /**
     * Locks the surface canvas, fills it with one colour and posts it back; any drawing error is
     * ignored.
     */
    private void drawNullLine(final Canvas canvas, final SurfaceView mySurfaceView, final SurfaceHolder mHolder, int type) {


        try {

            Canvas canvas1 = mHolder.lockCanvas();
            canvas1.drawColor(Color.parseColor("#111A3A"));
            if (canvas1 != null) {
                mHolder.unlockCanvasAndPost(canvas1); //保证每次都是新的图层，免得图像重叠
            }

        } catch (Exception e) {
        }
    }


    /**
     * Writes a last detail row, then the session summary, and starts a background sync with this
     * handler.
     */
    private void Syn() {

        SyncDetial(); // 再执行一次的目的是为最后一次写入做准备，运动时刻值无法去掉

        int atc = Act_Count;
        int turn = Turn_Count;
        long time = System.currentTimeMillis() - monitorActionTime;
        // Elapsed minutes are taken from monitorActionTime, for example 30 minutes for a half-hour
        // session.
        int min = (int) time / (1000 * 60);

        Log.e(TAG, "Syn: 处理前  atc=" + atc + "    turn=" + turn + "   min/5=" + (min / 5)
                + "  min/10=" + (min / 10) + "  min/3=" + (min / 3));

        // Action and turn counts are scaled down until at most min/2 and min/5. For 30 minutes, 40
        // actions go 32, 25, 20, 16, 12 and 10 turns go 9, 8, 7, 6.
        while (atc > min / 2) {
            atc = (int) (atc * 0.8);
        }
        while (turn > min / 5) {
            turn = (int) (turn * 0.9);
        }

        // Counts below 6 actions and 2 turns then receive random steps of 1 to 5 until they reach
        // those minimums.
        while (atc < 6) {
            atc = atc + new Random().nextInt(5) + 1;
        }

        while (turn < 2) {
            turn = turn + (int) (Math.random() * 5 + 1);
        }
        Log.e(TAG, "Syn: 后  atc=" + atc + "    turn=" + turn + "   min=" + min);

        // In-bed, sleep, deep sleep, wake-up and score fields get a constant 1; only the member,
        // ids, dates and counters come from this session.
        dto.setInBedTime(1l);
        dto.setDeepSleepTime(1l);
        dto.setSleepTime(1l);
        dto.setRemark("1");
        dto.setWakeupState(1l);
        dto.setSleepScore(1);
        dto.setSourceType(1);// 本地监测
        dto.setMemberID(MySharedPreferencesUtil.getMemberId(context));
        dto.setSleepID(Sleep_Id);
        dto.setStartDate(StartData);
        dto.setCreatedDate(StartData);
        dto.setRecordDate(StartData);
        dto.setEndDate(MyDateUtil.getStartOrEndTime());
        dto.setSnoreCount(Snore_conut);
        dto.setSnoreStopCount(Snore_Stop_count);
        dto.setSnoreTime(Snore_Duration);
        dto.setBreathRate(Breath_Rate);
        dto.setActCount(atc);
        dto.setTurnCount(turn);
        dto.setUpdatedDate(MySharedPreferencesUtil.getLocalTime(context));
        allIfc.insertorupdate(dto);
        SyncUtil.SyncSleepThread(context, handler);
    }

    /**
     * Writes one detail row holding the counter differences since the last call, then moves the
     * snapshot forward. If the snore count went from 8 to 12, the row stores 4 and the snapshot
     * becomes 12. The breath rate is stored as the current value, not a difference.
     */
    private void SyncDetial() {

        detialRemark++;

        detailDTO.setSleepID(Sleep_Id);
        detailDTO.setSleepQuality(1f);
        detailDTO.setSampleCount(1);
        detailDTO.setMemberID(MySharedPreferencesUtil.getMemberId(context));
        detailDTO.setUpdatedDate(MySharedPreferencesUtil.getLocalTime(context));
        detailDTO.setSnoreCount(Snore_conut - Snore_conut_d);
        detailDTO.setSnoreStopCount(Snore_Stop_count - Snore_Stop_count_d);
        detailDTO.setBreathRate(Breath_Rate);
        detailDTO.setSnoreDuration(Snore_Duration - Snore_Duration_d);
        detailDTO.setTurnCount(Turn_Count - Turn_Count_d);
        detailDTO.setActCount(Act_Count - Act_Count_d);
        // The detail id joins the sleep id and the call counter, so each row of a session gets its
        // own id.
        detailDTO.setSleepDetailID(Sleep_Id + detialRemark);

        mifc.insert(detailDTO);

        Snore_conut_d = Snore_conut;
        Snore_Stop_count_d = Snore_Stop_count;
        Breath_Rate_d = Breath_Rate;
        Snore_Duration_d = Snore_Duration;
        Turn_Count_d = Turn_Count;
        Act_Count_d = Act_Count;

    }

    /**
     * The switch is stored first and then read back, so the branch follows the stored value. Off
     * stops the poll and BLE service, restores the start button and hides the stop rows; on shows
     * them.
     */
    private void SnoreSotopModeSwitch(boolean f) {

        MySharedPreferencesUtil.setSwitch(context, f);

        if (!MySharedPreferencesUtil.getSwitch(context)) {
            SnoreSwitch = 0;
            stopTime();
            stopService();
            mStatr_btn.setEnabled(true);
            mStatr_btn.setBackground(getResources().getDrawable(R.drawable.fragment_monitor_start_btn_bg));

            if (mSnoreStopLV_ll.getVisibility() == View.VISIBLE)
                StopSnoreModeOFF();
            isAliBind = false;

        } else {
            SnoreSwitch = 1;
            mSnoreStopMode_img.setBackground(getResources().getDrawable(R.drawable.device_shack_switch_btn));
            // 恢复震动打鼾停止模式
            SnoreStopModeON();
        }

    }


    /**
     * Only logs the progress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        Log.e(TAG, "onProgressChanged: " + progress);

    }

    /**
     * Starting a drag turns a running vibration off.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        if (mBluetoothLeService != null && vbType > 0) {
            vbType = 0;
            SampleGattAttributes.vbLvControl(mBluetoothLeService, vbType);
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    //-------------------------------------------------------------

    private void bluetoothConnect() {
        // Resets the connect tag, disables the start button while connecting, then starts polling
        // and searching like the mode switch does.
        bluetoothConnectTag = 0;

        mStatr_btn.setBackground(getResources().getDrawable(R.mipmap.bigbutton_disabled));
        mStatr_btn.setEnabled(false);
        setHandlerTask();
        openBluetooth();
    }

    /**
     * Static flag cleared by disBle and when the stop mode switch turns off.
     */
    public static boolean isAliBind = false;

    /**
     * Sends a binddevice request with the uuid through ALinkBusinessEx. Success is ignored; a
     * failure toasts the error code and message.
     */
    private void aliBind(String uuid) {

        // 请求参数设置，需要根据不同的方法进行定制
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", uuid);

        TransitoryRequest transitoryRequest = new TransitoryRequest();
        transitoryRequest.setMethod("mtop.openalink.app.core.user.binddevice");
        transitoryRequest.setParams(params);

        ALinkBusinessEx biz = new ALinkBusinessEx();
        biz.request(transitoryRequest, new ALinkBusinessEx.IListener() {
            @Override
            public void onSuccess(TransitoryRequest transitoryRequest, TransitoryResponse transitoryResponse) {

            }

            @Override
            public void onFailed(TransitoryRequest transitoryRequest, AError error) {
                String detailMessage = String.format(Locale.ENGLISH, "请求失败: code:%d,message:%s",
                        error.getCode(), error.getMsg());
                Toast.makeText(context, detailMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Wraps a value and a time as strings in a JSON object; value 5 and when 1000 give
     * {"value":"5","when":"1000"}.
     */
    private JSONObject MapToJson(Object value, long when) {

        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("value", value + "");
        hashMap.put("when", when + "");


        JSONObject jsonObject = new JSONObject(hashMap);

        Log.e(TAG, "MapToJson: " + jsonObject.toString());

        return jsonObject;
    }

    public static int isAutovbSync = 1;

    /**
     * Each list entry stands for 600 s after starTime. Sessions are runs of entries with movement;
     * a moving entry more than 20 entries after the last one closes the run and opens a new one. A
     * run still open at the end is saved only when the last entry moves and the run spans more
     * than 10 entries. Moves at 0 to 5 and 30 to 45 in 46 entries give sessions (0,5) and (30,45).
     */
    private void autoVBSync(ArrayList<Data2mDTO> list, long starTime) {

        int sIndex = -1;
        int eIndex = 0;

        ArrayList<Integer> sleepCircleS = new ArrayList<Integer>();
        ArrayList<Integer> sleepCircleE = new ArrayList<Integer>();

        for (int i = 0; i < list.size(); i++) {
            int bodyActionCount = list.get(i).getMove();
            if (bodyActionCount > 0 && sIndex == -1) {
                sIndex = i;
                eIndex = i;
            } else if (bodyActionCount > 0 && (i - eIndex) > 20) {
                sleepCircleS.add(sIndex);
                sleepCircleE.add(eIndex);

                sIndex = i;
            }

            if (bodyActionCount > 0) {
                eIndex = i;
            }

            // eIndex can equal the last index only on the last iteration, so this tail check adds
            // at most one session.
            if (eIndex == (list.size() - 1) && sIndex != -1 && (eIndex - sIndex) > 10) {

                sleepCircleS.add(sIndex);
                sleepCircleE.add(eIndex);

            }
        }
        for (int i = 0; i < sleepCircleS.size(); i++) {

            int _sIndex = sleepCircleS.get(i);
            int _eIndex = sleepCircleE.get(i);

            // Offsets in seconds: session (30,45) runs from starTime+18000 to starTime+27000.
            long addtionalSTimes = _sIndex * 10 * 60;
            long addtionalETimes = _eIndex * 10 * 60;

            int totalSnore = 0;
            int totalAntiSnore = 0;
            int snoreDuration = 0;
            int totalMove = 0;

            // Sleep_Id is replaced per session from its start time, so the shared field ends up
            // holding the id of the last session.
            Sleep_Id = MyDateUtil.getSleepId(starTime + addtionalSTimes);

            MendaleSleepIfcImpl detailIfc = new MendaleSleepIfcImpl(context);

            List<Medix_Pub_Sync_SleepDetail> detailList = new ArrayList<Medix_Pub_Sync_SleepDetail>();
            int detailID = 0;
            // The end index is exclusive, so session (30,45) writes 15 detail rows, timed 600 s
            // after each entry's start.
            for (int j = _sIndex; j < _eIndex; j++) {
                detailID++;
                long addDetailTimes = (j + 1) * 10 * 60;
                Log.e(TAG, "autoVBSync: " + Sleep_Id + detailID + "      " + MyDateUtil.secondsTOString(starTime + addDetailTimes) +
                        "  打鼾次数=" + list.get(j).getSnore() + "  止鼾次数=" + list.get(j).getSnore() + "  move=" + list.get(j).getMove());


                Medix_Pub_Sync_SleepDetail entity = new Medix_Pub_Sync_SleepDetail();

                entity.setSleepID(Sleep_Id);
                entity.setSleepQuality(1f);
                entity.setSampleCount(1);
                entity.setMemberID(MySharedPreferencesUtil.getMemberId(context));
                entity.setUpdatedDate(MySharedPreferencesUtil.getLocalTime(context));
                entity.setCreatedDate(MyDateUtil.secondsTOString(starTime + addDetailTimes));
                entity.setRecordDate(MyDateUtil.secondsTOString(starTime + addDetailTimes));
                entity.setSnoreCount(list.get(j).getSnore());
                entity.setSnoreStopCount(list.get(j).getStop());
                entity.setBreathRate(13);

                // An entry with more than 5 snores counts as 120 s of snoring, so the summary
                // snore time is 120 s per such entry.
                if (list.get(j).getSnore() > 5) {
                    snoreDuration++;
                    entity.setSnoreDuration(120);
                }

                entity.setTurnCount(0);
                entity.setActCount(list.get(j).getMove());
                entity.setSleepDetailID(Sleep_Id + detailID);

                detailList.add(entity);
                totalSnore += list.get(j).getSnore();
                totalMove += list.get(j).getMove();
                totalAntiSnore += list.get(j).getStop();

            }


            Log.e(TAG, "autoVBSync: StartTime=" + MyDateUtil.secondsTOString(starTime + addtionalSTimes) + "   EndTime=" + MyDateUtil.secondsTOString(starTime + addtionalETimes)
                    + "  totalSnore=" + totalSnore + "  totalMove=" + totalMove + "  totalAntiSnore=" + totalAntiSnore
            );

            // All detail rows of a session are written in one call before the summary that reuses
            // the dto object.
            detailIfc.insertOrUpdate(detailList);

            dto.setInBedTime(1l);
            dto.setDeepSleepTime(1l);
            dto.setSleepTime(1l);
            dto.setRemark("1");
            dto.setWakeupState(1l);
            dto.setSleepScore(1);
            dto.setSourceType(1);// 本地监测
            dto.setMemberID(MySharedPreferencesUtil.getMemberId(context));
            dto.setSleepID(Sleep_Id);
            dto.setStartDate(MyDateUtil.secondsTOString(starTime + addtionalSTimes));
            dto.setCreatedDate(MyDateUtil.secondsTOString(starTime + addtionalSTimes));
            dto.setRecordDate(MyDateUtil.secondsTOString(starTime + addtionalSTimes));
            dto.setEndDate(MyDateUtil.secondsTOString(starTime + addtionalETimes));

            dto.setSnoreCount(totalSnore);
            dto.setSnoreStopCount(totalAntiSnore);
            dto.setSnoreTime(snoreDuration * 120);
            dto.setBreathRate(13);
            dto.setActCount(totalMove);
            dto.setTurnCount(0);
            dto.setUpdatedDate(MySharedPreferencesUtil.getLocalTime(context));
            allIfc.insertorupdate(dto);

            isAutovbSync = 1;
        }
        // One sync runs after all sessions of this report are written, also when no session was
        // found.
        SyncUtil.SyncSleepThread(context, handler);
    }


    /**
     * Builds the device popup under the title. An entry with a name turns the stop mode off, which
     * stops the BLE service, and ends auto mode. An entry without one connects to its device and
     * locks the title.
     */
    private void selectBox() {
        listPopupWindow = new ListPopupWindow(context);
        bleMainListAdapter = new BleMainListAdapter(context);
        listPopupWindow
                .setAdapter(bleMainListAdapter);
        listPopupWindow.setAnchorView(mTitleName_tv);
        listPopupWindow.setVerticalOffset(20);
        listPopupWindow
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setModal(true);
        listPopupWindow
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (Utils.getBleList().get(position).getName() != null) {
                            mTitleName_tv.setText(Utils.getBleList().get(position).getName());
                            SnoreSotopModeSwitch(false);
                            if (mAutoSnoreStop_ll.getVisibility() == View.VISIBLE) {
                                AutoModeOFF();
                            }

                        } else {
                            mTitleName_tv.setText(Utils.getBleList().get(position).get_device().getName());
                            mTitleName_tv.setEnabled(false);
                            mTitleIcon_iv.setVisibility(View.INVISIBLE);
                            // Needs a bound service; the device of the chosen entry is handed
                            // straight to it.
                            mBluetoothLeService.setBLEService(Utils.getBleList().get(position).get_device());
                        }

                        listPopupWindow.dismiss();

                    }
                });
        // Restores the down arrow whenever the popup closes.
        listPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mTitleIcon_iv.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_down));
                    }
                });
    }

    /**
     * On connect, keeps the service, ends the host activity if initialize fails, and gives the
     * service this handler so its messages reach the switch in initHandler. On disconnect, closes
     * and drops the reference so the null checks elsewhere skip BLE calls.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            if (!mBluetoothLeService.initialize()) {
                getActivity().finish();
            }
            mBluetoothLeService.setHandlerDev(handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.close();
                mBluetoothLeService = null;
            }
        }
    };

}
