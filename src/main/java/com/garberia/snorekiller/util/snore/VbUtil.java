/*
 * Plays one vibration burst whose rhythm depends on a level plus the user's stored strength, and
 * only while the stored switch is on; closeVb() cancels it.
 */
package com.garberia.snorekiller.util.snore;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;

public class VbUtil {
	private Context context;
	private Vibrator vibrator;//震动
	private long[] pattern;

	public VbUtil(Context mContext) {
		this.context = mContext;
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);//获取震动服务
	}
	public void closeVb() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
	public void loadVb(int level) {
		if (MySharedPreferencesUtil.getSwitch(context)) {//开启震动
			if (vibrator != null) {
				// Any running pattern is cancelled before the new one starts.
				vibrator.cancel();
			}
			int vbOff;
			int vbOn;
			Log.e("level", "未处理的 level   ::   " + level);

			Log.e("level", "MySharedPreferencesUtil.getStrength(context)   ::   " + MySharedPreferencesUtil.getStrength(context));

			// The level is raised by the stored strength and clamped to 1..9; e.g. 5 + 2 = 7 gives
			// 20 cycles of a 200 ms pause and 700 ms of vibration, 18000 ms in all.
			level = level+ MySharedPreferencesUtil.getStrength(context);

			Log.e("level", "处理过的 level   1::   " + level);
			level = level >= 9 ? 9 : level;
			Log.e("level", "处理过的 level   2::   " + level);
			level = level < 1 ? 1 : level;
			Log.e("level", "处理过的 level   3::   " + level);

			int s; // 震动次数
			switch (level) {
				case 1:
					s = 3;//s次震动
					vbOff = 350;
					vbOn = 2000;
					break;
				case 2:
					s = 4;
					vbOff = 350;
					vbOn = 1800;
					break;
				case 3:
					s = 5;
					vbOff = 350;
					vbOn = 1600;
					break;
				case 4:
					s = 6;
					vbOff = 250;
					vbOn = 1200;
					break;
				case 5:
					s = 7;
					vbOff = 250;
					vbOn = 1100;
					break;
				case 6:
					s = 8;
					vbOff = 250;
					vbOn = 1000;
					break;
				case 7:
					s = 20;
					vbOff = 200;
					vbOn = 700;
					break;
				case 8:
					s = 21;
					vbOff = 200;
					vbOn = 500;
					break;
				default:
					s = 22;
					vbOff = 200;
					vbOn = 400;
					break;
			}
			int len = 2 * s;
			pattern = new long[len];
			// Even slots hold the pause and odd slots the vibration, since the platform pattern
			// starts with a delay before the motor turns on; repeat -1 plays it once.
			for (int i = 0; i < len; i++) {
				pattern[i] = i % 2 == 0 ? vbOff : vbOn;
			}
			vibrator.vibrate(pattern, -1);
		}
	}
}
