/*
 * Wraps remote account, verification-code, profile and device calls in static methods. Each
 * gathers its arguments into a map, sends them through WebServiceUtils.callDotNetWS under the
 * service's operation name, and turns the JSON reply into an integer code posted to a Handler via
 * sendMsg. Every public call except GetMemberInfo does its network work on a thread from
 * MyThread.startNewThread, and many show a progress dialog first on the caller's thread. Replies
 * are read from the keys ret, err_code, msg and data; a null reply, a parse error or a caught
 * exception maps to a fixed failure code per method, 2000 for most. Login, LoginWithoutRegister
 * and UploadPhoto chain into GetMemberInfo or SetMemberInfo, and the methods share state through
 * MySharedPreferencesUtil (member id, client key, name, photo URL, family id, device MAC) and the
 * family table behind FamilyIfcImpl.
 */
package com.garberia.snorekiller.util.json;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.constant.CusConstant;
import com.garberia.snorekiller.util.dao.FamilyIfc;
import com.garberia.snorekiller.util.dao.FamilyIfcImpl;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.dialog.MyProgressBarDialogUtil;
import com.garberia.snorekiller.util.entity.FamilyDTO;
import com.garberia.snorekiller.util.photo.DownPhotoUtil;
import com.garberia.snorekiller.util.photo.MyBitmapUtil;
import com.garberia.snorekiller.util.thread.MyThread;
import com.garberia.snorekiller.util.web.StreamUtil;
import com.garberia.snorekiller.util.web.WebServiceUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results of the public web calls reach callers only as Message objects on the given Handler.
 * Message.what carries the code, and obj carries the server's msg text, a data JSONObject, an
 * empty string or null, depending on the method.
 */
public class SnorekillerJsonUtil {
	/**
	 * Log tag used by every Log call here except the one in reMap, which logs under "test".
	 */
	public static final String TAG = "SnorekillerJsonUtil";

