/*
 * Static helpers that each start a background job through MyThread.startNewThread, post a member's
 * request to a named .NET web service through WebServiceUtils.callDotNetWS, and report the outcome
 * to the caller's Handler as a Message. Most requests send the app id, the stored member id and
 * client key, plus any sleep or thread id, as one JSON string in the dataJson parameter.
 * GoldActivateForBoneConduction instead passes memberId and clientKey directly. Replies are read
 * for err_code and msg, and on success also for data. Each method returns at once, and the result
 * arrives later on the handler's thread.
 */
package com.garberia.snorekiller.util.json;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.constant.CusConstant;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.dialog.MyProgressBarDialogUtil;
import com.garberia.snorekiller.util.thread.MyThread;
import com.garberia.snorekiller.util.web.WebServiceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields and keeps no state between calls, so concurrent requests share only what
 * MySharedPreferencesUtil reads from the context.
 */
public class HypnotistWSUtil {

	/**
	 * Requests a shareable sleep-report link. On success the URL string goes in obj with what 0. A
	 * server error carries err_code and msg. In both cases arg1 echoes type, so with type 6 a
	 * success arrives as what 0, obj the url, arg1 6.
	 */
	public static void GetHypnotistSleepReportForShare(final Context context,
			final Handler handler,final String sleepID,final int type){
		try {
			// type 6 means the link is copied instead of shared
			if(type == 6)
				MyProgressBarDialogUtil.show(context, R.string.share_copying);
			else
				MyProgressBarDialogUtil.show(context, R.string.sharing);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			MyThread.startNewThread(new Runnable() {
				public void run() {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("app_id", CusConstant.APPID);
					param.put("member_id", MySharedPreferencesUtil.getMemberId(context));
					param.put("client_key", MySharedPreferencesUtil.getCilenKey(context));
					param.put("sleep_id", sleepID);
					// The map becomes one JSON object, and its string form is sent as the single
					// dataJson parameter.
					JSONObject object = new JSONObject(param);
					String infoJson = object.toString();
					HashMap<String, String> PARAMS = new HashMap<String, String>();
					PARAMS.put("dataJson", infoJson);
					String resultStr = WebServiceUtils.callDotNetWS(
							"GetSleepReportForShare", PARAMS);
					Log.v("HypnotistWSUtil", "GetHypnotistSleepReportForShare::resultStr::"+resultStr);
					if (resultStr != null) {
						try {
							JSONObject temp = new JSONObject(resultStr);
							// getInt and getString throw if err_code or msg is missing, so such a
							// reply goes to the catch block below.
							int err_code = temp.getInt("err_code");
							String msg = temp.getString("msg");
							Message message = Message.obtain();
							if (handler != null) {
								if (err_code == 0) {
									JSONObject jsonObj = temp
											.getJSONObject("data");
									String url = jsonObj.getString("url");
									message.what = 0;
									message.obj = url;
									message.arg1 = type;
									handler.sendMessage(message);
								} else {
									message.what = err_code;
									message.obj = msg;
									message.arg1 = type;
									handler.sendMessage(message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Covers unparsable replies and a success without data or url. These
							// arrive as an empty message with what 1, without type in arg1.
							if (handler != null) {
								handler
										.sendEmptyMessage(1);
							}
						}
					}else{
						// A null reply from the service is reported as 10041.
						handler.sendEmptyMessage(10041);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("HypnotistWSUtil", "error");
		}
	}
	

	/**
	 * Fetches the snore data for sleepID and stores it locally; a successful fetch produces 2029,
	 * a server refusal 2031.
	 */
	public static void GetSleepDetailBySleepId(final Context context,
			final Handler handler,final String sleepID){
		try {
			MyThread.startNewThread(new Runnable() {
				public void run() {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("app_id", CusConstant.APPID);
					param.put("member_id", MySharedPreferencesUtil.getMemberId(context));
					param.put("client_key", MySharedPreferencesUtil.getCilenKey(context));
					param.put("sleep_id", sleepID);
					JSONObject object = new JSONObject(param);
					String infoJson = object.toString();
					HashMap<String, String> PARAMS = new HashMap<String, String>();
					PARAMS.put("dataJson", infoJson);
					String resultStr = WebServiceUtils.callDotNetWS(
							"GetSleepDetailBySleepId", PARAMS);
					if (resultStr != null) {
						try {
							JSONObject temp = new JSONObject(resultStr);
							int err_code = temp.getInt("err_code");
							String msg = temp.getString("msg");
							Message message = Message.obtain();
							// A nonzero err_code is reported as 2031; a null response or a parse
							// failure sends no message at all.
							if (handler != null) {
								if (err_code == 0) {
									JSONObject jsonObj = temp.getJSONObject("data");
									JSONArray snoreData = jsonObj.getJSONArray("sleep_snore");
									// The snore array is stored before 2029 is posted, so the
									// handler finds it saved when the message arrives.
									SyncUtil.setSnoreData(context, snoreData);
									message.what = 2029;
									handler.sendMessage(message);
								} else {
									message.what = 2031;
									message.obj = msg;
									handler.sendMessage(message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (handler != null) {
								
							}
						}
					}
			}});
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("HypnotistWSUtil", "error");
		}
		
	}
	
	/**
	 * Requests the mix-audio share task for the current member, and sends no sleep id. Success
	 * posts what 0 with the data JSONObject in obj. An error posts the server's err_code with msg
	 * as a String, so the receiver can tell them apart by what.
	 */
	public static void TaskShareHypnotistMixAudio(final Context context,
			final Handler handler){
		try {
			MyThread.startNewThread(new Runnable() {
				public void run() {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("app_id", CusConstant.APPID);
					param.put("member_id", MySharedPreferencesUtil.getMemberId(context));
					param.put("client_key", MySharedPreferencesUtil.getCilenKey(context));
					
					JSONObject object = new JSONObject(param);
					String infoJson = object.toString();
					HashMap<String, String> PARAMS = new HashMap<String, String>();
					PARAMS.put("dataJson", infoJson);
					
					String resultStr = WebServiceUtils.callDotNetWS(
							"TaskForShareMixAudio", PARAMS);
					Log.v("HypnotistWSUtil", "TaskShareHypnotistMixAudio::resultStr::"+resultStr);
					if (resultStr != null) {
						try {
							JSONObject temp = new JSONObject(resultStr);
							int err_code = temp.getInt("err_code");
							String msg = temp.getString("msg");
							Message message = Message.obtain();
							if (handler != null) {
								if (err_code == 0) {
									JSONObject jsonObj = temp.getJSONObject("data");
									// err_code is 0 here, so this is the same as what 0.
									message.what = err_code;
									message.obj = jsonObj;
									handler.sendMessage(message);
								} else {
									message.what = err_code;
									message.obj = msg;
									handler.sendMessage(message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (handler != null) {
								
							}
						}
					}
			}});
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("AccsessMXTaskWSUtil", "error");
		}
	}
	
	/**
	 * Calls the sign-in task service. Only a reply with err_code 0 produces a message, with what 0
	 * and the data JSONObject in obj.
	 */
	public static void TaskSignIn(final Context context,
			final Handler handler){
		try {
			MyThread.startNewThread(new Runnable() {
				public void run() {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("app_id", CusConstant.APPID);
					param.put("member_id", MySharedPreferencesUtil.getMemberId(context));
					param.put("client_key", MySharedPreferencesUtil.getCilenKey(context));
					
					JSONObject object = new JSONObject(param);
					String infoJson = object.toString();
					HashMap<String, String> PARAMS = new HashMap<String, String>();
					PARAMS.put("dataJson", infoJson);
					
					String resultStr = WebServiceUtils.callDotNetWS(
							"TaskForSignIn", PARAMS);
					Log.v("HypnotistWSUtil", "TaskSignIn::resultStr::"+resultStr);
					if (resultStr != null) {
						try {
							JSONObject temp = new JSONObject(resultStr);
							int err_code = temp.getInt("err_code");
							String msg = temp.getString("msg");
							Message message = Message.obtain();
							if (handler != null) {
								// only a successful sign-in is reported
								if (err_code == 0) {
									JSONObject jsonObj = temp.getJSONObject("data");
									Log.v("HypnotistWSUtil", "TaskSignIn::jsonObj::"+jsonObj.toString());
									message.what = err_code;
									message.obj = jsonObj;
									handler.sendMessage(message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (handler != null) {
								
							}
						}
					}
			}});
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("HypnotistWSUtil", "error");
		}
	}
	
	/**
	 * Likes a thread by its numeric id, which is placed in the JSON as a number. Success posts
	 * what 4018 with data in obj. An error posts what err_code, msg in obj and arg1 4018. So a
	 * reply with err_code 3 arrives as what 3, arg1 4018, letting the handler see which request
	 * failed.
	 */
	public static void taskLikeThread(final   Context context,
			final   Handler handler, final   int  thread_id ){
		try {
			MyThread.startNewThread(new Runnable() {
			public void run() {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("app_id", CusConstant.APPID);
					param.put("member_id", MySharedPreferencesUtil.getMemberId(context));
					param.put("client_key", MySharedPreferencesUtil.getCilenKey(context));
					param.put("thread_id", thread_id);
					
					JSONObject object = new JSONObject(param);
					String infoJson = object.toString();
					HashMap<String, String> PARAMS = new HashMap<String, String>();
					PARAMS.put("dataJson", infoJson);
					
					String resultStr = WebServiceUtils.callDotNetWS(
							"TaskLikeThread", PARAMS);
					if (resultStr != null) {
						// The raw reply is logged only when it is non-null.
						Log.v("HypnotistWSUtil", "TaskLikeThread::resultStr::"+resultStr);
						try{
							JSONObject temp = new JSONObject(resultStr);
							int err_code = temp.getInt("err_code");
							String msg = temp.getString("msg");
							Message message = Message.obtain();
							if (handler != null) {
								if (err_code == 0) {
									JSONObject jsonObj = temp.getJSONObject("data");
									Log.v("HypnotistWSUtil", "TaskLikeThread::jsonObj::"+jsonObj.toString());
									message.what = 4018;
									message.obj = jsonObj;
									handler.sendMessage(message);
								} else {
									message.what = err_code;
									message.obj = msg;
									message.arg1 = 4018;
									handler.sendMessage(message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}});
		} catch (Exception e) {
		e.printStackTrace();
	}
}
	
	/**
	 * Reviews a thread by id. Success posts what 4019 with the data JSONObject. An error posts
	 * what err_code with msg and leaves arg1 at the 0 that Message.obtain gives. Unlike
	 * taskLikeThread's failure, it carries no request marker.
	 */
	public static void taskReviewThread(final Context context,
			final Handler handler, final int  thread_id ){
		try {
			MyThread.startNewThread(new Runnable() {
			public void run() {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("app_id", CusConstant.APPID);
					param.put("member_id", MySharedPreferencesUtil.getMemberId(context));
					param.put("client_key", MySharedPreferencesUtil.getCilenKey(context));
					// thread_id is an int here, so it is serialized as a JSON number, not a
					// string.
					param.put("thread_id", thread_id);				
					JSONObject object = new JSONObject(param);
					String infoJson = object.toString();
					HashMap<String, String> PARAMS = new HashMap<String, String>();
					PARAMS.put("dataJson", infoJson);
					
					String resultStr = WebServiceUtils.callDotNetWS(
							"TaskReviewThread", PARAMS);
					if (resultStr != null) {
						Log.v("HypnotistWSUtil", "TaskReviewThread::resultStr::"+resultStr);
						try {
							JSONObject temp = new JSONObject(resultStr);
							int err_code = temp.getInt("err_code");
							String msg = temp.getString("msg");
							Message message = Message.obtain();
							if (handler != null) {
								if (err_code == 0) {
									JSONObject jsonObj = temp.getJSONObject("data");
									Log.v("HypnotistWSUtil", "TaskReviewThread::jsonObj::"+jsonObj.toString());
									message.what = 4019;
									message.obj = jsonObj;
									handler.sendMessage(message);
								} else {
									message.what = err_code;
									message.obj = msg;
									handler.sendMessage(message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
/**
 * Activates the gold bone-conduction option for the member. memberId and clientKey go as separate
 * service parameters, not in a dataJson wrapper. Every outcome is reported through sendMsg, with
 * obj holding msg for server replies and null for local failures.
 */
public static void GoldActivateForBoneConduction(final Context context,
		final Handler handler){
	

	try {
		MyThread.startNewThread(new Runnable() {
			public void run() {
				HashMap<String, Object> PARAMS = new HashMap<String, Object>();
				PARAMS.put("memberId", MySharedPreferencesUtil.getMemberId(context));
				PARAMS.put("clientKey", MySharedPreferencesUtil.getCilenKey(context));

				String resultStr = WebServiceUtils.callDotNetWS(
						"GoldActivateForBoneConduction", PARAMS);
				Log.v("GoldActivateForBoneCon", "resultStr::"+resultStr);
				if (resultStr != null) {
					try {
						JSONObject temp = new JSONObject(resultStr);
						int err_code = temp.getInt("err_code");
						String msg = temp.getString("msg");
		                // With err_code 0 the message's what is 0. Otherwise it is the server's
		                // code, so in both branches what equals err_code.
		                if(err_code == 0){
		                	sendMsg(0,handler,msg);
		                }else{
		                	sendMsg(err_code,handler,msg);
		                }
					} catch (Exception e) {
						// A reply that is not valid JSON, or lacks err_code or msg, is reported as
						// 2000, the same code as a null reply.
						sendMsg(2000,handler,null);
						e.printStackTrace();
		
					}
				}else{
					sendMsg(2000,handler,null);
				}
			
			}
		});
	} catch (Exception e) {
		// Failing to start the thread is also reported as 2000. It is sent from the caller's
		// thread, not the worker.
		sendMsg(2000,handler,null);
		e.printStackTrace();
	}
	
}

/**
 * Builds a fresh Message rather than taking one from the pool, and posts it without a null check.
 * The handler must therefore be non-null on every path that calls this.
 */
private static void sendMsg(int flag, Handler handler, Object msg) {
	Message message = new Message();
	message.what = flag;
	message.obj = msg;
	handler.sendMessage(message);
}

}
