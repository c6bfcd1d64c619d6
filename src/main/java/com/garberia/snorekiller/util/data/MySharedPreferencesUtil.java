/*
 * Stores the app's settings and session values in one private SharedPreferences file named by
 * PROJECTNAME, which every method reaches through getProjectSP. Each getter and setter pair works
 * on one fixed key with its own default, and most setters commit synchronously and return the
 * commit result. Login state is derived from the client key and member id, and cleanSp wipes the
 * whole file before writing a few defaults back. Serializable objects can also be kept under
 * caller-chosen keys as Base64 text of their Java serialization, in the same file.
 */
package com.garberia.snorekiller.util.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.garberia.snorekiller.util.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.security.MessageDigest;

/**
 * SharedPreferences工具类<br>
 * 获取SharedPreferences用以存储或简单文件操作
 */
public class MySharedPreferencesUtil {
	/**
	 * Name of the preferences file; changing it makes every value saved under the old name
	 * unreachable.
	 */
	public static final String PROJECTNAME = "funiatens";

	public static SharedPreferences getProjectSP(Context context) {
		// The platform keeps one instance per file name, so calling this again in every method
		// returns the same shared object rather than reopening the file.
		return context.getSharedPreferences(PROJECTNAME, Context.MODE_PRIVATE);
	}

