/*
 * Lazily created shared holder for three Android Handler references (main, historical, calc) that
 * other code sets and reads, plus helpers that wrap values in a Message and send it. Once the
 * instance exists, both newInstance overloads return that same object. Every send helper builds a
 * fresh Message and silently drops it when the given handler is null.
 */
package com.garberia.snorekiller.util.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class MyHandlerUtil {
	private static MyHandlerUtil instance = null;
	private Handler mainHandler;
	private Handler historicalHandler;
	private Handler calcHandler;
	
	private static Context context;
	
	private MyHandlerUtil() {
		
	}

	/**
	 * Overwrites the static context on every call, even when the instance already exists.
	 */
	public static MyHandlerUtil newInstance(Context _context) {
		context = _context;
		if (instance == null) {
			instance = new MyHandlerUtil();
		}
		return instance;
	}
	
	public static MyHandlerUtil newInstance() {
		if (instance == null) {
			instance = new MyHandlerUtil();
		}
		return instance;
	}
	
	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}
	
	public void setHistoricalHandler(Handler historicalHandler) {
		this.historicalHandler = historicalHandler;
	}
	
	public Handler getMainHandler() {
		return mainHandler;
	}
	
	public Handler getHistoricalHandler() {
		return historicalHandler;
	}
	
	public void setCalcHandler(Handler calcHandler) {
		this.calcHandler = calcHandler;
	}
	
	public Handler getCalcHandler() {
		return calcHandler;
	}

	/**
	 * Static, so it can be called without obtaining the instance.
	 */
	public static void sendMsg(int flag, Handler handler, Object object) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = object;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * The int casts truncate toward zero, so a heartbeat of 72.9 arrives as arg1 72 and -0.5
	 * becomes 0.
	 */
	public void sendMsg(int flag, Handler handler, float heartbeat, float breathing) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = (int) heartbeat;
		msg.arg2 = (int) breathing;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	public void sendMsg(Handler handler, int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	public void sendMsg2(Handler handler, int what, int arg1, int arg2) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
}
