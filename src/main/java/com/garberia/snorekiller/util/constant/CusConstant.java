/*
 * Holds app-wide values for the snore app: identifiers, a model string, integer codes for
 * sleep-record fields, message and result codes, and a few mutable static numbers. The codes are
 * only compared by value, so each one has to stay distinct; every value shown here, decimal or
 * hex, is different from the others. The fields without final work as shared state: a new value
 * assigned anywhere in the process is what every later reader sees.
 */
package com.garberia.snorekiller.util.constant;

/**
 * @desc: 系统常用参数
 * @file: CusConstant.java
 */
public class CusConstant {
	// APP ID
	public static  String APPID = "1501";
	/**
	 * APPID and APP_NAME are not final, so any assignment changes them for all code that reads
	 * them afterwards.
	 */
	public static  String APP_NAME = "snorekiller";
	public static final String MODEL = "OMESOFTTECH_HEALTH_ANTISNORINGPILLOW_SKIP";
	//平均呼吸速率
	public static  final int BREATH_RATE = 15;

	// 绘制间隔 固定10个数据
	public static final int DRAW_LINE = 10;
	/**
	 * The decimal field codes use 10 to 23, and some values in that range are not used; a new code
	 * must not reuse one already taken, because readers tell codes apart only by their number.
	 */
	public static final int ACT_COUNT = 16;
	// 打鼾次数
	public static final int SNORE_COUNT = 11;
	// 测试时间时长
	public static final int TEST_TIME = 13;
	// 打鼾时长
	public static final int SNORE_TIME = 12;

	
	// 体动次数
	public static final int TRUN_COUNT = 17;
	public static final int SNORE_START_TIME = 19; // 打鼾开始时间
	public static final int SNORE_END_TIME = 20; // 打鼾结束时间
	public static final int  SNORE_STOP_COUNT = 23;  // 打鼾暂停次数
	public static final int SNORE_STOP = 22;         // 打鼾暂停
	
	//当前睡眠时长
	public static  float sleepCountTime = 12;
	//当前时间睡眠的总时长
	public static  float nowSleepTotalTime = 0f;

	//当前时间睡眠的总时长
	public static  float resultSleepTotalTime = 0f;
	
	/**
	 * Hex codes are written in base 16 but compared as plain ints, so 0x42 is 66 and must not
	 * equal any decimal code above, such as 11 to 23.
	 */
	public static final int SYNC_SUCCES = 0x42;  //同步成功	

	public static  final int SYNC_DETIAL = 0x1e;//同步打鼾详细记录
	public static  final int SYNC_ALL    = 0x1f;	//同步打鼾总记录
	
	
	public static final int BINDING_SUCCESS = 0x68;   //绑定成功
	public static final int BINDING_FAUIL   = 0x69;   //绑定失败
	public static final int SET_DEVICEINFO_FAUIL = 0x6a; //设置设备信息失败
	public static final int SET_DEVICEINFO_SUCCESS = 0x6b; //设置设备信息成功
	
	public static final int CHECK_VERSION = 0x58;       //检查版本
	public static final int CHECK_VERSION_FAIL = 0x63; //检查版本失败
	
	public static final int SYNC_AUTOVB = 0x64;         //同步闹钟开关状态
	/**接口错误码*/
	public final static int ERRCODE_SUCEED = 0;//成功
	/**
	 * The two error codes, 0 and 1, are smaller than every other code in this class, so they can
	 * go in the same switch without a clash.
	 */
	public final static int ERRCODE_UNKNOWN_EXCEPTION = 1;//未知异常
	/**
	 *同步定时闹钟时间
	 */
	public final static int SYNC_AUTOVB_SET_TIME = 0x65;
	
	/**
	 * 解绑成功
	 */
	public final static int UNBINDING_SUCCESS = 0x66;
	
	/**
	 * 解绑失败
	 */
	public final static int UNBINDING_FAUIL = 0x67;
	
	//同步数据详细记录完成
	public final static int SCYN_SLEEP_DETAIL_COMPLETE =0x7ed;
	//同步数据详细记录失败
	public final static int SCYN_SLEEP_DETAIL_COMPLETE_FAILED =0x7ef;
	
	/**
	 * bleMac 
	 */
	public final static int HANDLER_BLEMAC = 0x3e9;
	/**
	 * The handler codes run from 0x3E9 (1001) up to 0x3F1 (1009), then 0x3F3 and 0x3F4; any new
	 * one must avoid these values and 0x7ED and 0x7EF.
	 */
	public final static int HANDLER_BLEMAC_WRITE = 0x3EA;
	public final static int HANDLER_BLEMAC_WRITEOK= 0x3EB;
	public final static int HANDLER_BLEMAC_SIZE_ZERO = 0x3EC;
	public final static int HANDLER_BUNDLD_STATUS = 0x3ED;
	public final static int HANDLER_BLEMAC_TOAST = 0x3ee;
	public  final static int HANDLER_BLEMAC_UPDATE_LIST = 0x3EF;
	public  final static int HANDLER_BLEMAC_UPDATE_MAC = 0x3F0;
	public  final static int HANDLER_BLEMAC_UPDATE_VERSION = 0x3F1;
	public  final static int HANDLER_BLEMAC_AUTO_UPDATE = 0x3f4;
	
	public final static int HANDLER_WIFIMAC = 0x3f3;

}
