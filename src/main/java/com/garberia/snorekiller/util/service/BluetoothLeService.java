/*
 * Scans for a BLE device by name, connects to its GATT server, turns on notifications and turns
 * incoming characteristic values into Handler messages for the rest of the app. onStart builds the
 * GATT callback, registers mGattUpdateReceiver and starts a timed scan; matching scan results go
 * to the calc handler, and setBLEService stops the scan and connects. GATT callbacks run off the
 * main thread and report through package-local broadcasts that this same service's receiver
 * handles, while broadcastUpdate parses IDfbb2 and IDfbb5 frames directly and sends results to
 * handlerDev. Connection state lives in static fields such as BTState, name and mac that other
 * classes can read, and a disconnect closes the GATT object and, while the service is alive, scans
 * again.
 */
package com.garberia.snorekiller.util.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.garberia.snorekiller.update.Utils;
import com.garberia.snorekiller.util.ble.Config;
import com.garberia.snorekiller.util.ble.Data2mDTO;
import com.garberia.snorekiller.util.ble.ReportDto;
import com.garberia.snorekiller.util.ble.SampleGattAttributes;
import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.handler.MyHandlerUtil;
import com.garberia.snorekiller.util.photo.SettingUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Works as both a started and a bound service: startService runs the setup in onStart, and binding
 * returns LocalBinder so callers in the same process can call connect, writeCharacteristic,
 * setHandlerDev and cleanData directly.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();
    /**
     * Set from the return value of connect() in setBLEService, so it becomes true once a
     * connection request is issued, before the link is up; clearBT clears it, which lets the next
     * setBLEService connect again.
     */
    protected boolean isOnServiceConnected = false; //是否已连接设备
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Created by connect() and released and nulled by close(); readCharacteristic,
     * writeCharacteristic, disconnect and setCharacteristicNotification return without effect
     * while it is null.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Address of the last device for which connect() created a GATT object; a later connect() to
     * the same address reuses mBluetoothGatt if it is still open.
     */
    public static String mBluetoothDeviceAddress = null;
    protected BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Besides the four listed values, the disconnect branch of the receiver leaves it at 10004.
     */
    public static int BTState = 1;     //蓝牙状态  1 未连接   2 数据传输状态 3 已连接 4 不支持蓝牙
    /**
     * True from startLeScan until a stop; the scan callback forwards devices only while it is
     * true, and the timeout runnable acts only while it is true.
     */
    private boolean mScanning;//蓝牙是否正在搜索
    /**
     * Created with the constructing thread's Looper, the main thread for a service, so posted scan
     * results and the scan timeout run one at a time on that thread.
     */
    private Handler handler = new Handler();
    public static final int BLE_CONNECTED = 10; // 正常连接
    public static final int BLE_DISCONNECTED = 11; // 蓝牙意外断开
    public static final int BLE_SETLV = 13; //设备电量
    public static final int BLE_STARTDATE = 14;    //设备原始日期(开始)
    public static final int BLE_SERACHING = 15;
    public static final int BLE_XYZDATA = 16;        //加速度数据
    public static final int BLE_CURRENTDATE = 17;    //设备当前日期
    public static final int BLE_STATUS = 18;         //硬件状态
    public static final int BLE_FOUND_DEVICE = 19;
    public static final int BLE_OPEN_GATE_FAILED = 20;
    public static final int BLE_TOTAL_COUNT = 21;
    public static final int BLE_VERSION = 22;    //版本
    public static final int BLE_SNORE_COUNT = 24;
    public static final int BLE_SYNCDATA = 25;
    /**
     * Broadcast with setPackage by broadcastUpdate and received by mGattUpdateReceiver in this
     * same service, which moves GATT events from the binder thread to the main thread.
     */
    public final static String ACTION_GATT_CONNECTED = "com.garberia.snorekiller" + ".util.service.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.garberia.snorekiller" + ".util.service.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.garberia.snorekiller.util.service.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.garberia.snorekiller.util.service.ACTION_DATA_AVAILABLE";
    /**
     * Set only for characteristics other than IDfbb3 with a non-empty value: the value decoded as
     * text, a newline, then each byte as two hex digits.
     */
    public final static String EXTRA_DATA_W = "com.garberia.snorekiller.util.service.EXTRA_DATA_WEIGHT";
    public final static String EXTRA_DATA_R = "com.garberia.snorekiller.util.service.EXTRA_DATA_RESISTOR";
    /**
     * Raw IDfbb3 value; the receiver passes it to resolveBPData.
     */
    public final static String EXTRA_DATA_B = "com.garberia.snorekiller.util.service.EXTRA_DATA_BYTE";
    public static String name = null;
    public static String mac = null;
    private BluetoothGattCallback mGattCallback;
    /**
     * Set once services are discovered and notifications requested; clearBT resets it.
     */
    public static boolean foundService = false;
    /**
     * Cleared in onDestroy so that a disconnect arriving afterwards does not start a new scan.
     */
    private boolean isExist = true;
    public static boolean iserror = false;
    /**
     * Held true for 500 ms after each disconnect broadcast, cleared on a separate Timer thread.
     */
    public static boolean isDisconnect = false;
    public static int DROPMEASURE = -1;
    public static int WBPMODE = 1;
    /**
     * True between service discovery and the first ACTION_DATA_AVAILABLE broadcast.
     */
    public static boolean isconnectBle = false;
    /**
     * Partial wake lock taken in onStart and released in onDestroy, so the CPU keeps running while
     * the screen is off.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Assigned in onStart before the receiver is registered, so onReceive can call
     * getMainHandler() on it.
     */
    private Config config;
    /**
     * Counts ACTION_STATE_CHANGED broadcasts in pairs: the first of each pair (count 1) checks
     * whether the adapter is off, the second (count 2) is ignored and resets it to 0.
     */
    private int isSetBlue = 0;   //蓝牙开关状态改变计数
    public static int BTBattery = 0;
    public Object obStr = "0";
    protected boolean isOpenSetTimer = true;
    protected final int SETSEVICECONNECT = 1111;
    public static int TEMPSTATE = 0;
    /**
     * Receiver of scan results and parsed frames; set through setHandlerDev, and while it is null
     * sendMsg drops those messages.
     */
    private Handler handlerDev;

    /**
     * Seconds value from the latest 10-byte IDfbb5 frame; resolveSnoreData stamps each report with
     * it.
     */
    private long startTime = 0L;
    private long currentTime = 0L;
    /**
     * Every report sent since the last cleanData(); each BLE_SYNCDATA message carries this whole
     * list.
     */
    private ArrayList<ReportDto> reportDtos = new ArrayList<ReportDto>();
    /**
     * Records of the current burst of 20-byte frames; the timer task moves them into a report and
     * starts a new list.
     */
    private ArrayList<Data2mDTO> data2mDTOS = new ArrayList<Data2mDTO>();
    /**
     * Sums for the current burst, reset after each report.
     */
    private int totalSnore = 0;
    private int totalMove = 0;
    private int totalAntiSnore = 0;
    /**
     * Debounce timer for resolveSnoreData; stopTimer cancels and clears both.
     */
    private TimerTask task;
    private Timer timer;
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            System.out.println("action..." + action);
            // Marks the link as connected (BTState 3) and sends message 10003 to the main handler
            // when one is set.
            if (ACTION_GATT_CONNECTED.equals(action)) {
                Log.e("gh", "ACTION_GATT_CONNECTED.../搜索蓝牙//////////");
                SettingUtil.isOpenBle = true;
                Log.e(TAG, "name2: " + name);
                BTState = 3;
                if (config.getMainHandler() != null) {
                    MyHandlerUtil.sendMsg(10003, config.getMainHandler(), null);
                }
            } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.e("gh", "ACTION_GATT_DISCONNECTED...关闭蓝牙///////////");
                BTState = 1;
                name = null;
                Log.e(TAG, "name3: " + name);
                Log.e("lgc", "关闭蓝牙" + isExist);
                disconnect();
                close();
                cleanTempValue();
                if (isExist) {    //服务未销毁时重新搜索设备
                    initBLE();
                }
                SettingUtil.isOpenBle = false;
                isDisconnect = true;
                // A new Timer per disconnect clears isDisconnect 500 ms later on its own thread.
                Timer disconnectTimer = new Timer();
                disconnectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isDisconnect = false;
                    }
                }, 500);
                // Overwrites the value 1 set at the top of this branch.
                BTState = 10004;
            } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.e("gh", "ACTION_GATT_SERVICES_DISCOVERED...发现蓝牙///////////");
                // Services found: BTState 2, message 100 to the calc handler, then notifications
                // are turned on for the first IDfbb5 characteristic.
                BTState = 2;
                if (MyHandlerUtil.newInstance().getCalcHandler() != null) {
                    MyHandlerUtil.sendMsg(100, MyHandlerUtil.newInstance().getCalcHandler(), null);
                }
                isconnectBle = true;
                displayGattServices(getSupportedGattServices());

                foundService = true;
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
                Log.e("gh", "ACTION_DATA_AVAILABLE...传输数据///////1////");
                // Any data broadcast, from any characteristic, sets BTState 2 and clears
                // isconnectBle.
                BTState = 2;
                if (isconnectBle) {
                    isconnectBle = false;
                }
                // Only IDfbb3 broadcasts carry EXTRA_DATA_B; for all others rawBytes is null and
                // parsing is skipped (an empty value's broadcast carries no extras at all).
                byte[] rawBytes = intent.getByteArrayExtra(EXTRA_DATA_B);
                if (rawBytes != null) {
                    Log.e("gh", "ACTION_DATA_AVAILABLE...传输数据////2///////" + rawBytes.length);
                    resolveBPData(rawBytes);
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                Log.e("lgc", "CONNECTION_STATE_CHANGED=====蓝牙状态发生改变1");
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                isSetBlue++;
                Log.e("lgc", "STATE_CHANGED=====蓝牙状态发生改变2");
                // Only the first broadcast of a pair looks at the adapter; if it is off,
                // cleanTempValue re-arms isOpenSetTimer.
                if (isSetBlue == 1 && !mBluetoothAdapter.isEnabled()) {
                    cleanTempValue();
                }
                if (isSetBlue == 2) {
                    isSetBlue = 0;
                }
            }
        }
    };

    /**
     * Returned by onBind; callers in the same process get the service instance itself, not a
     * proxy.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    //设置扫描回调
    private void setLeScanCallback() {
        // A new callback object is built on each initBLE() before the scan starts;
        // scanLeDevice(false) stops the scan with whatever object this field then holds.
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi,
                                 byte[] scanRecord) {
                // Results may arrive off the main thread; posting them to handler reads mScanning
                // on the main thread, in order with the timeout runnable and scanLeDevice.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This local shadows the static name; the static field is cleared for
                        // every named result, whether it matches or not.
                        String name = device
                                .getName();
                        if (name != null) {
                            name = name.trim();
                            Log.e("muk","设备名称>>>>>"+name);
                            BluetoothLeService.name = null;
                            Log.e(TAG, "name: " + BluetoothLeService.name);
                            // Any device with a name, matching or not, sets BTState to 3.
                            BTState = 3;
                            // Only names accepted by one of the two SampleGattAttributes checks,
                            // seen while a scan is running, go to the calc handler as message 1008
                            // with the BluetoothDevice as obj.
                            if (SampleGattAttributes.isEqualName(name) ||SampleGattAttributes.isEqualName2(name)) {
                                if (mScanning) {
                                    Log.e("muk","设备名称>>>>>"+name);
                                    if(MyHandlerUtil.newInstance().getCalcHandler()!=null) {
                                        Log.e("muk","设备名称>>>>>2 "+device.getAddress()+"  "+device.getName());
                                        MyHandlerUtil.sendMsg(1008, MyHandlerUtil.newInstance().getCalcHandler(), device);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * 解析设备上传的数据，第3个字节为指令号
     */
    private synchronized void resolveBPData(byte[] datas) {
        // Appends the frame to bpDataList, builds a log string, reads the command number from byte
        // index 2 and dispatches on it; a frame shorter than the bytes a case reads throws, the
        // catch logs it, and finally empties the list.
        Log.e("sha", "解析数据>>>---------------------start-------------------------");
        try {
            // Bytes are stored sign-extended, so each entry is in -128..127.
            for (int i = 0; i < datas.length; i++) {
                bpDataList.add((int) datas[i]);
            }
            int length = bpDataList.size();
            String str = "";
            for (int i = 0; i < length; i++) {
                str += String.valueOf(bpDataList.get(i)) + " , ";
            }
            //把有符号数转换为无符号
            int id;
            // Example: byte 0x81 is stored as -127, and -127 + 256 = 129, matching case 129.
            if (bpDataList.get(2) < 0) {
                id = bpDataList.get(2) + 256;
            } else {
                id = bpDataList.get(2);
            }
            switch (id) {
                // Magnitude of three 16-bit axis values, rounded half-up to 2 decimals. Example:
                // x=3, y=4, z=0 gives sqrt(9+16+0) = 5.00. Each low byte is read unsigned.
                case 129: {
                    // 三轴加速度合成值
                    int tempX = bpDataList.get(4) * 256 + (bpDataList.get(5) & 0xff);
                    // The high byte stays signed, so each axis is a two's-complement 16-bit value:
                    // bytes 0xFF 0xFE give -1 * 256 + 254 = -2, squared to 4.
                    tempX = (int) Math.pow(tempX, 2);
                    int tempY = bpDataList.get(6) * 256 + (bpDataList.get(7) & 0xff);
                    tempY = (int) Math.pow(tempY, 2);
                    int tempZ = bpDataList.get(8) * 256 + (bpDataList.get(9) & 0xff);
                    tempZ = (int) Math.pow(tempZ, 2);
                    int tempTotal = tempX + tempY + tempZ;
                    double tempData = Math.sqrt(tempTotal);
                    // new BigDecimal(double) takes the exact binary value, then HALF_UP to two
                    // places; the result goes to the main handler as message 0 with a Double obj.
                    tempData = new BigDecimal(tempData).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (config.getMainHandler() != null) {
                        Log.e("sha", "收到的数据。。1。>>");
                        MyHandlerUtil.sendMsg(0, config.getMainHandler(), tempData);
                    }
                    break;
                }
                // Commands 130 to 134 are logged only; nothing is sent on.
                case 130:
                    Log.e("b1", "加速度传感器校准>>--------------------");
                    break;
                case 131:
                    Log.e("c1", "振子控制>>>-------------bpDataList.get(4)::" + String.valueOf(bpDataList.get(4)));
                    break;
                case 132:
                    Log.e("d1", " 查询电池状态>>>-----------bpDataList.get(4)::" + String.valueOf(bpDataList.get(4))
                            + "-----------------bpDataList.get(5)::" + String.valueOf(bpDataList.get(5)));
                    break;
                case 133:
                    Log.e("e1", "查询音频模块状态>>>-----------------bpDataList.get(4)::" + String.valueOf(bpDataList.get(4)));
                    break;
                case 134:
                    Log.e("f1", " 控制音频模块>>>---------------bpDataList.get(4)::" + String.valueOf(bpDataList.get(4)));
                    break;
                default:
                    break;
            }
            Log.e("test", "str::[" + str + "]");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing here rather than at the end of try covers the exception path too.
            bpDataList.clear();
        }
        Log.e("sha", "解析数据>>>--------------------end------------------------");
    }

    /**
     * Only re-arms isOpenSetTimer; the GATT object and the scan are left as they are.
     */
    private void cleanTempValue() {
        isOpenSetTimer = true;
    }

    /**
     * Shared buffer for resolveBPData; it is empty between calls.
     */
    private List<Integer> bpDataList = new ArrayList<>();
    /**
     * Scan length in milliseconds, read when each scan starts, so a change affects the next scan
     * only.
     */
    public long SCAN_PERIOD = 10000;//10秒

    Runnable runnable = new Runnable() {
        public void run() {
            // Fires SCAN_PERIOD after the latest start, unless scanLeDevice stopped that scan or
            // started another first.
            if (mScanning) {
                // The timeout stops the scan with the current callback and sets BTState back to 1.
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                BTState = 1;
                Log.e(TAG, "蓝牙扫描 完成---size  " + Utils.lisBles.size());
                // One entry in Utils.lisBles sends 1006 with an empty string; more than one first
                // calls Utils.getBleList() and then sends 1006; none sends 1004 with 0. All go to
                // handlerDev.
                if (Utils.lisBles.size() == 1) {
                    sendMsg(1006,handlerDev,"");
                } else if (Utils.lisBles.size() > 1) {
                    Utils.getBleList();
                    sendMsg(1006,handlerDev,"");
                } else {
                    sendMsg(1004,handlerDev,0);
                }
            }
        }
    };

    /**
     * Always starts with clearBT(), then checks for BLE support; the manager and adapter are
     * fetched once and kept. BTState becomes 4 when BLE or an adapter is missing, otherwise a new
     * scan callback is built and a scan of SCAN_PERIOD starts.
     */
    public void initBLE() {
        clearBT();
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            BTState = 4;
        } else {
            /**
             * 搜索设备
             */
            Log.e("test", " =scanLeDevice。搜索。。。。。。。。::");
            // 初始化蓝牙适配器
            if (mBluetoothManager == null) {
                mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            }
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            }
            if (mBluetoothAdapter == null) {
                Log.d("test", "mBluetoothAdapter == null");
                BTState = 4;
            } else {// 扫描
                setLeScanCallback();
                scanLeDevice(true);
            }

        }
    }

    /**
     * On API 18 and above, and only when a connection was requested, it stops scanning and resets
     * the connection flags; it does not disconnect or close the GATT object. Otherwise, including
     * a version of 0 from getAndroidSDKVersion, it sets BTState 4. name is cleared in both cases.
     */
    public void clearBT() {
        if (getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Log.e("test", "clearBT =清除蓝牙。停止搜索= isOnServiceConnected::" + isOnServiceConnected);
            if (isOnServiceConnected) {
                isOnServiceConnected = false;
                foundService = false;
                scanLeDevice(false);
                BTState = 1;
                isOpenSetTimer = true;
            }
        } else {
            BTState = 4;
        }

        name = null;
        Log.e(TAG, "name4: " + name);
    }

    protected void scanLeDevice(final boolean enable) {
        if (mBluetoothAdapter != null) {
            // A stop or a new start drops the earlier scan's pending timeout, so it cannot end a
            // later scan early.
            handler.removeCallbacks(runnable);
            if (enable) {
                Log.e("test383", " =scanLeDevice。搜索。。。。。。。。::");
                // When called on the main thread, posted scan results run after this method
                // returns, so they see mScanning already true.
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                mScanning = true;
                // Timeout of SCAN_PERIOD ms; runs the runnable above unless removed first.
                handler.postDelayed(runnable, SCAN_PERIOD);
            } else {
                Log.e("test389", " =scanLeDevice。关闭搜索。。。。。。。。::");
                // The adapter can be set by initialize() without any scan having built a callback,
                // so a stop may find this null.
                if (mLeScanCallback != null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                mScanning = false;
            }

        }
    }

    /**
     * 获取当前的Android版本,读取SDK
     *
     * @return 当前版本号
     */
    public static int getAndroidSDKVersion() {
        // Parses the string Build.VERSION.SDK; on a parse failure the result is 0, which clearBT
        // treats as too old for BLE.
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return version;
    }

    /**
     * 停止搜索并连接指定设备
     */
    public synchronized void setBLEService(BluetoothDevice device) {
        // Stopping the scan also cancels its timeout, so handlerDev gets no 1004 or 1006 for this
        // scan.
        System.out.println("mScanning.1..:" + mScanning);
        if (mScanning) {// 停止搜索
            scanLeDevice(false);
        }
        System.out.println("isOnServiceConnected 1..." + isOnServiceConnected);
        // A call while isOnServiceConnected is true, or with a null device, does nothing beyond
        // stopping the scan.
        if (!isOnServiceConnected && (device != null)) {// 连接服务
            // connect() returns true once a connection request is made; whether the link comes up
            // is reported later through onConnectionStateChange.
            isOnServiceConnected = connect(device.getAddress());
            System.out.println("isOnServiceConnected 2..." + isOnServiceConnected);
            if (isOnServiceConnected) {
                name = device.getName();
            }

        }
    }

    /**
     * Walks every characteristic of every service until the first one whose UUID string equals
     * IDfbb5, turns on its notifications, reads it once and returns; a null list, before discovery
     * or after close(), does nothing.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        String uuid = null;
        System.err.println("ACTION_GATT_SERVICES_DISCOVERED");
        Log.e("tets", "tets/..displayGattServices..................");
        for (BluetoothGattService gattService : gattServices) {
            uuid = gattService.getUuid().toString();

            List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                    .getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                uuid = gattCharacteristic.getUuid().toString();
                System.err.println("uuid：：" + uuid);
                if (uuid.equals(SampleGattAttributes.IDfbb5)) {
                    Log.e("tets", "tets/....displayGattServices2.........2222.......");
                    setCharacteristicNotification(gattCharacteristic, true);
                    // The read result comes back through onCharacteristicRead and broadcastUpdate,
                    // like a notification.
                    readCharacteristic(gattCharacteristic);
                    return;
                }
            }
        }
    }

    /**
     * The four package actions plus adapter on/off changes and A2DP connection changes.
     */
    private IntentFilter getFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Setup lives in onStart, so the service must be started, not only bound, before scanning or
     * connect() is used.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 对CPU进行保护
     */
    private void acquireWakeLock() {
        // Taken once; a call while the field is set does nothing. It has no timeout and is held
        // until releaseWakeLock().
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // Nulled after release so a later acquireWakeLock() can create a new lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e(TAG, "蓝牙线程开始 onStart~~~");
        super.onStart(intent, startId);
        // The cast requires the app's Application object to be a Config.
        config = (Config) getApplicationContext();
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Without BLE support mGattCallback stays null; initBLE then sets BTState 4 and does
            // not scan.
            setBluetoothGattCallback();    // 初始化mGattCallback
        }
        // From API 33 a receiver must say whether it is exported; RECEIVER_NOT_EXPORTED limits it
        // to the app's own broadcasts and system broadcasts such as the adapter state change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, getFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, getFilter());
        }
        // Scan first, then the wake lock, which is held from here until onDestroy.
        initBLE();
        acquireWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so a disconnect broadcast during teardown does not start a new scan.
        isExist = false;
        BluetoothLeService.this.stopSelf();
        releaseWakeLock();
        // clearBT stops scanning and resets flags when a connection was requested, before the
        // receiver is removed.
        clearBT();
        if (mGattUpdateReceiver != null) {
            unregisterReceiver(mGattUpdateReceiver);
        }

    }

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Runs on the GATT callback thread. Frames from IDfbb2 and IDfbb5 are decoded here and sent
     * straight to handlerDev; after that, apart from two IDfbb5 frame kinds that return early, the
     * value is broadcast as ACTION_DATA_AVAILABLE for the receiver.
     */
    @SuppressLint("NewApi")
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        Log.d("test", "====broadcastUpdate>>>>>>>" + characteristic.getUuid().toString());
        if (SampleGattAttributes.IDfbb2.equals(characteristic.getUuid().toString())) {
            final byte[] data = characteristic.getValue();
            Log.d("test", "====broadcastUpdate22222222>>>>2>>>" + Arrays.toString(data));
            String time16 = "";
            // Only a 9-byte value fills time16, from bytes 3 to 6 as eight hex digits read
            // big-endian; other lengths skip the parse.
            if (data.length == 9) {
                for (int i = 3; i < 7; i++) {
                    time16 += String.format("%02x", data[i]);
                }
            }
            if (time16.length() > 2) {
                // Example: bytes 00 00 01 00 give "00000100", which parses to 256; a positive
                // result is sent as message 101 with a Long obj.
                long time10 = Integer.parseInt(time16, 16);
                Log.e(TAG, "broadcastUpdate: "+time10 );
                if (time10 > 0) {
                    sendMsg(101,handlerDev,time10);
                }
            }
        }
        if (SampleGattAttributes.IDfbb5.equals(characteristic.getUuid().toString())) {
            final byte[] data = characteristic.getValue();
            Log.e("test", "====broadcastUpdate555555>>>>5>>>" + Arrays.toString(data));
            String time16 = "";
            // A 10-byte frame: bytes 2 to 5 give the start time in seconds, bytes 6 and 7 an
            // unsigned 16-bit count.
            if (data.length == 10) {
                for (int i = 2; i < 6; i++) {
                    time16 += String.format("%02x", data[i]);
                }
                if (time16.length() > 2) {
                    // Kept in the field, so later snore reports use the start time of the latest
                    // such frame.
                    startTime = Integer.parseInt(time16, 16);
                    // Example: bytes 0x01 0x2C give 1 * 256 + 44 = 300; it goes out as arg1, with
                    // startTime as obj, in BLE_STARTDATE.
                    int totalCount = (data[6] & 0xff) * 256 + (data[7] & 0xff);
                    Log.e(TAG, "====broadcastUpdate>>>>>>> " + MyDateUtil.secondsTOString(startTime));
                    if (startTime > 0) {
                        sendMsg(BLE_STARTDATE,handlerDev,startTime,totalCount);
                    }
                }
            }
            // A 9-byte frame whose byte 2 is 0x86 carries the device's current time in bytes 3 to
            // 6, decoded the same way and sent as BLE_CURRENTDATE.
            if (data.length == 9 && data[2] == (byte) 0x86) {
                String time16Current = "";
                //16进制日期转换成10进制日期
                for (int i = 3; i < 7; i++) {
                    time16Current += String.format("%02x", data[i]);
                }
                if (time16Current.length() > 2) {
                    currentTime = Integer.parseInt(time16Current, 16);
                    Log.e(TAG, "====broadcastUpdate>>>>>>> " + MyDateUtil.secondsTOString(currentTime));
                    if (currentTime > 0) {
                        sendMsg(BLE_CURRENTDATE,handlerDev,currentTime);
                    }
                }
            }

            // Status frames and snore-count frames return early, so no ACTION_DATA_AVAILABLE
            // broadcast is sent for them. Every other IDfbb5 frame, including the 10-byte and 0x86
            // frames above, falls through to resolveSnoreData. That method drops anything that is
            // not 20 bytes long.
            if (data.length == 9 && data[2] == (byte) 0x0A && data[3] == (byte) 0x01) {
                // Status frames go to handlerDev as BLE_STATUS with the frame array itself as obj.
                sendMsg(BLE_STATUS,handlerDev,data);
                return;
            } else if (data.length == 8 && data[0] == (byte) 0x55 && data[1] == (byte) 0xAA && data[6] == (byte) 0x0D && data[7] == (byte) 0x0A) {
                sendMsg(BLE_SNORE_COUNT,handlerDev,data);
                return;
            } else {
                // Passes the startTime field as it is now, which is 0 if no 10-byte frame has
                // arrived yet.
                resolveSnoreData(data,startTime);
            }
        }
        // Only IDfbb3 values go out as raw bytes in EXTRA_DATA_B, and only those reach
        // resolveBPData in the receiver.
        if (SampleGattAttributes.IDfbb3.equals(characteristic.getUuid().toString())) {
            final byte[] data = characteristic.getValue();
            Log.d("test", "====broadcastUpdate>>>>1>>>" + data.length);
            intent.putExtra(EXTRA_DATA_B, data);
        } else {
            // Any other characteristic's value goes out as text: default-charset decoding, a
            // newline, then hex. Example: bytes 0x41 0x42 give "AB\n41 42 ". A null or empty value
            // adds no extra.
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                Log.d("test", "====broadcastUpdate>>2>>>>>");
                intent.putExtra(EXTRA_DATA_W, new String(data) + "\n" + stringBuilder.toString());
            }
        }
        // So IDfbb2 and most IDfbb5 frames also reach the receiver, but without EXTRA_DATA_B they
        // only update BTState and isconnectBle there.
        sendBroadcast(intent);
    }

    /**
     * Cancels and clears the timer and task; with both null it does nothing.
     */
    private void stopTimer() {
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        if(task !=null) {
            task.cancel();
            task = null;
        }
    }
    /**
     * 1-based index of the records in the current burst, reset by the timer task.
     */
    int time10m=0;
    /**
     * Only 20-byte frames are used. Bytes 2 to 19 hold six triples of snore, stop and move values
     * at offsets 2, 5, 8, 11, 14 and 17; a triple whose first byte is 0xFF is skipped. Example: a
     * frame whose first triple is 03 01 02 and whose others start with 0xFF adds one record with
     * time2m 1 and raises the totals by 3, 1 and 2.
     */
    private synchronized void resolveSnoreData(byte[] datas,final long startTime) {
        if (datas.length == 20) {
            // Each new frame cancels the pending report, so a report goes out only after 1.5 s
            // with no new 20-byte frame.
            stopTimer();
            for (int i = 2; i < datas.length; i = i + 3) {
                if(datas[i]!=(byte) 0xFF) {
                    time10m++;
                    Data2mDTO dto = new Data2mDTO();
                    dto.setTime2m(time10m);
                    dto.setSnore(datas[i]);
                    dto.setStop(datas[i + 1]);
                    dto.setMove(datas[i + 2]);
                    data2mDTOS.add(dto);
                    totalSnore = totalSnore + datas[i];
                    totalAntiSnore = totalAntiSnore + datas[i + 1];
                    totalMove = totalMove + datas[i + 2];
                }
            }
            // The task runs on the Timer's own thread, not the main thread, and holds the service's
            // lock as this method does. It captures the startTime held when the last frame arrived.
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    synchronized (BluetoothLeService.this) {
                        // Counters and time10m are reset only after the report is sent. The report
                        // keeps this burst's records and the next burst starts a new list;
                        // reportDtos is not reset here, it grows until cleanData() is called.
                        ReportDto report = new ReportDto();
                        report.setList(data2mDTOS);
                        data2mDTOS = new ArrayList<Data2mDTO>();
                        report.setSnoreTimes(totalSnore);
                        report.setStopTimes(totalAntiSnore);
                        report.setMoveTimes(totalMove);
                        report.setStartTime(startTime);
                        reportDtos.add(report);
                        // The message obj is the reportDtos list object itself, holding every
                        // report since the last cleanData().
                        sendMsg(BLE_SYNCDATA,handlerDev,reportDtos);
                        stopTimer();
                        time10m=0;
                        totalSnore=0;
                        totalAntiSnore = 0;
                        totalMove=0;
                    }
                }
            };
            // First run after 1500 ms; the task cancels the timer during that run, so it runs
            // once.
            timer.schedule(task,1500,1500);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same LocalBinder.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("test", "onUnbind");
        // After using a given device, you should make sure that
        // BluetoothGatt.close() is called
        // such that resources are cleaned up properly. In this particular
        // example, close() is
        // invoked when the UI is disconnected from the Service.
        close();
        // close() nulls mBluetoothGatt, so a later connect() creates a new GATT object.
        return super.onUnbind(intent);
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Clears the report history and the current burst under the service lock; the running totals
     * and time10m are left as they are.
     */
    public synchronized void cleanData() {
        reportDtos.clear();
        data2mDTOS.clear();
    }
    /**
     * Fetches the manager if missing and always refetches the adapter, without scanning; returns
     * false when either is unavailable.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Same address with an open GATT object reuses it through BluetoothGatt.connect(); otherwise a
     * new object is created with mGattCallback. A true result means a request was made, not that
     * the link is up.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.e(TAG,
                    "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device. Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            Log.e(TAG,
                    "Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                mac = address;   //设备的mac地址
                return true;
            } else {
                return false;
            }
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        MySharedPreferencesUtil.setMac(getApplicationContext(), device.toString());
        if (device == null) {
            Log.e(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the
        // autoConnect parameter to false.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        Log.w(TAG, "Trying to create a new connection.");
        // Recorded only on this new-connection path; the reuse path above sets mac alone.
        mBluetoothDeviceAddress = address;
        mac = address;   //设备的mac地址
        return true;
    }

    /**
     * Requests a disconnect and keeps the GATT object; the resulting STATE_DISCONNECTED callback
     * leads the receiver to close it.
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        Log.d("test", " mBluetoothGatt.disconnect()");
        mBluetoothGatt.disconnect();
    }

    /**
     * After this, connect() must create a new GATT object, since the reuse path needs
     * mBluetoothGatt.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            Log.d("test", "mBluetoothGatt.close()");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Asynchronous: the value arrives in onCharacteristicRead.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        Log.e("test", "readCharacteristic");
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * 写入数据
     *
     * @param data 要写入的数据
     */
    public void writeCharacteristic(byte[] data) {
        // Writes the bytes as given to IDfbb2 of service SeviceIDfbb0, returning quietly when
        // there is no GATT object or the service or characteristic is not found, as before
        // discovery. After a successful write, onCharacteristicWrite passes the characteristic to
        // broadcastUpdate, whose IDfbb2 branch parses 9-byte values.
        Log.e("test", "写入    writeCharacteristic>>----------------------------");
        if (mBluetoothAdapter == null || mBluetoothGatt == null || data == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        BluetoothGattService myBluetoothGattService = mBluetoothGatt
                .getService(UUID
                        .fromString(SampleGattAttributes.SeviceIDfbb0));
        if (myBluetoothGattService == null) {
            return;
        }
        BluetoothGattCharacteristic mBluetoothGattCharacteristic = myBluetoothGattService
                .getCharacteristic(UUID
                        .fromString(SampleGattAttributes.IDfbb2));
        if (mBluetoothGattCharacteristic == null) {
            return;
        }
        mBluetoothGattCharacteristic.setValue(data);
        mBluetoothGatt.writeCharacteristic(mBluetoothGattCharacteristic);
        Log.e("test", "写入完成>>----------------------");
    }

    /**
     * Sums bytes 1 to length-2 into a byte, wrapping past 127, and stores the sum in the last byte
     * in place; byte 0 is not summed. Example: {0x55, 0x01, 0x02, 0x00} becomes {0x55, 0x01, 0x02,
     * 0x03}; 0x7F + 0x01 gives -128. Arrays shorter than 3 give null.
     */
    private byte[] crcCheck(byte[] data) {
        if (data == null || data.length < 3) return null;
        byte lo = 0x00;
        Log.d("test", "发送-----------start-");
        for (int i = 1; i < data.length - 1; i++) {
            Log.d("test", "发送：：" + data[i]);
            lo += data[i];
        }

        Log.d("test", "发送-----------end-");
        Log.d("test", "发送crc：：" + lo);

        data[data.length - 1] = (lo);
        return data;
    }

    /**
     * The callbacks run on a Bluetooth binder thread; connection and discovery events become
     * broadcasts, and value events go through broadcastUpdate.
     */
    private void setBluetoothGattCallback() {
        mGattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                int newState) {
                String intentAction;
                Log.e(TAG, "onConnectionStateChange:-改变--");
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    intentAction = ACTION_GATT_CONNECTED;
                    broadcastUpdate(intentAction);
                    // Discovery starts right after the connect broadcast; its outcome arrives in
                    // onServicesDiscovered.
                    Log.i(TAG, "Attempting to start service discovery:"
                            + mBluetoothGatt.discoverServices());

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    intentAction = ACTION_GATT_DISCONNECTED;
                    System.err.println("Disconnected from GATT server.");
                    broadcastUpdate(intentAction);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                System.out.println("onServicesDiscovered..............=============");
                Log.e(TAG, "onServicesDiscovered:---");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                } else {
                    // On failure nothing is broadcast, so no notifications are requested for this
                    // connection.
                    Log.e(TAG, "onServicesDiscovered 有异常出现: " + status);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt,
                                             BluetoothGattCharacteristic characteristic, int status) {
                System.out.println("onCharacteristicRead..............==========");
                Log.e("test", "onCharacteristicRead---");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.e("test", "BluetoothGatt.GATT_SUCCESS");
                    broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt,
                                                BluetoothGattCharacteristic characteristic) {
                System.out.println("onCharacteristicChanged..............===============");
                Log.e(TAG, "onCharacteristicChanged:");
                // Changes from characteristics turned on in setCharacteristicNotification arrive
                // here.
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                System.out.println("onCharacteristicWrite......接收........==========");
                Log.e("test", "onCharacteristicWrite----");
                // A successful write goes through the same parsing as received data.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d("test", "BluetoothGatt.GATT_SUCCESS");
                    broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt,
                                          BluetoothGattDescriptor descriptor, int status) {
                Log.e("test", "onDescriptorWrite--");
                // The result is only logged; no retry is made.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.e(TAG,
                            "Callback: Wrote GATT Descriptor successfully.");
                } else {// 有异常
                    Log.e(TAG,
                            "Callback: Error writing GATT Descriptor: "
                                    + status);
                }
            }
        };
    }

    /**
     * Turns on local delivery of the characteristic's changes, then for IDfbb3 or IDfbb5 writes
     * ENABLE_NOTIFICATION_VALUE to its client configuration descriptor so the device starts
     * sending. A missing descriptor makes setValue throw, which is caught and logged.
     */
    public void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        boolean notificationSet = mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        Log.e("tets", "characteristic UUID：" + characteristic.getUuid().toString() + "  " + notificationSet);
        String uuid = characteristic.getUuid().toString();
        if (SampleGattAttributes.IDfbb3.equals(uuid)) {
            BluetoothGattDescriptor descriptor = characteristic
                    .getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
            try {
                descriptor
                        .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (mBluetoothGatt.writeDescriptor(descriptor)) {
                    Log.d("tets", "写入       mBluetoothGatt.writeDescriptor==true");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("tets", "写入       mBluetoothGatt.writeDescriptor==false");
            }
        } else if (SampleGattAttributes.IDfbb5.equals(uuid)) {
            BluetoothGattDescriptor descriptor = characteristic
                    .getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
            try {
                descriptor
                        .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (mBluetoothGatt.writeDescriptor(descriptor)) {
                    Log.d("tets", "写入       mBluetoothGatt.writeDescriptor==true");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("tets", "写入       mBluetoothGatt.writeDescriptor==false");
            }
        }
    }

    /**
     * Null without a GATT object; the list is filled once discovery has finished.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null)
            return null;
        return mBluetoothGatt.getServices();
    }

    /**
     * Target of scan results, time frames and snore reports; passing null stops them being sent.
     */
    public void setHandlerDev(Handler handlerDev) {
        this.handlerDev = handlerDev;

    }

    /**
     * Drops the message when handler is null; otherwise queues it on the handler's thread.
     */
    public void sendMsg(int what, Handler handler, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
    /**
     * Same, with arg set in arg1; BLE_STARTDATE uses it for the record count.
     */
    public void sendMsg(int what, Handler handler, Object object,int arg) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        msg.arg1 = arg;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
