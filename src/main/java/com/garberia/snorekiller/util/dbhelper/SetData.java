/*
 * Holds the database file names, the app's database and zip folder paths, and the table names
 * shared by the database helper and its callers.
 */
package com.garberia.snorekiller.util.dbhelper;

import android.os.Environment;

public class SetData {
	public final static String DATATBASE_NAME_MendaleSleep = "MendaleSleep.db";
	public final static String DATATBASE_NAME_INFANETTE = "snorekiller_info.db";
	/**
	 * Ends in a slash so a file name can be appended directly.
	 */
	public final static String DB_PATH = Environment.getDataDirectory().getAbsolutePath()+"/data/com.garberia.snorekiller/databases/";
	
	public final static String DB_PATH2 = Environment.getDataDirectory().getAbsolutePath()+"/data/com.garberia.snorekiller/zip/";

	public static final String TABLE_NAME_MEMBER_FAMILY = "FamilyInfo";
    public final static String TABLE_NAME_MEDIX_PUB_SYNC_SLEEP = "Medix_Pub_Sync_Sleep2";// 睡眠表
    public final static String TABLE_NAME_MEDIX_PUB_SYNC_SLEEPDETAIL = "Medix_Pub_Sync_SleepDetail";//睡眠详细表

    
}
