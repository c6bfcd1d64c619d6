/*
 * Shows the bonded Bluetooth device kept in preferences, lists devices found by a scan, and lets
 * the user unbind that device or open firmware update. onCreate empties the shared device list in
 * Utils and builds a handler that both MyHandlerUtil and the list adapter receive. initView then
 * fills the bonded panel and calls openBluetooth, which turns the adapter on, stops any earlier
 * service, and binds and starts BluetoothLeService2 after 2 s. Messages with what 10 add a
 * BluetoothDevice to the list, while 102 and 104 re-read the bonded device and empty the list.
 */
package com.garberia.snorekiller.me;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.update.Utils;
import com.garberia.snorekiller.util.ble.BleListAdapter;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.handler.MyHandlerUtil;
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.omeview.CircleProgress;
import com.garberia.snorekiller.util.photo.SettingUtil;
import com.garberia.snorekiller.util.service.BluetoothLeService2;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;

public class MyDeviceActivity extends MyActivity implements View.OnClickListener {
	private TextView mBleDeviceTitle,mBleBondedTitle,mBleBondedName,mBleBonded,mBleBondedMac;
	private Button mUpgrade_btn;
	private ListView mListView;
	private BleListAdapter bleListAdapter;
	private BluetoothLeService2 mBluetoothLeService;
	public BluetoothAdapter mBTAdapter = null;
	private CircleProgress circleProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.snore_activity_my_device);
		// The list is static in Utils, so clearing it here keeps devices from an earlier visit out
		// of this screen.
		Utils.getBleList().clear();
		// initHandler must run before initView, because initView hands handler to the adapter.
		initHandler();
		initTitleBar();
		initView();
	}
	
	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 10:// 扫描到设备时
					// The device in msg.obj is added to the shared list, and the adapter is
					// redrawn from that same list.
					Utils.addBleList((BluetoothDevice)msg.obj,0);
					bleListAdapter.update(Utils.getBleList());
					break;
				// 102 and 104 fall through to one branch: the bonded panel is rebuilt from
				// preferences and the scan list is emptied.
				case 102:// 绑定成功
				case 104:// 绑定成功解除绑定成功
					MyDeviceActivity.this.setBindingStatus();
					Utils.getBleList().clear();
					bleListAdapter.update(Utils.getBleList());
					break;
				}
			}
		};
		MyHandlerUtil.newInstance().setCalcHandler(handler);
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		MyTitlebarUtil.showTitleName(activity, R.string.device_my_device);
		MyTitlebarUtil.showIbLeft(activity, R.mipmap.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void initView() {
		mBleDeviceTitle = (TextView)findViewById(R.id.ble_device_title);
		mBleBondedTitle = (TextView)findViewById(R.id.ble_bonded_title);
		mUpgrade_btn = (Button)findViewById(R.id.me_btn_update);
		mUpgrade_btn.setOnClickListener(this);
		mBleBonded = (TextView)findViewById(R.id.ble_bonded);
		mBleBonded.setOnClickListener(this);
		mBleBondedMac = (TextView)findViewById(R.id.ble_bonded_mac);
		mBleBondedName = (TextView)findViewById(R.id.ble_bonded_name);
		mListView = (ListView)findViewById(R.id.device_list);
		bleListAdapter = new BleListAdapter(context);
		bleListAdapter.setHandler(handler);
		mListView.setAdapter(bleListAdapter);
		// 绑定状态设置
		setBindingStatus();
		circleProgress = (CircleProgress)findViewById(R.id.about_circleprogress);
		circleProgress.setVisibility(View.VISIBLE);
		circleProgress.startAnim();
		openBluetooth();
	}
	
	private void setBindingStatus() {
		// A non-null stored MAC counts as bonded; INVISIBLE instead of GONE keeps the panel's
		// space in the layout.
		if(MySharedPreferencesUtil.getDeviceMac(context)!=null) {
			// 有绑定的设备
			mBleBonded.setVisibility(View.VISIBLE);
			mBleBondedMac.setVisibility(View.VISIBLE);
			mBleBondedName.setVisibility(View.VISIBLE);
			mBleBondedMac.setText(MySharedPreferencesUtil.getDeviceMac(context));
			mBleBondedName.setText(MySharedPreferencesUtil.getDeviceName(context));
		} else {
			// 没有绑定设备
			mBleBonded.setVisibility(View.INVISIBLE);
			mBleBondedMac.setVisibility(View.INVISIBLE);
			mBleBondedName.setVisibility(View.INVISIBLE);
		}
	}
	
	private void openBluetooth() {
		Log.d("sherlock", "  开启蓝牙服务");
		// The adapter is looked up only once; on hardware without Bluetooth it stays null and the
		// enable step is skipped.
		if (mBTAdapter == null) {
			mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (mBTAdapter !=null && !mBTAdapter.isEnabled()) {
			// 蓝牙未开启时打开蓝牙
			mBTAdapter.enable();
		}
		// A service from an earlier call is stopped first, so only one bind is active when the
		// delayed bind runs.
		if (mBluetoothLeService!=null){
			Log.e("oksa", "openBleByPhone,,,,---------1---服务不为空、、关闭蓝牙服务、、、");
			stopService();
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A screen destroyed within the 2 s binds and starts nothing.
				if (isDestroyed()) {
					return;
				}
				// The flag is set before binding so that stopService knows an unbind is due.
				SettingUtil.isRegistered=true;
				Log.e("oksa", "-----------------------2----------开启蓝牙服务：：：：：：：：：：：：：：：：");
				Intent gattServiceIntent = new Intent(context,BluetoothLeService2.class);
				context.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
				activity.startService(gattServiceIntent);
			}
		}, 2000);
	}
	
	private void stopService() {
		try {
			// All errors are swallowed; since finish and onDestroy both call this, a second unbind
			// of the same connection throws and is caught here.
			if (SettingUtil.isRegistered) {
				context.unbindService(mServiceConnection);
			}
			if (mBluetoothLeService != null) {
				mBluetoothLeService.scanLeDevice(false);	
			}
			Intent bcIntent = new Intent(context, BluetoothLeService2.class);
			activity.stopService(bcIntent);
		} catch (Exception e) {
		}
	}
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// The binder is cast to the service's LocalBinder; if initialize fails the screen
			// finishes, which also runs stopService.
			mBluetoothLeService = ((BluetoothLeService2.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				activity.finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Clearing the field here means the check in openBluetooth finds no live service.
			if (mBluetoothLeService != null) {
				mBluetoothLeService.close();
				mBluetoothLeService = null;
			}
			
			
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_btn_update: // 设备更新
			jumpActivity(context, FirmWareUpdataActivity.class);
			break;
		case R.id.ble_bonded: // 解除绑定
			// The unbind request sends the member id as a string, the client key and the stored
			// MAC, and reports back through handler.
			SnorekillerJsonUtil.UnBindingDevice(context, handler, MySharedPreferencesUtil.getMemberId(context)+"", MySharedPreferencesUtil.getCilenKey(context), MySharedPreferencesUtil.getDeviceMac(context));
			break;
		}
	}
	
	@Override
	public void finish() {
		// finish also stops the service, so leaving by the back button releases it before
		// onDestroy.
		super.finish();
		stopService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopService();
	}
	
}
