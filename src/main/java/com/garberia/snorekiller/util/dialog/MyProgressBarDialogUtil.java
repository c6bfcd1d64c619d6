/*
 * Keeps one current progress dialog in a static field so other code can show and close it. Each
 * show or getDialog call builds a new dialog and replaces the field, so later calls act only on
 * the newest one. The dismiss2Msg variants set final text and then post a delayed dismiss on a
 * Handler tied to the calling thread's Looper. They must therefore run on a thread that has a
 * Looper.
 */
package com.garberia.snorekiller.util.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class MyProgressBarDialogUtil {
	public static MyProgressBarDialog dialog;

	public static void show(Context context,int msg) {
        Log.e("show", "show: " );

		dialog = new MyProgressBarDialog(context);
		dialog.setMsg(msg);
		dialog.show();
	}

	/**
	 * Builds and stores the dialog without showing it; the caller must call show.
	 */
	public static MyProgressBarDialog getDialog(Context context,String msg) {
		dialog = new MyProgressBarDialog(context);
		dialog.setMsg(msg);
		return dialog;
	}

	public static void show(Context context) {
		dialog = new MyProgressBarDialog(context);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void setMsg(int id) {
		if (dialog != null) {
			dialog.setMsg(id);
		}
	}

	public static void dismiss2Msg(int id) {
        Log.e("show","dismiss2Msg");
		if (dialog != null) {
			dialog.setMsg(id);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Reads the field when the delay ends, so a dialog shown in the meantime is
					// the one that gets closed.
					dismiss();
				}
			}, 1000);
		}
	}

	public static void dismiss2Msg2(int id) {
        Log.e("show","dismiss2Msg");
		if (dialog != null) {
			dialog.setMsg(id);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					dismiss();
				}
			}, 2500);
		}
	}

	public static void dismiss2Msg(int titleId,int contentId) {
		dialog.setFinishText(titleId,contentId);
		new Handler().postDelayed(new Runnable() {
			public void run() {

				dismiss();
			}
		}, 1000);
	}
	public static void dismiss2Msg(String title,String content) {
		dialog.setFinishText(title,content);
		new Handler().postDelayed(new Runnable() {
			public void run() {

				dismiss();
			}
		}, 1000);
	}
	public static void dismiss2Msg(String msg) {
		if (dialog != null) {
			dialog.setMsg(msg);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					dismiss();
				}
			}, 2000);
		}
	}

	public static void remove() {
		if (dialog != null) {
			dialog.cancel();
		}
	}
}
