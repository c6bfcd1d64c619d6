/*
 * Holds app-wide settings as static constants and mutable static flags shared across the app. It
 * also has accessors that read and write one private SharedPreferences file through getProjectSP,
 * keying some values by user id or by version name. A second group formats times: the current
 * time, a start date some months back, and the span between two timestamps as zero-padded HH:mm:ss
 * text. ReadTxtFile feeds getDistanceTime with the first and last timestamps of a comma-separated
 * text file. Each setter writes with commit(), so a get that follows a set on the same key sees
 * the new value.
 */
package com.garberia.snorekiller.util.photo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.dbhelper.SoftParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SettingUtil {
	
	public static final int mLineCount = 20;
    public static int PAGE =1;
	public static int ROW=30;
	
	public static String frequencyFileName ="";
	public static String bleName ="";
	public static String bleNameHis ="";
	public static boolean isOpenBle =false;
    public static boolean isOpenBle2 =false;
    public static boolean isRegistered=false;
    public static boolean isMove=false;
    public static int m_mbBufLen =0;
    /**
     * volatile, so a write from one thread is visible to reads on other threads without locking;
     * the other mutable statics here carry no such guarantee.
     */
    public static volatile boolean isFastForward =false;
    public static int maxNum=0;
    public static int num=2;
    public static final int HBREATHING_VALUE =2500;
    public static final int BREATHING_H =40;
    public static final int BREATHING_L =10;
    public static final int HR_H =95;
    public static final int HR_L =56;
    public static final int HTIME =700;
    public static final double HR_VALUE =4.375;

    public static final int MAXCOUNT =10;
    public static final int MAXCOUNT2 =100;


    /**
     * Not final: getPICTURE_SAVE_PATH overwrites it with the stored preference, so after that call
     * it holds the stored path rather than this default.
     */
    public static String PICTURE_SAVE_PATH = "/garberia/snorekiller/ask/";
    public static String DB_SAVE_PATH = "/garberia/snorekiller/databases/";
    public static final String ISSAVEPIC="isSavePic";
	public static final String PROJECTNAME="enjoyhealth";
	private static int healthStatusType;
	private static String healthStatusContent;
	private static String lifeStyleContent;
	private static boolean isFirstRun;
    /**
     * Preference keys used by the accessors below, all inside the single PROJECTNAME preference
     * file.
     */
    public static final String INITRECORDUSERID="InitRecordUserId";
    public static final String PICSAVESIZE="picSaveSize";
    public static final String ASKTOPICJSON="askTopicJson";
    public static final String ISHASUPDATEASKTOPICJSON="isHasUpdateAskTopicJson";
    public static final String ISWIFISYNC="isWifiSync";
    public static final String ISPN_MSG="isPN_Msg";
    /**
     * Codes for Bluetooth LE states, distinct values from 10001 to 10005, with BLE_VIBRATION set
     * apart at 10086.
     */
    public final static int BLE_NO_OPEN = 10001;
    public final static int BLE_CONNECTED = 10002;
    public final static int BLE_SEACH = 10003;
    public final static int BLE_DIS = 10004;
    public final static int BLE_NO_CONNECT = 10005;

    public final static int BLE_VIBRATION = 10086;
    /**
     * Resolved once, when the class loads, from the external storage root; TEXT_RECORD_DIR is the
     * record subdirectory beneath this same path.
     */
    public static final String TEXT_DIR = Environment.getExternalStorageDirectory()+"/garberia/snorekiller/snore";
    public static final String TEXT_RECORD_DIR = Environment.getExternalStorageDirectory()+"/garberia/snorekiller/snore/record";
	
    /**
     * 
    * @Title:setInitRecordUserId
    * @Description:初始化记录时的第一个用户ID
    * @param @param context
    * @param @param recordUserId   
    * @return void  
    * @throws
     */
    public static void setInitRecordUserId(Context context,int recordUserId){
        SharedPreferences sp=getProjectSP(context);
        // commit() writes to storage synchronously before returning, so a following
        // getInitRecordUserId sees the new id.
        sp.edit().putInt(INITRECORDUSERID, recordUserId).commit();
    }
    
    public static Integer getInitRecordUserId(Context context){
        SharedPreferences sp=getProjectSP(context);
        // Falls back to 1 when no id was stored; the int is boxed into the Integer return type.
        return sp.getInt(INITRECORDUSERID, 1);
    }

	/**
	 * 
	 * @Title: get_Time_Format
	 * @Description: 获取当前时间 (yyyy-MM-dd HH:mm)
	 * @param @return
	 * @return String
	 */
	public static String get_Time_Format() {
		// The Date getters count years from 1900 and months from 0, hence the +1900 and +1 below.
		Date date = Calendar.getInstance().getTime();
		int y = date.getYear() + 1900;
		int mon = date.getMonth() + 1;
		int d = date.getDate();
		int h = date.getHours();
		int min = date.getMinutes();
		
		// Every part except the year goes through oneLength_Format, so month 9 becomes "09" and
		// minute 5 becomes "05", giving fixed-width text.
		String time = y+"-"+oneLength_Format(mon)+"-"+oneLength_Format(d)+" "+oneLength_Format(h)+":"+oneLength_Format(min);
		Log.d("test", "Calendar::"+1);
		Log.d("test", "当前时间::"+time);
		
		return time;
	}

	/**
	 * 
	 * @Title: oneLength_Format
	 * @Description: 设置数字格式
	 * @param @param time
	 * @param @return
	 * @return String
	 */
	public static String oneLength_Format(int time) {
		String str_time = time + "";
		// Pads only one-character results: 7 becomes "07", 12 stays "12", and longer numbers pass
		// through unchanged.
		if (str_time.length() == 1) {
			str_time = 0 + str_time;
		}
		return str_time;
	}
	
	/**
	 * 
	 * @Title: get_StartTime_Format
	 * @Description: 获取起始日期
	 * @param @param month_period
	 * @param @return
	 * @return String
	 */
	public static String get_StartTime_Format(int month_period) {
		Date date = Calendar.getInstance().getTime();
		int y = date.getYear()+1900;
		int mon = date.getMonth()+1;
		int d = date.getDate();
		int h = date.getHours();
		int min = date.getMinutes();
		int s = date.getSeconds();
		
		// Borrows a year when the subtraction reaches zero or below: in month 3 with month_period
		// 3, 3-3=0, so mon becomes 3+12-3=12 and the year drops by one; with month_period 1 the
		// result is simply month 2.
		if((mon - month_period)<=0){
			mon = mon+12-month_period;
			y = y-1;
		}else{
			mon = mon - month_period;
		}
		
		// The month changes but the day carries over, and clamping to 28 keeps that day present in
		// every target month.
		if(d>28){
			d = 28;	
		}
		
		// Unlike get_Time_Format, seconds are included, matching the yyyy-MM-dd HH:mm:ss pattern
		// the parsers below use.
		String time =y+"-"+oneLength_Format(mon)+"-"+oneLength_Format(d)+" "+oneLength_Format(h)+":"+oneLength_Format(min)+":"+oneLength_Format(s);
		
		return time;
	}
	
	/**
	 * 图片存储路径
	 * @param mContext
	 * @return
	 */
	public static String getPICTURE_SAVE_PATH(Context mContext){
		SharedPreferences sp=getProjectSP(mContext);
		// The current static value is the fallback, and the result is stored back into the static,
		// so the field mirrors the preference after each read.
		PICTURE_SAVE_PATH=sp.getString("PICTURE_SAVE_PATH", PICTURE_SAVE_PATH);
		return PICTURE_SAVE_PATH;
	}
	public static void setPICTURE_SAVE_PATH(Context mContext,String PICTURE_SAVE_PATH){
		SharedPreferences sp=getProjectSP(mContext);
		// Only the preference is written; the static PICTURE_SAVE_PATH picks up the change on the
		// next getPICTURE_SAVE_PATH call.
		sp.edit().putString("PICTURE_SAVE_PATH", PICTURE_SAVE_PATH).commit();
	}
	
	public static SharedPreferences getProjectSP(Context context){
		// Every accessor in this class goes through this one private file named by PROJECTNAME, so
		// all keys share one namespace.
		return context.getSharedPreferences(PROJECTNAME, Context.MODE_PRIVATE);
	}
	
	public static String getSDCardDatabasesPath(){
		// The external storage root followed by the current DB_SAVE_PATH suffix;
		// getPhoneDatabasesPath builds the same suffix on the data directory instead.
		return Environment.getExternalStorageDirectory().getAbsolutePath()+DB_SAVE_PATH;
	}
	
	public static String getPhoneDatabasesPath(){
		return Environment.getDataDirectory().getAbsolutePath()+DB_SAVE_PATH;
	}
	
	/**
	 * 数据库存储路径
	 * @param mContext
	 * @return
	 */
	public static String getDB_SAVE_PATH(Context mContext){
		SharedPreferences sp=getProjectSP(mContext);
		// The data-directory path is the default until setDB_SAVE_PATH stores another value.
		String pathDefautl =getPhoneDatabasesPath();	
		// The absolute path is only returned; the static DB_SAVE_PATH stays the relative suffix
		// that getSDCardDatabasesPath and getPhoneDatabasesPath append to their own root.
		return sp.getString("DB_SAVE_PATH", pathDefautl);
	}
	public static void setDB_SAVE_PATH(Context mContext,String DB_SAVE_PATH){
		SharedPreferences sp=getProjectSP(mContext);
		sp.edit().putString("DB_SAVE_PATH", DB_SAVE_PATH).commit();
	}
	
	public static boolean isInitAskModule(Context mContext){
		SharedPreferences sp=getProjectSP(mContext);
		// Reads false until setInitAskModule stores true under the init_ask key.
		return sp.getBoolean("init_ask", false);
	}
	public static void setInitAskModule(Context mContext,boolean init_ask){
		SharedPreferences sp=getProjectSP(mContext);
		sp.edit().putBoolean("init_ask", init_ask).commit();
	}
	
	public static int getHealthStatusType(Context mContext,int userId){
		SharedPreferences sp=getProjectSP(mContext);
		// The user id is appended to the key, so user 7 reads "healthStatusType7"; -1 means
		// nothing was stored for that user.
		return sp.getInt("healthStatusType"+userId, -1);
	}
	public static void setHealthStatusType(Context mContext,int healthStatusType,int userId){
		SharedPreferences sp=getProjectSP(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("healthStatusType"+userId, healthStatusType).commit();
	}
	
	public static String getHealthStatusContent(Context mContext,int userId){
		SharedPreferences sp=getProjectSP(mContext);
		// Same per-user key scheme as getHealthStatusType; an empty string means no content was
		// stored for that user.
		return sp.getString("healthStatusContent"+userId, "");
	}
	public static void setHealthStatusContent(Context mContext,String healthStatusContent,int userId){
		SharedPreferences sp=getProjectSP(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("healthStatusContent"+userId, healthStatusContent).commit();
	}
	
	public static String getLifeStyleContent(Context mContext,int userId){
		SharedPreferences sp=getProjectSP(mContext);
		// Keyed as "lifeStyleContent" plus the user id, with an empty string when none was stored.
		return sp.getString("lifeStyleContent"+userId, "");
	}
	public static void setLifeStyleContent(Context mContext,String lifeStyleContent,int userId){
		SharedPreferences sp=getProjectSP(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("lifeStyleContent"+userId, lifeStyleContent).commit();
	}
	
	public static boolean isFirstRun(String versionName,Context mContext){
		SharedPreferences sp=getProjectSP(mContext);
		// The key joins versionName with "isFirstRun" and defaults to true, so each new version
		// name reads as a first run until setFirstRun stores false for it.
		return sp.getBoolean(versionName+"isFirstRun", true);
	}
	public static void setFirstRun(Context mContext,String versionName,boolean isFirstRun){
		SharedPreferences sp=getProjectSP(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(versionName+"isFirstRun", isFirstRun).commit();
	}
	
	public static boolean isInitVersion(Context context){
		SharedPreferences sp=getProjectSP(context);
		// Keyed by whatever SoftParam.getStrByVersionCode_VersionName returns for this context;
		// reads false until setInitVersion runs for that key.
		return sp.getBoolean(SoftParam.getStrByVersionCode_VersionName(context), false);
	}
	
	public static void setInitVersion(Context context){
		SharedPreferences sp=getProjectSP(context);
		SharedPreferences.Editor editor = sp.edit();
		// Stores only true; nothing in this class writes false under this key.
		editor.putBoolean(SoftParam.getStrByVersionCode_VersionName(context), true).commit();
	}
	
	public static void setPicSaveSize(Context context,int picSaveSize){
		getProjectSP(context).edit().putInt(PICSAVESIZE, picSaveSize).commit();
	}
	
	public static int getPicSaveSize(Context context){
		// Defaults to 3 when no size was saved.
		return getProjectSP(context).getInt(PICSAVESIZE, 3);
	}
	
	public static void setAskTopicJson(Context context,String askTopicJson){
		getProjectSP(context).edit().putString(ASKTOPICJSON, askTopicJson).commit();
	}
	
	public static String getAskTopicJson(Context context){
		// Empty string when no topic JSON was stored.
		return getProjectSP(context).getString(ASKTOPICJSON, "");
	}
	
	public static void setIsHasUpdateAskTopicJson(Context context,boolean isHasUpdateAskTopicJson){
        Log.d("test", "setIsHasUpdateAskTopicJson");
		getProjectSP(context).edit().putBoolean(ISHASUPDATEASKTOPICJSON, isHasUpdateAskTopicJson).commit();
	}
	
	public static boolean isHasUpdateAskTopicJson(Context context){
        Log.d("test", "isHasUpdateAskTopicJson");
		return getProjectSP(context).getBoolean(ISHASUPDATEASKTOPICJSON, false);
	}
	
	public static void setIsWifiSync(Context context,boolean isWifiSync){
		getProjectSP(context).edit().putBoolean(ISWIFISYNC, isWifiSync).commit();
	}
	
	public static boolean isWifiSync(Context context){
		return getProjectSP(context).getBoolean(ISWIFISYNC, false);
	}
	
	public static void setIsSavePic(Context context,boolean isSavePic){
		getProjectSP(context).edit().putBoolean(ISSAVEPIC, isSavePic).commit();
	}
	
	public static boolean isSavePic(Context context){
		return getProjectSP(context).getBoolean(ISSAVEPIC, false);
	}
	
	
	
	public static void setIsPN_Msg(Context context,boolean isSavePic){
		// The boolean passed in is stored under the ISPN_MSG key.
		getProjectSP(context).edit().putBoolean(ISPN_MSG, isSavePic).commit();
	}
	
	public static boolean isPN_Msg(Context context){
		return getProjectSP(context).getBoolean(ISPN_MSG, false);
	}
	
	/**
	* @Title:isTablet
	* @Description:判断是否为平板
	* @param @param context
	* @return boolean  
	* @throws
	 */
	public static boolean isTablet(Context context) {
		// Masks the size bits out of screenLayout; both LARGE and the higher XLARGE value pass the
		// >= test and count as tablet.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	  /**
	   * 
	  * @Title:getTimeDifference
	  * @Description:返回两个时间的差
	  * @param @param context
	  * @param @param beginTime
	  * @param @param endTime
	  * @param @return
	  * @param @throws ParseException    
	  * @return String  
	  * @throws
	   */
	public static   String getTimeDifference(Context context,long beginTime,long endTime) throws ParseException {  
        Date d1 = new Date(beginTime);  
        Date d2 = new Date(endTime);  
        String dateDiff ="";
        // 毫秒ms   
        long diff = d2.getTime() - d1.getTime();  
        // Each unit is the whole count modulo the next unit, so 3,725,000 ms gives 5 s, 2 min and
        // 1 h; hours are taken modulo 24, so whole days never reach the hour field.
        long diffSeconds = diff / 1000 % 60;  
        long diffMinutes = diff / (60 * 1000) % 60;  
        long diffHours = diff / (60 * 60 * 1000) % 24;  
        long diffDays = diff / (24 * 60 * 60 * 1000);  
        long s =diff%1000;  
          
        String strDay =String.valueOf(diffDays);  
        String strHour =String.valueOf(diffHours);  
        String strMin =String.valueOf(diffMinutes);  
        String strSec =String.valueOf(diffSeconds);  
        String strMills =String.valueOf(s);  
          
        strDay =(diffDays<10)? ("0"+diffDays):(""+diffDays);  
        strDay+=" "+context.getResources().getString(R.string.snore_his_date);  
          
        strHour =(diffHours<10)? ("0"+diffHours):(""+diffHours);  
        strHour+="";  
        strMin =(diffMinutes<10)? ("0"+diffMinutes):(""+diffMinutes);  
        strMin+="";  
        strSec =(diffSeconds<10)? ("0"+diffSeconds):(""+diffSeconds);  
        strSec+="";  
        strMills =(s<10)? ("00"+s):((s<100)?("0"+s):(""+s)) ;  
        strMills+=" "+context.getResources().getString(R.string.snore_his_mills);    
          
         // Only hours, minutes and seconds are joined, each padded to two digits, so the example
         // above returns "01:02:05".
         dateDiff=strHour+":"+strMin+":"+strSec;  
        return dateDiff;  
  
    }  
	
	 public static   String[][]  ReadTxtFile(Context context,String strFilePath)  
	    {  
	        String path = strFilePath;  
	        String content ="";  //文件内容字符串  
	        // A single row of three cells holding the first timestamp, the span and the last
	        // timestamp; the cells stay null if reading fails.
	        String str[][] = new String[1][3];  
	        //打开文件   
	        File file = new File(path);   
	        //如果path是传递过来的参数，可以做一个非目录的判断   
	        if(file.isDirectory())  
	        {  
	            // A directory path is only logged, and the unfilled array is returned.
	            Log.e("TestFile", "The File doesn't not exist.");  
	        }  
	        else  
	        {  
	            try   
	            {  
	                InputStream instream = new FileInputStream(file);   
	                if(instream != null)   
	                {  
	                    // InputStreamReader decodes with the platform default charset.
	                    InputStreamReader inputreader = new InputStreamReader(instream);  
	                    BufferedReader buffreader = new BufferedReader(inputreader);  
	                      
	                   String[] Arr_firstTime = null;
	                   String[] Arr_lastTime = null; 
	                   String firstTime ="";
	                   String lastTime ="";
	                   String distance ="";
	                   List<String> list = new ArrayList<String>(); 
	                    //分行读取   
	                    while(( content = buffreader.readLine()) != null) 
	                    {  
	                       // Blank lines are skipped, so the first and last list entries are
	                       // non-empty records.
	                       if(content.length()>0)
	                       {   
	                    	   
	                    	   list.add(content);
	                       }
	                    }
	                    // The first comma-separated field of a line is taken as its timestamp, in
	                    // the yyyy-MM-dd HH:mm:ss form getDistanceTime parses. An empty file makes
	                    // list.get(0) throw, which the catch-all Exception block takes, leaving
	                    // the array unfilled.
	                    Arr_firstTime = list.get(0).split(",");
	                    Arr_lastTime = list.get(list.size()-1).split(",");
	                    firstTime =Arr_firstTime[0];
	                    lastTime =Arr_lastTime[0];
	                    
	                   
	                    // Span from the first to the last timestamp; records 1 h 2 min 5 s apart
	                    // give "01:02:05".
	                    distance =getDistanceTime(context,firstTime, lastTime);
	                    
	                    str[0][0] =Arr_firstTime[0];
	                    str[0][1] =distance;
	                    str[0][2] =Arr_lastTime[0];
	                    instream.close();  
	                }  
	            }   
	            catch (java.io.FileNotFoundException e)   
	            {  
	                e.printStackTrace();  
	                Log.e("TestFile", "The File doesn't not exist.");  
	            }   
	            catch (IOException e)   
	            {  
	                e.printStackTrace();  
	                Log.e("TestFile", e.getMessage());  
	            } catch (Exception e) {
					e.printStackTrace();
				}  
	        }  
	        return str;  
	    } 
	    
	    
	    public static String getTestTime(Context context,String endTime,String startTime)
	    {
	    	String dateDiff="";
    	 try {
			
	     
    		 // Both strings must match this pattern; a ParseException on either one returns
    		 // "00:00:00".
    		 SimpleDateFormat sd= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    		 
    		 Date start=null;
    		 Date end=null; 
    		 // startTime comes second and endTime first, the reverse of getDistanceTime's argument
    		 // order. Days are not shown, so a span of 25 h prints "01:00:00".
    		 start= sd.parse(startTime);  
    		 end= sd.parse(endTime);  
    	     // 毫秒ms   
    	     long diff = end.getTime() - start.getTime();  
    	     // Same modulo breakdown as getTimeDifference: a difference of 3,725 s yields 1 h, 2
    	     // min and 5 s.
    	     long diffSeconds = diff / 1000 % 60;  
    	     long diffMinutes = diff / (60 * 1000) % 60;  
    	     long diffHours = diff / (60 * 60 * 1000) % 24;  
 	         String strHour =String.valueOf(diffHours);  
 	         String strMin =String.valueOf(diffMinutes);  
 	         String strSec =String.valueOf(diffSeconds);  
 	         
 	       strHour =(diffHours<10)? ("0"+diffHours):(""+diffHours);  
 	       strHour+="";  
 	       strMin =(diffMinutes<10)? ("0"+diffMinutes):(""+diffMinutes);  
 	       strMin+="";  
 	       strSec =(diffSeconds<10)? ("0"+diffSeconds):(""+diffSeconds);  
 	       strSec+="";  
    	     dateDiff=strHour+":"+strMin+":"+strSec;  
	
			
		} catch (ParseException e) {
			e.printStackTrace();
			 dateDiff="00:00:00";  
		}
    	 
    	 return dateDiff;
	    }  
	    
	 public static   String  getDistanceTime(Context context,String str1, String str2)
		{   
	    	 
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
			Calendar d1 = Calendar.getInstance();   
			Calendar d2 = Calendar.getInstance();  
			long days = 0;   
			long hours = 0;   
			long minutes = 0; 
			long second =0;
			String dateDiff="";
			Log.e("xx", "str1 "+str1);
			Log.e("xx", "str2 "+str2);
			try {   
			d1.setTime(df.parse(str1));   
			d2.setTime(df.parse(str2));   
			long l1 = d1.getTimeInMillis();   
			long l2 = d2.getTimeInMillis();  
			// Each unit is the total count in that unit minus what the larger units already took:
			// for 3,725 s, days 0, hours 1, minutes 62-60=2, seconds 3725-120-3600=5.
			days = (l2 - l1) / (1000 * 60 * 60 * 24);   
			hours = ((l2 - l1) / (1000 * 60 * 60) - days*24);   
			minutes = ((l2 - l1) / (1000 * 60) - hours*60 - days*24*60);   
			second = ((l2 - l1) / (1000)- minutes*60 - hours*60*60 - days*24*60*60);   
			Log.e("xx", "day "+days+"  hour "+ hours+"  min "+minutes+"  sec "+second);
			
			String ss_day = "";
			String ss_hour = "";
			String ss_min = "";
			String ss_sec = "";
			// Values under 10 get a leading zero; larger counts print as they are.
			if(days<10){
				ss_day  = "0"+days;
			}else{
				ss_day  = days+"";
			}
			if(hours<10){
				ss_hour  = "0"+hours;
			}else{
				ss_hour  = hours+"";
			}
			if(minutes<10){
				ss_min  = "0"+minutes;
			}else{
				ss_min  = minutes+"";
			}
			if(second<10){
				ss_sec  = "0"+second;
			}else{
				ss_sec  = second+"";
			}
			
			// With days above 0 only the day count is returned and the time of day is lost.
			if(days==0){
				if(hours==0){
					// Under an hour the hour field is a literal "00", so 249 s gives "00:04:09".
					dateDiff = "00:"+ss_min+":"+ss_sec;
				}else{
					// This branch writes the literal "00" that ss_min would hold anyway, so both
					// branches give HH:mm:ss text.
					if(minutes==0){
						dateDiff = ss_hour+":00:"+ss_sec;
					}else{
						dateDiff = ss_hour+":"+ss_min+":"+ss_sec;
					}
				}
			}else{
				// The padded day count is followed by the localized day label from resources; two
				// days give "02" plus that label.
				dateDiff =ss_day+ context.getResources().getString(R.string.snore_main_day);
			}
			} catch (ParseException e) {   
			// After a parse failure the empty dateDiff is returned.
			e.printStackTrace();   
			}   
			return dateDiff;
		}     
	 public static  boolean isDateStringValid(String  dateString)  
	    {  
	        boolean validFlag =false;  
	        // SimpleDateFormat is lenient by default, and parse(String) need not consume the whole
	        // string. Out-of-range fields such as month 13 roll over, and trailing text is
	        // ignored, so both still count as valid.
	        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	        try{  
	        format.parse(dateString);  
	        validFlag =true;  
	        }catch(ParseException ex){  
	            // not in yyyy-MM-dd HH:mm:ss format
	        }  
	        return validFlag;  
	    }  
}
