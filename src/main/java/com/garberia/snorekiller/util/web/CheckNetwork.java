/*
 * Tests whether the device's active network reports itself available, in two forms. One only
 * returns the result, and the other also shows a dialog offering the system settings when no
 * network is usable. Both read the ConnectivityManager from the given Context.
 */
package com.garberia.snorekiller.util.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.garberia.snorekiller.R;

public class CheckNetwork {
	/**
	 * 检测网络连接，无网络时弹出设置提示
	 */
	public static boolean checkNetwork(final Context myContext) {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the flag stays false in
		// that case.
		if (cm.getActiveNetworkInfo() != null) {
			flag = cm.getActiveNetworkInfo().isAvailable();
		}
		if (!flag) {
			// show() does not wait for the user, so false is returned before either button is
			// pressed.
			AlertDialog.Builder b = new AlertDialog.Builder(myContext).setMessage(R.string.checknet_nonet_to_link);
			b.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Above API level 10 the general settings screen opens; on level 10 and below
					// the wireless settings screen opens instead.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						myContext.startActivity(new Intent(
								android.provider.Settings.ACTION_SETTINGS));
					} else {
						myContext.startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			}).setNeutralButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener() {//添加取消
						public void onClick(DialogInterface dialog,
								int which) {
							// Cancel only dismisses the dialog, and the earlier false result
							// stands.
							dialog.cancel();
						}
					}).create();
			b.show();
		}
		return flag;
	}
	
	/**
	 * 检测网络连接
	 */
	public static boolean isNetworkAvailable(final Context myContext) {
		// Performs the same check as checkNetwork without showing any dialog, so callers can test
		// quietly.
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null) {
			flag = cm.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}
}
