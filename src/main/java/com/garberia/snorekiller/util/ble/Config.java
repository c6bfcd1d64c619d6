/*
 * Application subclass that, when the app process starts, builds an Alink login adapter, gives it
 * this context and initializes it against the online environment. It then starts the Alink SDK
 * with the app key and that adapter. It also holds two Handlers that screens can share through the
 * application object.
 */
package com.garberia.snorekiller.util.ble;

import android.app.Application;
import android.os.Handler;

import com.alibaba.sdk.android.openaccount.Environment;
import com.aliyun.alink.AlinkSDK;
import com.aliyun.alink.business.login.IAlinkLoginCallback;
import com.garberia.snorekiller.ali.OAAlinkLoginAdapterImpl;

public class Config extends Application {

	//云平台创建的应用Key
	public static String appkey =  "YOUR_APP_KEY";
	
	
	/**
	 * Handlers set and read by other parts of the app; each is null until its setter is called.
	 */
	private Handler historicalHandler;

	private Handler mainHandler;

	public Handler getHistoricalHandler() {
		return historicalHandler;
	}

	public void setHistoricalHandler(Handler historicalHandler) {
		this.historicalHandler = historicalHandler;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		//SDK登录模块
		OAAlinkLoginAdapterImpl loginAdapter = new OAAlinkLoginAdapterImpl();
		loginAdapter.initContext(this);
		//设置工程Env, Environment.ONLINE
		Environment env = Environment.ONLINE;
		IAlinkLoginCallback alinkLoginCallback = new IAlinkLoginCallback(){
		    public void onSuccess(){

		    }
		    public void onFailure(int code, String msg){

		    }
		};
		loginAdapter.init(this,env,alinkLoginCallback);
		
		
		//初始化SDK通道
		AlinkSDK.init(this, appkey, loginAdapter);
	}
	
}
