/*
 * Holds BLE constants and static sleep-time state, and turns birthdays in yyyy-MM-dd form into
 * ages and month counts. initSleepTime chains getAgeByBirthday and getMonth(String) to set the
 * static sleepCountTime from age bands. The date helpers build a new SimpleDateFormat on each
 * call, using the device's default locale and time zone, and every comparison is made against the
 * current clock.
 */
package com.garberia.snorekiller.util.data;

import android.content.Context;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserUtil {
	
	/**
	 * 搜索设备循环时间
	 */
	public final static int BLE_SEARCHTIME1 = 10000;
	public final static int BLE_SEARCHTIME2 = 15000;

	public final static int BLE_SEARCH = 80001;
	public final static int BLE_CONNECTING = 80002;
	public final static int BLE_CONNECTED = 80003;
	public final static int BLE_DISCONNECTED = 80004;
	public final static int BLE_BATTERY = 80005;


	/**
	 * Starts at 12 and is overwritten by initSleepTime according to the age band.
	 */
	public static float sleepCountTime = 12;
	
	public static float nowSleepTotalTime = 0f;
	public static float resultSleepTotalTime = 0f;
	public static boolean isDisConnected = false;
	
	
	/**
	 * 判断语言是否为中文
	 * 
	 * @return
	 */
	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Only the language code is compared, so every Chinese region and script variant counts as
		// Chinese.
		return locale.getLanguage().endsWith("zh");
	}

	/**
	 * 将Date转换为说定格式字符串的日期
	 * 
	 * @param
	 * @return
	 */
	public static String ConverToString(Date date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}

	/**
	 * 将String转换为说定格式Date格式日期
	 * 
	 * @param
	 * @return
	 */
	public static Date ConverToDate(String strDate) throws Exception {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// parse throws ParseException for text that does not begin with a yyyy-MM-dd date; lenient
		// parsing rolls a month 13 over into the next year.
		return df.parse(strDate);
	}

	/**
	 * 通过生日计算年龄
	 * 
	 * @param day
	 * @return
	 * @throws Exception
	 */
	public static int getAge(String day) throws Exception {
		Date birthDay = UserUtil.ConverToDate(day);
		Calendar cal = Calendar.getInstance();

		// A birthday later than now is rejected; a birthday earlier today passes and gives age 0.
		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		// Example: years 30 apart, current month index 3 and birth month index 5 give 29; in the
		// same month, current day 10 and birth day 12 also give 29.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				age--;
			}
		}

		return age;
	}

	/**
	 * 计算年龄
	 * 
	 * @param birthday
	 * @return
	 */
	public static int getAgeByBirthday(String birthday)
	{

		int age;
		try
		{
			String nowDate = getDateFormatToString(null);
			Log.d("test", "nowDate::" + nowDate);

			String dateTimeParts[] = nowDate.split(" ");
			String dateNow[] = dateTimeParts[0].split("-");
			String dateBir[] = birthday.split("-");

			Log.d("lgc", "dateNow[0]::" + dateNow[0]);
			Log.d("lgc", "dateBir[0]::" + dateBir[0]);
			age = Integer.parseInt(dateNow[0])
					- Integer.parseInt(dateBir[0]);
			if (Integer.parseInt(dateNow[1]) < Integer.parseInt(dateBir[1]))
			{
				age -= 1;
			}
			else if (Integer.valueOf(dateNow[1]) == Integer.valueOf(dateBir[1]))
			{
				if (Integer.parseInt(dateNow[2]) < Integer.parseInt(dateBir[2]))
				{
					age -= 1;
				}
			}
		}
		catch (Exception e)
		{
			// Any parse or index failure, such as a birthday without two dashes, gives age 1.
			age = 1;
		}
		// A future birthday would give a negative age, which is also clamped to 1, so 0 only comes
		// from a birthday less than a year ago.
		if (age < 0)
		{
			age = 1;
		}

		return age;
	}

	/**
	 * 
	 * @param format
	 *            时间的格式，传入null是转换成：yyyy-MM-dd HH:mm:ss
	 * @return 当前时间
	 */
	public static String getDateFormatToString(String format) {
		Date myDate = new Date(); // 获取当前时间
		if (format == null) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(myDate);
	}

	/**
	 * 
	 * @param str
	 *            开始日期，格式为：yyyy-MM-dd
	 * @return 到当前日期相差的月数
	 */
	public static long getMonth(String str) {
		long monthday = 0;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date startTime = format.parse(str);
			Date endTime = new Date();

			Calendar starCal = Calendar.getInstance();
			starCal.setTime(startTime);

			int sYear = starCal.get(Calendar.YEAR);
			int sMonth = starCal.get(Calendar.MONTH);
			int sDay = starCal.get(Calendar.DATE);

			Calendar endCal = Calendar.getInstance();
			endCal.setTime(endTime);
			int eYear = endCal.get(Calendar.YEAR);
			int eMonth = endCal.get(Calendar.MONTH);
			int eDay = endCal.get(Calendar.DATE);

			// Counts whole calendar months, plus one when today's day of month is later than the
			// start's. Example: start day 5, today day 20, two calendar months later gives 3; with
			// today day 3 it gives 2.
			monthday = ((eYear - sYear) * 12 + (eMonth - sMonth));
			Log.e("lgc", "monthday  " + monthday);
			Log.e("lgc", "sDay  " + sDay);
			Log.e("lgc", "eDay  " + eDay);
			if (sDay < eDay) {
				monthday = monthday + 1;
			}

		} catch (ParseException e) {
			monthday = 0;
			Log.e("lgc", "获取相差月数失败");
		}

		return monthday;
	}
	
	public static void initSleepTime(String birthday)
	{
		int age = getAgeByBirthday(birthday);
		if (age == 0)
		{
			long m = getMonth(birthday);
			// Under a year old: a count of 4 or less, getMonth's rounding up included, sets 14; a
			// count up to 12 sets 12.
			if (m <= 4)
			{
				Log.e("lgc", "睡眠14个小时  "+m);
				sleepCountTime = 14;
			}
			else if (m <= 12)
			{
				sleepCountTime = 12;
				Log.e("lgc", "睡眠12个小时  "+m);
			}
		}
		else
		{
			// The bands use inclusive upper bounds: ages 1–2 give 11, 3–5 give 10, 6–13 give 9,
			// and above 13 give 8.
			if (age <= 2)
			{
				long m = getMonth(birthday);
				Log.e("lgc", "睡眠 11个小时age<=2 "+age+"  ,m: "+m);
				sleepCountTime = 11;
			}
			else if (age <= 5)
			{
				Log.e("lgc", "睡眠10个小时 age<=5"+age);
				sleepCountTime = 10;
			}
			else if (age <= 13)
			{
				Log.e("lgc", "睡眠9个小时 age<=13"+age);
				sleepCountTime = 9;
			}
			else
			{
				Log.e("lgc", "睡眠8个小时age>13 "+age);
				sleepCountTime = 8;
			}

		}
	}
	
	public static int getMonth(Date startDate){
		Date currentDate = new Date();
		int monthday;
		
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(startDate);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(currentDate);
		
		// temp is tomorrow, so its day being 1 means today is the last day of the month.
		Calendar temp = Calendar.getInstance();
		temp.setTime(currentDate);
		temp.add(Calendar.DATE, 1);
		
		int year = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
		int month = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
		
		// Example: the start is on the 1st and today is the last day of the month two months on,
		// so the month difference of 2 plus 1 gives 3, because today completes the third month.
		if (startCalendar.get(Calendar.DATE) == 1 && temp.get(Calendar.DATE) == 1) {
			//如果开始日期和结束日期都是1号，如开始时间2013-6-1，结束时间2013-7-1或者2013-6-1到2013-8-1，那么月份差就是月数差+1
			monthday = year * 12 + month + 1 ;
		} else if (startCalendar.get(Calendar.DATE) != 1 && temp.get(Calendar.DATE) == 1) {
			//如果不是开始时间不是1号，结束时间是1号,如从2013-6-2到2013-7-1那么月份差其实还不到1个月，但由于加了一天所以会显示一个月，实际应该是0个月； 所以相差月数就是月数差的值也就是month的值，而不用+1
			monthday = year * 12 + month;
		} else if (startCalendar.get(Calendar.DATE) == 1 && temp.get(Calendar.DATE) != 1) {
			//如果开始时间是1号，结束时间不是1号,如从2013-6-1到2013-7-9那么月份差实际是1个月，而由于加了一天本来应该是1个月不应该+1，所以相差月数就是month的值
			monthday = year * 12 + month -1 +1 ;
			
		} else {
			// 月数差减一为负时返回0
			monthday = year * 12 + month - 1 < 0 ? 0 : year * 12 + month;
		}
		// Only the last branch clamps to 0; the other three return year*12+month as adjusted, even
		// when that is negative.
		return monthday;
	}

}