	/**
	 * 设置当前时间
	 * 
	 * @return
	 * @param context
	 * @param time
	 */
	public static boolean setLocalTime(Context context, String time) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		// commit() writes to disk on the calling thread and returns false if the write failed; the
		// boolean setters hand that result back to the caller.
		return sp.edit().putString("local_time", time).commit();
	}

	/**
	 * 取出当前时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalTime(Context context) {
		// This default is the same string cleanSp writes back, so a reset key and a never-set key
		// read alike.
		return getProjectSP(context).getString("local_time",
				"1980-01-01 00:00:00");
	}

	/**
	 * 设置刷新时间
	 * 
	 * @param context
	 * @param time
	 * @return
	 */
	public static boolean setUpdateTime(Context context, String time) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("update_time", time).commit();
	}

	/**
	 * 取出刷新时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getetUpdateTime(Context context) {
		// Reads the key written by setUpdateTime, with the same fallback as getLocalTime.
		return getProjectSP(context).getString("update_time",
				"1980-01-01 00:00:00");
	}

	/**
	 * 保存生理参数的修改时间
	 * 
	 * @param context
	 * @param time
	 * @return
	 */
	public static boolean setBodyTime(Context context, String time) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("bodyTime", time).commit();
	}

	/**
	 * 获取生理参数的修改时间，默认为"0"
	 * 
	 * @param context
	 * @return
	 */
	public static String getBodyTime(Context context) {
		// The default "0" matches the value cleanSp stores after a reset.
		return getProjectSP(context).getString("bodyTime", "0");

	}

	public static boolean setOverlook(Context context, int version) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putInt("overlook_version", version).commit();
	}

	public static int getOverlook(Context context) {
		return getProjectSP(context).getInt("overlook_version", 0);
	}

	public static String getUserName(Context context) {
		// Null when never set, or after onClear or cleanSp, since clear removes this key.
		return getProjectSP(context).getString("userName", null);
	}

	public static boolean setUserName(Context context, String userName) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("userName", userName).commit();
	}

	/**
	 * The stored SHA-256 digest of the password (Base64), not the password itself.
	 */
	public static String getPassWord(Context context) {
		return getProjectSP(context).getString("passWord", null);
	}

	public static boolean setPassWord(Context context, String passWord) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		try {
			// The password is hashed with SHA-256 over its UTF-8 bytes and stored as Base64
			// without line breaks, so a check must hash the entered text the same way and compare
			// the strings. A null argument passes null to putString, which removes the key.
			return sp.edit().putString("passWord", passWord == null ? null : Base64.encodeToString(MessageDigest
					.getInstance("SHA-256").digest(passWord.getBytes("UTF-8")), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			// Any failure, such as the digest algorithm being unavailable, is logged and reported
			// as false, with nothing written.
			e.printStackTrace();
			return false;
		}
	}

	public static String getCilenKey(Context context) {
		// The value is kept under "clientKey"; isLoginIn treats null as logged out.
		return getProjectSP(context).getString("clientKey", null);
	}

	public static boolean setCilenKey(Context context, String clientKey) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("clientKey", clientKey).commit();
	}

	public static boolean setMemberId(Context context, int memberId) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putInt("memberId", memberId).commit();
	}

	public static int getMemberId(Context context) {
		// -1 means no member; isLoginIn tests for it and cleanSp writes it back.
		return getProjectSP(context).getInt("memberId", -1);
	}

	public static boolean setFamilyId(Context context, int familyId) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putInt("familyId", familyId).commit();
	}

	public static int getListSize(Context context) {
		return getProjectSP(context).getInt("ListSize", 0);
	}

	public static boolean setListSize(Context context, int ListSize) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putInt("ListSize", ListSize).commit();
	}

	public static int getFamilyId(Context context) {
		return getProjectSP(context).getInt("familyId", -1);
	}

	public static boolean setName(Context context, String name) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("name", name).commit();
	}

	public static boolean setOpenTime(Context context, String time) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("OpenTime", time).commit();
	}

	public static String getOpenTime(Context context) {
		return getProjectSP(context).getString("OpenTime", null);
	}

	public static boolean setSynedNum(Context context, int synedNum) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putInt("SynedNum", synedNum).commit();
	}

	public static int getSynedNum(Context context) {
		return getProjectSP(context).getInt("SynedNum", 0);
	}

	public static String getName(Context context) {
		return getProjectSP(context).getString("name", null);
	}

	public static boolean setMac(Context context, String mac) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("mac", mac).commit();
	}

	public static String getMac(Context context) {
		return getProjectSP(context).getString("mac", null);
	}

	public static boolean setDeviceMac(Context context, String mac) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		// The MAC is kept under key "Device", apart from the "mac" key that setMac uses.
		return sp.edit().putString("Device", mac).commit();
	}

	public static String getDeviceMac(Context context) {
		return getProjectSP(context).getString("Device", null);
	}

	public static boolean setDeviceName(Context context, String deviceName) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("DeviceName", deviceName).commit();
	}

	public static String getDeviceName(Context context) {
		return getProjectSP(context).getString("DeviceName", "SNORE");
	}

	public static boolean setTempSleepID(Context context, String SleepId) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("SleepID", SleepId).commit();
	}

	public static String getTempStartTime(Context context) {
		return getProjectSP(context).getString("TempStartTime", null);
	}

	public static boolean setTempStartTime(Context context,
			String TempStartTime) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("TempStartTime", TempStartTime).commit();
	}

	public static String getTempEndTime(Context context) {
		return getProjectSP(context).getString("TempEndTime", null);
	}

	public static boolean setTempEndTime(Context context, String TempEndTime) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("TempEndTime", TempEndTime).commit();
	}

	public static String getTempSleepID(Context context) {
		return getProjectSP(context).getString("SleepID", null);
	}

	public static boolean setPhotoUrl(Context context, String photoUrl) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return sp.edit().putString("photoUrl", photoUrl).commit();
	}

	public static String getPhotoUrl(Context context) {
		return getProjectSP(context).getString("photoUrl", null);
	}

	public static boolean isLoginIn(Context context) {
		String clientKey = MySharedPreferencesUtil.getCilenKey(context);
		int memberId = MySharedPreferencesUtil.getMemberId(context);
		// Both values must be present: a stored client key with member id -1, or a member id
		// without a key, counts as logged out.
		if (clientKey != null && memberId != -1) {
			L.e("MySharedPreferencesUtil", " 登陆了");
			return true;
		} else {
			L.e("MySharedPreferencesUtil", " 没有 登陆");
			return false;
		}
	}

	/**
	 * 清空并重置本地保存的数据
	 */
	public static void cleanSp(Context context) {
		// onClear removes every key first, including the device and vibration settings, so those
		// fall back to their getter defaults too. Each following call then commits on its own: the
		// null writes remove keys, while member id, body time and local time are stored as
		// explicit values.
		MySharedPreferencesUtil.onClear(context);
		MySharedPreferencesUtil.setCilenKey(context, null);
		MySharedPreferencesUtil.setMemberId(context, -1);
		MySharedPreferencesUtil.setPhotoUrl(context, null);
		MySharedPreferencesUtil.setName(context, null);
		MySharedPreferencesUtil.setBodyTime(context, "0");
		MySharedPreferencesUtil.setLocalTime(context, "1980-01-01 00:00:00");
	}

	public static void setTempData() {
	}

	public static void onClear(Context context) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		SharedPreferences.Editor editor = sp.edit();
		// clear() is only queued in the editor and takes effect at commit, which blocks until the
		// write finishes.
		editor.clear();
		editor.commit();
	}

	public static <T> T getValue(Context context, String key, Class<T> clazz) {
		// A null context fails here with this RuntimeException instead of failing later inside
		// getSharedPreferences.
		if (context == null)
			throw new RuntimeException("请先调用带有context，name参数的构造！");
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		return MySharedPreferencesUtil.getValue(key, clazz, sp);
	}

	/**
	 * 保存Mac地址和UUID
	 * 
	 * @param context
	 * @param key
	 *            表名,键
	 * @param object
	 *            数值
	 */
	public static void setMacAndUUID(Context context, String key, Object object) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			// writeObject needs a Serializable object; otherwise it throws an IOException
			// subclass, which the catch below logs, so nothing is stored and the caller is not
			// told.
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Flag 0 is Base64.DEFAULT, which inserts line breaks; getMacAndUUID decodes with the
			// same flag.
			String objectVal = new String(Base64.encode(baos.toByteArray(), 0));
			SharedPreferences.Editor editor = sp.edit();
			// The caller's key lives in the same file as the fixed keys, so it can overwrite one
			// of them, and onClear and cleanSp wipe it too.
			editor.putString(key, objectVal);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取保存的Mac地址和UUID
	 * 
	 * @param context
	 * @param key
	 *            表名,键
	 * 
	 * @return 反序列化得到的对象，不存在时为null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getMacAndUUID(Context context, String key) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		Object object = null;
		// An absent key returns null without any decoding.
		if (sp.contains(key)) {
			String objectVal = sp.getString(key, null);
			// If the key holds text that is not valid Base64, decode throws
			// IllegalArgumentException, which none of the catches below handle.
			byte[] buffer = Base64.decode(objectVal, 0);
			bais = new ByteArrayInputStream(buffer);
			try {
				ois = new ObjectInputStream(bais);
				object = ois.readObject();
			} catch (StreamCorruptedException e) {
				// Every read or class failure is only logged, leaving object null, so the method
				// returns null.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bais != null) {
						bais.close();
					}
					if (ois != null) {
						ois.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The cast is unchecked: if T does not match the stored object, the ClassCastException
		// shows up where the caller assigns the result.
		return (T) object;
	}

	public static void setSwitch(Context context, boolean flg) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		// Unlike the boolean setters above, this setter and the other void setters below drop the
		// commit result.
		sp.edit().putBoolean("switch", flg).commit();
	}

	public static boolean getSwitch(Context context) {
		// The switch reads as on until it is saved as false.
		return MySharedPreferencesUtil.getProjectSP(context).getBoolean(
				"switch", true);
	}

	public static void remove(Context context, String key) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		SharedPreferences.Editor editor = sp.edit();
		// After removal, the typed getters fall back to their defaults.
		editor.remove(key);
		editor.commit();
	}

	public static void setStrength(Context context, int flg) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		sp.edit().putInt("strength", flg).commit();
	}

	public static int getStrength(Context context) {
		// Defaults when unset: strength 1, vblv 1, maxVbLv 2, SnoreTimes 3 and InSleepTime 15.
		return MySharedPreferencesUtil.getProjectSP(context).getInt("strength",
				1);
	}

	public static void setVbLv(Context context, int lv) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		sp.edit().putInt("vblv", lv).commit();
	}

	public static int getVbLv(Context context) {
		return MySharedPreferencesUtil.getProjectSP(context).getInt("vblv", 1);
	}

	public static void setMaxVbLv(Context context, int lv) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		sp.edit().putInt("maxVbLv", lv).commit();
	}

	public static int getMaxVbLv(Context context) {
		return MySharedPreferencesUtil.getProjectSP(context).getInt("maxVbLv",
				2);
	}

	public static void setSnoreTimes(Context context, int lv) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		sp.edit().putInt("SnoreTimes", lv).commit();
	}

	public static int getSnoreTimes(Context context) {
		return MySharedPreferencesUtil.getProjectSP(context).getInt(
				"SnoreTimes", 3);
	}

	public static void setInSleepTime(Context context, int position) {
		SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
		sp.edit().putInt("InSleepTime", position).commit();
	}

	public static int getInSleepTime(Context context) {
		return MySharedPreferencesUtil.getProjectSP(context).getInt(
				"InSleepTime", 15);
	}

	/**
	 * Chooses the typed getter by comparing clazz by identity with each boxed class, so only
	 * exactly these five classes are read. Its defaults differ from the fixed getters: for
	 * "memberId", an absent key gives 0 here but -1 from getMemberId, and a missing String gives
	 * "" rather than null.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getValue(String key, Class<T> clazz,
			SharedPreferences sp) {
		// The type is told by the class itself, so Integer, Long, Boolean and Float, which have no
		// no-arg constructor to make an instance from, are read as well as String.
		if (clazz == Integer.class) {
			// If the key holds a value of another type, getInt throws ClassCastException rather
			// than returning the default.
			return (T) Integer.valueOf(sp.getInt(key, 0));
		} else if (clazz == String.class) {
			return (T) sp.getString(key, "");
		} else if (clazz == Boolean.class) {
			return (T) Boolean.valueOf(sp.getBoolean(key, false));
		} else if (clazz == Long.class) {
			return (T) Long.valueOf(sp.getLong(key, 0L));
		} else if (clazz == Float.class) {
			return (T) Float.valueOf(sp.getFloat(key, 0F));
		}
		// Reached for any unsupported class, not only when the key is absent.
		L.e("system", "无法找到" + key + "对应的值");
		return null;
	}

}