	/**
	 * 注册时获取验证码
	 * 
	 * @param handler
	 * @param context
	 * @param phone
	 * @param ip
	 */
	public static void GetSMSVerifyCodeForRegister(final Handler handler,
			final Context context, final String phone, final String ip) {
		// The dialog is shown on the calling thread before the worker is started. If showing it or
		// starting the thread throws, the outer catch reports 2000 at once, on the calling thread.
		try {
			MyProgressBarDialogUtil.show(context,
					R.string.register_geting_verfity_code);
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Sent as flat parameters: phone number, caller IP and the app id.
						HashMap<String, Object> PARAMS = new HashMap<String, Object>();
						PARAMS.put("phoneNumber", phone);
						PARAMS.put("ip", ip);
						PARAMS.put("appId", CusConstant.APPID);
						Log.i(TAG,
								"GetSMSVerifyCodeForRegister params  "
										+ PARAMS.toString());
						String resultStr = WebServiceUtils.callDotNetWS(
								"GetSMSVerifyCodeForRegister", PARAMS);
						Log.d(TAG, "GetSMSVerifyCodeForRegister  resultStr"
								+ resultStr);
						// As in Login, a null resultStr is reported as 2000.
						if (resultStr != null) {
							try {
								JSONObject temp = new JSONObject(resultStr);
								// The reply must carry a numeric err_code as well as ret and a
								// msg. If any of them is missing, getInt or getString throws and
								// the catch below sends 2000, even when ret is 0.
								int ret = temp.getInt("ret");
								int err_code = temp.getInt("err_code");
								String msg = temp.getString("msg");
								// ret 0 sends 6000 with empty text; any other ret sends 6888 with
								// the server's msg. For example, ret 1 with msg "busy" gives
								// what=6888 and obj="busy".
								if (ret == 0) {
									sendMsg(handler,
											6000,
											"");
								} else {
									sendMsg(handler,
											6888,
											msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}
						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}
	}

	/**
	 * 注册时校验验证码
	 * 
	 * @param handler
	 * @param phone
	 * @param verifyCode
	 */
	public static void CheckSMSVerifyCodeForRegister(final Handler handler,
			final String phone, final String verifyCode) {
		// Unlike the other verification-code calls, this one opens no progress dialog and takes no
		// context. Only ret and msg must be present in the reply, not err_code.
		try {
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, Object> PARAMS = new HashMap<String, Object>();
						PARAMS.put("phoneNumber", phone);
						PARAMS.put("verifyCode", verifyCode);
						Log.d(TAG, "CheckSMSVerifyCodeForRegister PARAMS "
								+ PARAMS.toString());
						String resultStr = WebServiceUtils.callDotNetWS(
								"CheckSMSVerifyCodeForRegister", PARAMS);
						Log.d(TAG, "CheckSMSVerifyCodeForRegister "
								+ resultStr);
						// A null resultStr is reported as 2000. Success here is code 0, not 6000.
						if (resultStr != null) {
							try {
								JSONObject temp = new JSONObject(resultStr);
								int ret = temp.getInt("ret");
								String msg = temp.getString("msg");
								if (ret == 0) {
									sendMsg(handler,
											0,
											"");
								} else {
									sendMsg(handler,
											6888,
											msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}
						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}
	}

	/**
	 * 注册
	 * 
	 * @param handler
	 * @param context
	 * @param email
	 * @param password
	 * @param type
	 */
	public static void Register(final Handler handler, final Context context,
			final String email, final String password, final String type) {
		// Unlike the flat-parameter calls, the fields are first serialised into one JSON string
		// and sent as the single parameter dataJson. Language is fixed to "en".
		try {
			MyProgressBarDialogUtil.show(context,
					R.string.register_send_mail_1);
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("type", type);
						params.put("email", email);
						params.put("password", password);
						params.put("appid", CusConstant.APPID);
						params.put("language", "en");
						// For example, type "1", email "a@b" and the rest become
						// {"type":"1","email":"a@b",...}, and that text is the value put under
						// dataJson.
						JSONObject object = new JSONObject(params);
						String infoJson = object.toString();
						HashMap<String, String> PARAMS = new HashMap<String, String>();
						PARAMS.put("dataJson", infoJson);
						// Only the key set is logged, so the password inside dataJson stays out of
						// the log.
						Log.d(TAG, "Register PARAMS " + PARAMS.keySet());
						String resultStr = WebServiceUtils.callDotNetWS(
								"Register", PARAMS);
						Log.d(TAG, "Register resultStr " + resultStr);
						if (resultStr != null) {
							try {
								JSONObject temp = new JSONObject(resultStr);
								int ret = temp.getInt("ret");
								String msg = temp.getString("msg");
								// ret 0 gives 0; any other ret gives 6888 with msg. Here only ret
								// and msg must be present.
								if (ret == 0) {
									sendMsg(handler,
											0,
											"");
								} else {
									sendMsg(handler,
											6888,
											msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}
						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}
	}

	/**
	 * 登录
	 * 
	 * @param handler
	 * @param context
	 * @param username
	 * @param password
	 * @param ip
	 * @param language
	 */
	public static void Login(final Handler handler, final Context context,
			final String username, final String password, final String ip,
			final String language) {
		// On ret 0 this method sends nothing itself. The code comes from GetMemberInfo, which runs
		// synchronously on this same worker thread and sends 0, 321 or 2000.
		try {
			MyProgressBarDialogUtil.show(context, R.string.login_loading);
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, Object> PARAMS = new HashMap<String, Object>();
						PARAMS.put("username", username);
						PARAMS.put("password", password);
						PARAMS.put("loginIP", ip);
						PARAMS.put("appId", CusConstant.APPID);
						PARAMS.put("language", language);
						// Logging the key set keeps the password out of the log.
						Log.i(TAG, "Login params  " + PARAMS.keySet());
						String resultStr = WebServiceUtils.callDotNetWS(
								"Login", PARAMS);
						Log.d(TAG, "Login  resultStr" + resultStr);
						// When resultStr is null, 2000 reaches the handler, so the caller's dialog
						// closes.
						if (resultStr != null) {
							try {
								JSONObject temp = new JSONObject(resultStr);
								int ret = temp.getInt("ret");
								int err_code = temp.getInt("err_code");
								String msg = temp.getString("msg");
								if (ret == 0) {
									// data must hold an int id and a string clientKey. Both are
									// saved to preferences before GetMemberInfo runs, so later
									// calls such as UploadPhoto and SetMemberInfo can read them
									// back.
									JSONObject jsonObject = temp
											.getJSONObject("data");
									MySharedPreferencesUtil.setMemberId(
											context, jsonObject.getInt("id"));
									MySharedPreferencesUtil
											.setCilenKey(context,
													jsonObject
															.getString("clientKey"));
									// GetMemberInfo catches its own exceptions and reports them,
									// so a failure inside it does not reach the catch below. Its
									// network call and database writes finish before run returns.
									GetMemberInfo(handler, context,
											jsonObject.getInt("id"),
											jsonObject.getString("clientKey"));
								} else {
									// Login rejection uses 321 with the server's msg.
									// GetMemberInfo uses the same code for its own rejection, so
									// the handler cannot tell the two apart by code alone.
									sendMsg(handler, 321,
											msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}
						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}
	}

	/**
	 * 手机免注册登录
	 * 
	 * @param handler
	 * @param context
	 * @param phoneNumber
	 * @param verifyCode
	 * @param language
	 */
	@SuppressLint("DefaultLocale")
	public static void LoginWithoutRegister(final Handler handler,
			final Context context, final String phoneNumber,
			final String verifyCode, final String language) {
		// Same flow as Login, with phone number and SMS code in place of username and password.
		// The device MAC from the reply is also stored.
		try {
			MyProgressBarDialogUtil.show(context, R.string.login_loading);
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, Object> PARAMS = new HashMap<String, Object>();
						PARAMS.put("phoneNumber", phoneNumber);
						PARAMS.put("verifyCode", verifyCode);
						PARAMS.put("appId", CusConstant.APPID);
						PARAMS.put("language", language);
						Log.i(TAG, "LoginWithoutRegister params  "
								+ PARAMS.toString());
						String resultStr = WebServiceUtils.callDotNetWS(
								"LoginWithoutRegister", PARAMS);
						Log.d(TAG, "LoginWithoutRegister  resultStr"
								+ resultStr);
						if (resultStr != null) {
							try {
								JSONObject temp = new JSONObject(resultStr);
								int ret = temp.getInt("ret");
								int err_code = temp.getInt("err_code");
								String msg = temp.getString("msg");
								if (ret == 0) {
									JSONObject jsonObject = temp
											.getJSONObject("data");
									MySharedPreferencesUtil.setMemberId(
											context, jsonObject.getInt("id"));

									MySharedPreferencesUtil
											.setCilenKey(context,
													jsonObject
															.getString("clientKey"));
									// device_mac must be present in data, or getString throws and
									// 2000 is sent. A non-empty value is stored upper-cased, so
									// "aabbccddeeff" becomes "AABBCCDDEEFF"; an empty one leaves
									// the stored MAC as it was.
									String mac = jsonObject
											.getString("device_mac");
									if (mac != null && !mac.equals("")) {
										MySharedPreferencesUtil.setDeviceMac(
												context, mac.toUpperCase());
									}
									// Unlike Login, the id and key passed on are read back from
									// the preferences just written.
									GetMemberInfo(
											handler,
											context,
											MySharedPreferencesUtil
													.getMemberId(context),
											MySharedPreferencesUtil
													.getCilenKey(context));
								} else {
									sendMsg(handler, 321,
											msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}
						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}
	}

	/**
	 * 手机登录时获取验证码
	 * 
	 * @param handler
	 * @param context
	 * @param phone
	 */
	public static void GetSMSVerifyCode(final Handler handler,
			final Context context, final String phone) {
		// Login-time counterpart of GetSMSVerifyCodeForRegister. No IP is sent, but the reply
		// rules and codes are the same: 6000, 6888 with msg, or 2000.
		try {
			MyProgressBarDialogUtil.show(context,
					R.string.register_geting_verfity_code);
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, Object> PARAMS = new HashMap<String, Object>();
						PARAMS.put("phoneNumber", phone);
						PARAMS.put("appId", CusConstant.APPID);
						Log.i(TAG, "GetSMSVerifyCode params  "
								+ PARAMS.toString());
						String resultStr = WebServiceUtils.callDotNetWS(
								"GetSMSVerifyCode", PARAMS);
						Log.d(TAG, "GetSMSVerifyCode  resultStr" + resultStr);
						// As in the register variant, a null result is reported as 2000.
						if (resultStr != null) {
							try {
								JSONObject temp = new JSONObject(resultStr);
								int ret = temp.getInt("ret");
								int err_code = temp.getInt("err_code");
								String msg = temp.getString("msg");
								if (ret == 0) {
									sendMsg(handler,
											6000,
											"");
								} else {
									sendMsg(handler,
											6888,
											msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}
						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}

	}

	/**
	 * 忘记密码时获取验证码
	 * 
	 * @param handler
	 * @param context
	 * @param phone
	 * @param ip
	 */
	public static void GetSMSVerifyCodeForForgotPWD(final Handler handler,
			final Context context, final String phone, final String ip) {
		// Same request shape, reply requirements and result codes as GetSMSVerifyCodeForRegister,
		// sent to the GetSMSVerifyCodeForForgotPWD operation.
		try {
			MyProgressBarDialogUtil.show(context,
					R.string.register_geting_verfity_code);
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, Object> PARAMS = new HashMap<String, Object>();
						PARAMS.put("phoneNumber", phone);
						PARAMS.put("ip", ip);
						PARAMS.put("appId", CusConstant.APPID);
						Log.i(TAG, "GetSMSVerifyCodeForForgotPWD"
								+ "  params  " + PARAMS.toString());
						String resultStr = WebServiceUtils.callDotNetWS(
								"GetSMSVerifyCodeForForgotPWD", PARAMS);
						Log.d(TAG, "GetSMSVerifyCodeForForgotPWD"
								+ "   resultStr" + resultStr);
						// A null resultStr is reported as 2000.
						if (resultStr != null) {
							try {
								JSONObject temp = new JSONObject(resultStr);
								int ret = temp.getInt("ret");
								int err_code = temp.getInt("err_code");
								String msg = temp.getString("msg");
								if (ret == 0) {
									sendMsg(handler,
											6000,
											"");
								} else {
									sendMsg(handler,
											6888,
											msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}
						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}
	}

	/**
	 * 重置密码
	 * 
	 * @param handler
	 * @param context
	 * @param email
	 */
	public static void ResetPasswordByEmail(final Handler handler,
			final Context context, final String email) {
		// Sends the email with the app id and a fixed language of "en". ret 0 gives 0; otherwise
		// 6888 with msg.
		try {
			MyProgressBarDialogUtil.show(context, R.string.register_send_mail);
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, Object> PARAMS = new HashMap<String, Object>();
						PARAMS.put("email", email);
						PARAMS.put("appId", CusConstant.APPID);
						PARAMS.put("language", "en");
						Log.d(TAG, "ResetPasswordByEmail PARAMS "
								+ PARAMS.toString());
						String resultStr = WebServiceUtils.callDotNetWS(
								"ResetPasswordByEmail", PARAMS);
						Log.d(TAG, "ResetPasswordByEmail " + resultStr);
						if (resultStr != null) {
							try {
								JSONObject temp = new JSONObject(resultStr);
								int ret = temp.getInt("ret");
								String msg = temp.getString("msg");
								if (ret == 0) {
									sendMsg(handler, 0, "");
								} else {
									sendMsg(handler,
											6888,
											msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}
						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}

	}

	/**
	 * 验证验证码后修改密码
	 * 
	 * @param handler
	 * @param context
	 * @param phone
	 * @param verifyCode
	 * @param password
	 */
	public static void ChangePasswordForForgotPWD(final Handler handler,
			final Context context, final String phone, final String verifyCode,
			final String password) {
		// Phone, code and new password go as flat parameters without the app id. Only the key set
		// is logged, which keeps the new password out of the log.
		try {
			MyProgressBarDialogUtil.show(context, R.string.set_password_saving);
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("phoneNumber", phone);
						params.put("verifyCode", verifyCode);
						params.put("newPassword", password);
						Log.d(TAG, "ChangePasswordForForgotPWD PARAMS "
								+ params.keySet());
						String resultStr = WebServiceUtils.callDotNetWS(
								"ChangePasswordForForgotPWD", params);
						Log.d(TAG, "ChangePasswordForForgotPWD resultStr "
								+ resultStr);
						// A null resultStr is reported as 2000.
						if (resultStr != null) {
							try {
								JSONObject temp = new JSONObject(resultStr);
								int ret = temp.getInt("ret");
								String msg = temp.getString("msg");
								if (ret == 0) {
									sendMsg(handler, 0, "");
								} else {
									sendMsg(handler,
											6888,
											msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}
						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}

	}

	/**
	 * 获取版本号
	 * 
	 * @param handler
	 */
	public static void GetAppVersion(final Handler handler) {
		// Uses its own pair of codes and opens no dialog. Success sends 88 with the data
		// JSONObject as message.obj. Failure sends 99, carrying msg when the server answered with
		// a non-zero ret and null for a missing or unparsable reply.
		try {
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("appid", CusConstant.APPID);
					// The language sent here is fixed to "cn", unlike the "en" used by Register
					// and ResetPasswordByEmail.
					params.put("language", "cn");
					Log.d(TAG, "GetAppVersion PARAMS " + params.toString());
					String resultStr = WebServiceUtils.callDotNetWS(
							"GetAppVersion", params);
					Log.d(TAG, "GetAppVersion " + resultStr);
					if (resultStr != null) {
						try {
							JSONObject temp = new JSONObject(resultStr);
							int ret = temp.getInt("ret");
							String msg = temp.getString("msg");
							if (ret == 0) {
								JSONObject jsonObject = temp
										.getJSONObject("data");
								// Passing a JSONObject selects the Object overload of sendMsg, so
								// the handler must cast obj back to JSONObject for what 88.
								sendMsg(handler, 88,
										jsonObject);
							} else {
								sendMsg(handler,
										99, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// With a literal null, Java picks the more specific String overload of
							// sendMsg; both overloads fill the message the same way.
							sendMsg(handler, 99, null);
						}

					} else {
						sendMsg(handler, 99, null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 99, null);
		}
	}

	/**
	 * 获取成员信息
	 * 
	 * @param handler
	 * @param context
	 * @param memberId
	 * @param clientKey
	 */
	public static void GetMemberInfo(final Handler handler,
			final Context context, final int memberId, final String clientKey) {
		// Runs entirely on the calling thread, with no dialog and no new thread, so it blocks
		// until callDotNetWS returns. Login and LoginWithoutRegister call it from their worker
		// threads.
		try {
			// The three fields are wrapped as JSON under dataJson. For example, member id 42
			// becomes {"member_id":42,"client_key":...,"app_id":...}.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("member_id", memberId);
			params.put("client_key", clientKey);
			params.put("app_id", CusConstant.APPID);
			JSONObject object = new JSONObject(params);
			String infoJson = object.toString();
			HashMap<String, String> PARAMS = new HashMap<String, String>();
			PARAMS.put("dataJson", infoJson);
			Log.i(TAG, "GetMemberInfo params  " + PARAMS.keySet());
			String resultStr = WebServiceUtils.callDotNetWS("GetMemberInfo",
					PARAMS);
			Log.d(TAG, "GetMemberInfo  resultStr" + resultStr);
			if (resultStr != null) {
				try {
					JSONObject temp = new JSONObject(resultStr);
					int ret = temp.getInt("ret");
					int err_code = temp.getInt("err_code");
					String msg = temp.getString("msg");
					if (ret == 0) {
						// Preferences are written first, and every DTO field is read before
						// deleteTable. A reply lacking, say, birthday therefore updates name,
						// avatar and family id in preferences but leaves the table untouched and
						// sends 2000.
						JSONObject jsonObject = temp.getJSONObject("data");
						JSONObject info = jsonObject.getJSONObject("info");
						MySharedPreferencesUtil.setName(
								context,
								info.getString("name"));
						MySharedPreferencesUtil.setPhotoUrl(
								context,
								info.getString("avatar"));
						MySharedPreferencesUtil.setFamilyId(context, info.getInt("family_id"));
						FamilyDTO dto = new FamilyDTO();
						// member_id comes from data's id, while the other fields come from the
						// nested info object.
						dto.setMember_id(jsonObject.getInt("id"));
						dto.setFamily_id(info.getInt("family_id"));
						dto.setBirthday(info.getString("birthday"));
						dto.setName(info.getString("name"));
						dto.setAvatar(info.getString("avatar"));
						dto.setGender(info.getInt("gender"));
						FamilyIfc ifc = new FamilyIfcImpl(context);
						ifc.deleteTable();
						ifc.insert(dto);
						// 0 means the profile was stored; a non-zero ret gives 321 with the
						// server's msg.
						sendMsg(handler, 0, "");
					} else {
						sendMsg(handler, 321, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendMsg(handler, 2000, "");
				}
			} else {
				sendMsg(handler, 2000, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}
	}


	/**
	 * 上报设备信息
	 * @param handler
	 * @param name
	 * @param sn
	 * @param mac
	 * @param brand
	 * @param model
	 * @param version
	 * @param manufacturer
	 * @param batchNo
	 */
	public static void SetDeviceInfo(final Handler handler, final String name,
			final String sn, final String mac, final String brand,
			final String model, final String version,
			final String manufacturer, final String batchNo) {
		// Sends the device fields flat with the app id and opens no dialog. ret 0 sends 107 with
		// msg. Otherwise it sends 106, carrying msg when the server rejected the call and null on
		// a missing or unparsable reply.
		try {
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
				
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("name", name);
					params.put("sn", sn);
					params.put("mac", mac);
					params.put("appid", CusConstant.APPID);
					params.put("brand", brand);
					params.put("model", model);
					params.put("version", version);
					params.put("manufacturer",manufacturer);
					params.put("batchNo", batchNo);
					Log.d(TAG, "SetDeviceInfo PARAMS " + params.toString());
					String resultStr = WebServiceUtils.callDotNetWS(
							"SetDeviceInfo", params);
					Log.d(TAG, "SetDeviceInfo " + resultStr);
					if (resultStr != null) {
						try {
							JSONObject temp = new JSONObject(resultStr);
							int ret = temp.getInt("ret");
							String msg = temp.getString("msg");
							if (ret == 0) {
								sendMsg(handler, 107, msg);
							} else {
								sendMsg(handler,
										106, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendMsg(handler, 106, null);
						}
					} else {
						sendMsg(handler, 106, null);
					}
				}
			});
		} catch (Exception e) {
			
			e.printStackTrace();
			sendMsg(handler, 106, null);
		}
	
	}
	/**
	 * 绑定设备
	 * @param context
	 * @param handler
	 * @param memberId
	 * @param clientKey
	 * @param device_mac
	 * @param system
	 * @param model
	 */
	public static void AddBindingDevice(final Context context,final Handler handler, final String memberId,
			final String clientKey, final String device_mac,
			final String system, final String model) {
		// Colons are stripped from the MAC both in the request and in the value stored on success,
		// so "AA:BB:CC:DD:EE:FF" is sent and saved as "AABBCCDDEEFF". device_mac must not be null,
		// since replaceAll is called on it.
		try {
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
				
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("device_mac", device_mac.replaceAll(":", ""));
					params.put("system", system);
					params.put("model", model);
					// The device fields travel as one JSON string under infoJson, beside memberId
					// and clientKey as plain parameters.
					JSONObject object = new JSONObject(params);
					String infoJson = object.toString();
					HashMap<String, String>PARAMS= new HashMap<String, String>();
					PARAMS.put("memberId", memberId);
					PARAMS.put("clientKey", clientKey);
					PARAMS.put("infoJson", infoJson);
					Log.d(TAG, "Register PARAMS " + PARAMS.keySet());
					String resultStr = WebServiceUtils.callDotNetWS(
							"AddBindingDevice", PARAMS);
					Log.d(TAG, "Register resultStr " + resultStr);
					if (resultStr != null) {
						try {
							JSONObject temp = new JSONObject(resultStr);
							int ret = temp.getInt("ret");
							String msg = temp.getString("msg");
							if (ret == 0) {
								// The MAC is saved only after the server accepts the binding,
								// without the upper-casing LoginWithoutRegister applies. Results
								// are 104 with msg on success and 105 otherwise, with null for a
								// missing or unparsable reply.
								MySharedPreferencesUtil.setDeviceMac(context, device_mac.replaceAll(":", ""));
								sendMsg(handler, 104, msg);
							} else {
								sendMsg(handler,
										105, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendMsg(handler, 105, null);
						}
					} else {
						sendMsg(handler, 105, null);
					}
				}
			});
		} catch (Exception e) {
			
			e.printStackTrace();
			sendMsg(handler, 105, null);
		}
		
	}
	
	/**
	 * 解绑设备
	 * @param context
	 * @param handler
	 * @param memberId
	 * @param clientKey
	 * @param device_mac
	 */
	public static void UnBindingDevice(final Context context,final Handler handler,final String memberId,final String clientKey,final String device_mac) {
		// The MAC is sent exactly as given, with no colon stripping, inside infoJson beside
		// memberId and clientKey.
		try {
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
				
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("device_mac", device_mac);
					JSONObject object=new JSONObject(params);
					String infoJson=object.toString();
					HashMap<String, String>PARAMS= new HashMap<String, String>();
					PARAMS.put("memberId", memberId);
					PARAMS.put("clientKey", clientKey);
					PARAMS.put("infoJson", infoJson);
					Log.d(TAG, "UnBindingDevice PARAMS " + PARAMS.keySet());
					String resultStr = WebServiceUtils.callDotNetWS(
							"UnBindingDevice", PARAMS);
					Log.d(TAG, "UnBindingDevice " + resultStr);
					if (resultStr != null) {
						try {
							JSONObject temp = new JSONObject(resultStr);
							int ret = temp.getInt("ret");
							String msg = temp.getString("msg");
							if (ret == 0) {
								// Only after the server accepts the unbinding is the stored MAC
								// set to null. Codes are 102 with msg on success and 103
								// otherwise.
								MySharedPreferencesUtil.setDeviceMac(context, null);
								sendMsg(handler, 102, msg);
							} else {
								sendMsg(handler,
										103, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendMsg(handler, 103, null);
						}
					} else {
						sendMsg(handler, 103, null);
					}
				}
			});
		} catch (Exception e) {
			
			e.printStackTrace();
			sendMsg(handler, 103, null);
		}
		
	}

	/**
	 * 上传头像
	 * 
	 * @param handler
	 * @param context
	 * @param fileName
	 * @param bitmap
	 * @param familyDTO
	 */
	public static void UploadPhoto(final Handler handler,final Context context,final String fileName,final Bitmap bitmap,final FamilyDTO familyDTO) {
		// The bitmap is only checked for null. The bytes sent are read from MyBitmapUtil.PHOTO_DIR
		// + "/" + fileName, so that file must already hold the image. With a null bitmap the
		// worker sends nothing.
		try {
			MyProgressBarDialogUtil.show(context,R.string.me_profilr_upload_photo);
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (bitmap != null) {
							FileInputStream in = new FileInputStream(MyBitmapUtil.PHOTO_DIR + "/" + fileName);
							// Base64.DEFAULT wraps the output with line breaks. The encoded text
							// goes as photoStream beside the stored member id and client key.
							byte[] encode = Base64.encode(StreamUtil.read(in), Base64.DEFAULT);
							HashMap<String, Object> PARAMS_PHOTO = new HashMap<String, Object>();
							PARAMS_PHOTO.put("memberId", MySharedPreferencesUtil.getMemberId(context));
							PARAMS_PHOTO.put("clientKey", MySharedPreferencesUtil.getCilenKey(context));
							PARAMS_PHOTO.put("photoStream", new String(encode));
							Log.e(TAG, "UploadPhoto    " + PARAMS_PHOTO.keySet());
							String resultStr = WebServiceUtils.callDotNetWS("UploadPhoto", PARAMS_PHOTO);
							Log.e(TAG, "UploadPhoto    " + resultStr);
							if (resultStr != null) {
								try {
									JSONObject temp = new JSONObject(resultStr);
									// Success here is judged by err_code, not ret.
									int err_code = temp.getInt("err_code");
									String msg = temp.getString("msg");
									if (err_code == 0) {
										// 获得上传的url
										JSONObject jsonObject = temp.getJSONObject("data");
										// The avatar at the returned url is fetched through
										// DownPhotoUtil for the stored member id before the url is
										// saved to preferences.
										new DownPhotoUtil().downloadPhotoAva(MySharedPreferencesUtil.getMemberId(context),jsonObject.getString("url"));

										MySharedPreferencesUtil.setPhotoUrl(context,jsonObject.getString("url"));
										// The handler gets 0 here and then a second code (0, 321
										// or 2000) from SetMemberInfo. SetMemberInfo runs on its
										// own thread with the stored name and the new url.
										sendMsg(handler, 0, "");
										SetMemberInfo(handler, context,MySharedPreferencesUtil.getName(context),MySharedPreferencesUtil.getPhotoUrl(context));
									} else {
										sendMsg(handler,321, msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									sendMsg(handler, 2000, "");
								}
							} else {
								sendMsg(handler, 2000, "");
							}
						}
					} catch (FileNotFoundException e1) {
						// A missing photo file is only logged; no code reaches the handler in that
						// case.
						e1.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}
	}

	/**
	 * 上传成员信息
	 * @param handler
	 * @param context
	 * @param name
	 * @param avatar
	 */
	public static final void SetMemberInfo(final Handler handler,
			final Context context, final String name, final String avatar) {
		// findFamily must return a row; if it returns null, family.getGender throws and 2000 is
		// sent. memberId and clientKey come from preferences, so a login must have stored them
		// first.
		try {
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, Object> PARAMS = new HashMap<String, Object>();
						// 第一步 把数据改成json字符串
						// Gender and birthday are the member's own, from the FamilyInfo row that
						// GetMemberInfo stored; the app holds no real weight, height, waistline,
						// hipline or phone, so those stay fixed values.
						FamilyDTO family = new FamilyIfcImpl(context).findFamily();
						HashMap<String, Object> param = new HashMap<String, Object>();
						param.put("avatar", avatar);
						param.put("name", name);
						param.put("real_name", name);
						// Gender is sent as text, so a stored 1 goes out as "1".
						param.put("gender", String.valueOf(family.getGender()));
						param.put("birthday", family.getBirthday());
						param.put("weight", "1");
						param.put("height", "1");
						param.put("waistline", "1");
						param.put("hipline", "1");
						param.put("phone", "1");
						JSONObject object = new JSONObject(param);
						String infoJson = object.toString();
						// 第二部 把json数据转换成一个map存放network的数据
						PARAMS.put("memberId",MySharedPreferencesUtil.getMemberId(context));
						PARAMS.put("clientKey",MySharedPreferencesUtil.getCilenKey(context));
						PARAMS.put("infoJson", infoJson);
						Log.e(TAG, "SetMenberInfo_Params    "+ PARAMS.keySet());
						String resultStr = WebServiceUtils.callDotNetWS("SetMemberInfo", PARAMS);
						Log.e(TAG, "SetMemberInfo    " + resultStr);
						if (resultStr != null) {

							try {
								JSONObject temp = new JSONObject(resultStr);
								int err_code = temp.getInt("err_code");
								String msg = temp.getString("msg");
								// As in UploadPhoto, success is judged by err_code rather than
								// ret. A non-zero value gives 321 with msg.
								if (err_code == 0) {
									MySharedPreferencesUtil.setName(context,name);
									MySharedPreferencesUtil.setPhotoUrl(context,avatar);
									// updateFamily also writes gender and birthday, so the row's
									// own values go back with the new name and avatar.
									FamilyDTO dto = new FamilyDTO();
									// Name and avatar are read back from the preferences just
									// written, and the family id is the one GetMemberInfo saved.
									dto.setFamily_id(MySharedPreferencesUtil.getFamilyId(context));
									dto.setName(MySharedPreferencesUtil.getName(context));
									dto.setAvatar(MySharedPreferencesUtil.getPhotoUrl(context));
									dto.setGender(family.getGender());
									dto.setBirthday(family.getBirthday());
									FamilyIfc ifc = new FamilyIfcImpl(context);
									ifc.updateFamily(dto);
									sendMsg(handler, 0, "");
								} else {
									sendMsg(handler, 321,msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								sendMsg(handler, 2000, "");
							}

						} else {
							sendMsg(handler, 2000, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(handler, 2000, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, 2000, "");
		}
	}

	/**
	 * 对map进行json和map的结构变换。 返回值是一个以dataJson为键的map
	 * 
	 * @param param
	 * @return
	 */
	private static HashMap<String, Object> reMap(HashMap<String, Object> param) {
		// Turns a map into a one-entry map whose dataJson value is the map's JSON text. For
		// example, {"id":7} becomes {"dataJson":"{\"id\":7}"}.
		JSONObject object = new JSONObject(param);
		String dataJson = object.toString();
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("dataJson", dataJson);
		Log.d("test", "dataMap::" + dataMap.toString());
		return dataMap;
	}

	/**
	 * Message.obtain takes a message from the shared pool. When handler is null nothing is sent,
	 * so every method here accepts a null handler.
	 */
	public static void sendMsg(Handler handler, int code, String msg) {
		Message message = Message.obtain();
		message.what = code;
		message.obj = msg;
		if (handler != null)
			handler.sendMessage(message);
	}

	/**
	 * Same as the String overload, for payloads such as GetAppVersion's data JSONObject.
	 */
	public static void sendMsg(Handler handler, int code, Object obj) {
		Message message = Message.obtain();
		message.what = code;
		message.obj = obj;
		if (handler != null)
			handler.sendMessage(message);
	}

	/**
	 * Like the Object overload, but also puts number in message.arg1.
	 */
	public static void sendMsg(Handler handler, int code, Object obj, int number) {
		Message message = Message.obtain();
		message.what = code;
		message.obj = obj;
		message.arg1 = number;
		if (handler != null)
			handler.sendMessage(message);
	}

}
