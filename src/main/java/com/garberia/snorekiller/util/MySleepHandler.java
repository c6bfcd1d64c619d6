/*
 * Keeps one lazily created shared instance holding a Handler that one caller sets and another
 * reads.
 */
package com.garberia.snorekiller.util;

import android.content.Context;
import android.os.Handler;

public class MySleepHandler {
	
	private Handler monitorHandler;
	
	private static MySleepHandler instance;
	
	private static Context context;
	
	public static MySleepHandler newInstance(Context _context){
		// The context is overwritten on every call, even when the instance already exists.
		context = _context;
		if(instance == null){
			instance = new MySleepHandler();
		}
		return instance;
	}
	
	
	public Handler getMonitorHandler() {
		return monitorHandler;
	}

	public void setMonitorHandler(Handler monitorHandler) {
		this.monitorHandler = monitorHandler;
	}
	
	
}
