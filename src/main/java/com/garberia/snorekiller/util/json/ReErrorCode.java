/*
 * Defines integer result codes as constants and turns a code into a message string for display.
 * Server-side codes (0 to 252, 10001 to 10053, and 20001 and 20002) are looked up in two
 * hard-coded switch tables, one Chinese and one English. A small group of client-side codes
 * (network, server, no-return-value, null-information and order outcomes) is resolved from Android
 * string resources instead. The two reString overloads are the entry points. Each first checks its
 * resource-backed codes, then picks a table from the country of the device's configuration locale.
 * The class keeps no state between calls, so no call order is required beyond passing a Context
 * that can read resources.
 */
package com.garberia.snorekiller.util.json;

import android.content.Context;

import com.garberia.snorekiller.R;

/**
 * Has only static members. Each int field is a compile-time constant, so it can serve as a case
 * label in the switches below. Java also inlines these values into calling classes, so changing a
 * value takes effect in callers only after they are recompiled.
 */
public class ReErrorCode {

	/**
	 * Code 0 maps to "ok" in both tables.
	 */
	public final static int ERRCODE_SUCEED = 0;
	/**
	 * Both tables map code 1 to a plain unknown-exception text. That text differs from each
	 * table's fallback, which appends the code number.
	 */
	public final static int ERRCODE_UNKNOWN_EXCEPTION = 1;

	/**
	 * Codes 10001 to 10053 are parameter-validation replies. The Chinese table has an entry for
	 * every value in that span. The English table covers only part of it: 10010 to 10012, 10025 to
	 * 10030, 10032 to 10035, 10044 and 10046 to 10052 fall to its fallback.
	 */
	public final static int ERRCODE_ID_ERROR = 10001;
	public final static int ERRCODE_COUNT_ERROR = 10002;
	public final static int ERRCODE_PAGE_ERROR = 10003;
	/**
	 * Both tables map 10004 to a gender-parameter message whose text says the accepted values are
	 * m and f.
	 */
	public final static int ERRCODE_GENDER_ERROR = 10004;
	/**
	 * Value 10005 has no constant here, but both tables still map it to a words-parameter message.
	 */
	public final static int ERRCODE_EMAIL_ERROR = 10006;
	public final static int ERRCODE_IP_ERROR = 10007;
	public final static int ERRCODE_NO_PARAMETER = 10008;
	/**
	 * Both tables map 10017 to a phone-number format error.
	 */
	public final static int ERRCODE_NO_TELNUMBER = 10017;
	/**
	 * Both tables map 10018 to a rate limit on activation-code requests from one phone number.
	 * Code 10019 is the same limit applied per IP address.
	 */
	public final static int ERRCODE_TELNUMBER_CAPTCHA = 10018;
	public final static int ERRCODE_IP_CAPTCHA = 10019;
	/**
	 * Both tables map 10020 to a wrong SMS verification code. Code 10021 means the code has
	 * expired.
	 */
	public final static int ERRCODE_NO_CAPTCHA = 10020;
	public final static int ERRCODE_CAPTCHA_OVERTIME = 10021;
	/**
	 * Both tables map 10022 to a password-format error. Code 10023 means the verification-code
	 * type is invalid.
	 */
	public final static int ERRCODE_NO_PASSWORD_TYPE = 10022;
	public final static int ERRCODE_NO_CAPTCHA_TYPE = 10023;
	/**
	 * Only the Chinese table maps 10025. With a non-Chinese country, the one-argument reString
	 * returns "unknown exception 10025".
	 */
	public final static int ERRCODE_NO_PAPERWORD_MESSAGE = 10025;
	/**
	 * Codes 10026 to 10029 have Chinese texts only, so English-region callers get the numbered
	 * fallback for them.
	 */
	public final static int ERRCODE_NO_HOSPITAL_ID = 10026;
	public final static int ERRCODE_NO_ORDER_REGIST = 10027;
	public final static int ERRCODE_NO_SCHEDULING_ID = 10028;
	public final static int ERRCODE_NO_PAPERWORD = 10029;
	// 真实姓名为空
	public final static int ERRCODE_NO_REALNAME = 10030;
	/**
	 * Both tables map 10031, so this code resolves in every locale.
	 */
	public final static int ERRCODE_NO_USER_TELNUMBER = 10031;
    /**
     * Codes 10033 to 10035 appear only in the Chinese table. For example, reString(context, 10033)
     * with country US returns "unknown exception 10033".
     */
    public final static int ERRCODE_INVALID_IDCARD = 10033;
    public final static int ERRCODE_INVALID_SOCIAL_CARD = 10034;
    public final static int ERRCODE_INVALID_CITIZEN_CARD = 10035;
	/**
	 * Both tables map 10037, so English-region users also get a readable message.
	 */
	public final static int ERRCODE_ACTIVATION_ALREADY = 10037;//用户已经激活骨传导，无需重复激活
	/**
	 * Both tables map 10040 to an invalid-AppId message.
	 */
	public final static int ERRCODE_APPID_ERROR = 10040;// AppId无效
    /**
     * Both tables map 10041. For example, in a US locale reString(context, 10041) returns "The
     * account has been activated."
     */
    public final static int ERRCODE_NETWORK_ANOMALY = 10041;//用户已经激活，无需重复激活
	
	/**
	 * Value 1008 lies outside every table range. The one-argument reString therefore returns
	 * "未知的异常 1008" in CN, HK or TW and "unknown exception 1008" elsewhere. It is a different
	 * number from 10008, which both tables map to a parameter-can't-be-null text.
	 */
	public final static int ERRCODE_PARAMS_ERROR = 1008;
	
	/**
	 * Codes 57 and 58 have only Chinese texts. In other regions they reach the English fallback.
	 */
	public final static int ERRCODE_BUT_THE_NAMES_ARE_NOT_THE_SAME = 58;
	public final static int ERRCODE_STATUS_IS_FALSE = 57;

	/**
	 * Code 56 is in the Chinese table only. That table maps it to an invalid-or-already-used card
	 * message.
	 */
	public final static int ERRCODE_INVALID_CARD = 56;
	/**
	 * Code 55 is the Chinese table's unknown card-verification failure. There is no English entry
	 * for it.
	 */
	public final static int ERRCODE_CARD_VERIFY_UNKNOWN_EXCEPTION = 55;
	// 医院挂号失败
	public final static int ERRCODE_NO_CONNECT_HOSPITAL = 54; // 暂时无法连接该医院

	/**
	 * Codes 52 and 53 are Chinese-only registration-pool replies.
	 */
	public final static int ERRCODE_OVER_HOSPITALID = 53; // 医院接口信息IP超越范围
	public final static int ERRCODE_CALL_ZHUHAI_SECOND_PEOPLE_HOSPITAL_OF_SERVICE_RONG = 52; // 调用珠海市第二人民医院的服务出错了，请稍候再试或致电12580报障

	/**
	 * Code 51 has only a Chinese text, so English-region users see "unknown exception 51".
	 */
	public final static int ERRCODE_HAVED_PRESENTATION = 51; // 已经赠送了三个月基础套餐
	/**
	 * Code 50 is the only value from 32 through 92 that the English table covers. It maps to "The
	 * order does not exist."
	 */
	public final static int ERRCODE_NO_ORDER = 50; // 查无此订单
	/**
	 * Code 49 maps in the Chinese table to an unrecognized reply when submitting an appointment.
	 */
	public final static int ERRCODE_REGISTRATION_UNKNOWN_EXCEPTION = 49; // 异常
	/**
	 * Codes 35 to 48 have Chinese texts only. In an English-region locale, the one-argument
	 * reString turns 47 into "unknown exception 47".
	 */
	public final static int ERRCODE_NOT_ALLOWED_TO_CANCEL_AN_APPOINTMENT = 48; // 挂号池回复错误：此排班已开始，不允许取消预约！
	public final static int ERRCODE_RESERVATION_CAN_NOT_BE_REPEATED = 47; // 已经预约了同一个排班
	public final static int ERRCODE_STATUS_IS_CANCEL = 46; // 挂号池回复错误：预约状态为'已取消'，不允许取消预约！
	public final static int ERRCODE_MESSAGE_NO_EXIST = 45; // 挂号池回复错误：排班信息不存在，不允许取消预约！
	public final static int ERRCODE_RESERVATION_TIMES_FAILED = 44; // 当天预约同一家医疗机构同一个科室不能超过2次
	public final static int ERRCODE_REGISTRATION_NUMBER_IS_NULL = 43; // 挂号池回复错误：此卡号无效，可能是尚未创建的卡
	public final static int ERRCODE_REGISTRATION_BE_FULL = 42; // 挂号池回复错误：<MsgBox>号量已挂满或所挂医生不存在</MsgBox>
	public final static int ERRCODE_REGISTRATION_SIGN_FAILED = 41; // 挂号池回复错误：门诊排版标识不对
	/**
	 * Code 40 is among the registration-pool replies that exist only in the Chinese table.
	 */
	public final static int ERRCODE_REQUEST_NO_EXIST = 40;// 挂号池回复错误：节点[请求头(Request)]不存在
	public final static int ERRCODE_NO_RESERVATION_MESSAGE = 39;// 挂号池回复错误：开发异常，没有此排班信息
	public final static int ERRCODE_RESERVATION_FAIL = 38;// 挂号池回复错误：预约来源错误！
	public final static int ERRCODE_RESERVATION_TIME_FAIL = 37;// 挂号池回复错误：预约日期错误！
	public final static int ERRCODE_OVER_TIME = 36;// 挂号池回复错误：此排班已过了预约时间，不允许预约！
	/**
	 * Code 35 is the start of the contiguous registration-pool block in the Chinese table, which
	 * runs up to 59.
	 */
	public final static int ERRCODE_REGISTERED_POOL_CONNECTION_FAILED = 35;// 挂号池连接失败

	/**
	 * Code 34 is resolved through the tables. It is a separate value from CANCEL_ORDER_FAIL
	 * (4006), which reString reads from a string resource.
	 */
	public final static int ERRCODE_CANCEL_ORDER_FAIL = 34;// 取消预约失败，挂号池回复错误尚无法识别，属于未知异常

	/**
	 * Codes 2 through 31 are present in both tables, so every constant in this group resolves to
	 * readable text in any locale.
	 */
	public final static int ERRCODE_NO_TEL_NUMBER_REGISTRATION = 31;// 手机号未注册
	public final static int ERRCODE_JSON_MEMBERID_FAILED = 30;// 解析家庭成员ID失败
	public final static int ERRCODE_NO_USER_MEMBER = 29;// 所请求的家庭成员不属于此会员
	public final static int ERRCODE_ADD_MEMBER_FAILED = 28;// 新增会员失败 可能是数据库异常或者此帐户已经存在！
	public final static int ERRCODE_BE_CAPTCHA_FAILED = 27;// 生成短信验证码失败
	public final static int ERRCODE_SEND_CAPTCHA_FAILED = 26;// 发送短信验证码失败
	public final static int ERRCODE_TEL_NUMBER_REGISTRATION = 25;// 此手机号已注册，请直接登录
	/**
	 * Both tables map code 20 to a database-error text.
	 */
	public final static int ERRCODE_DATABASE_EXCEPTION = 20;// 数据库异常
	public final static int ERRCODE_NO_USER_FAMILY = 19;// 不是此用户的家庭成员
	public final static int ERRCODE_NO_PROCESSION = 6;// 没有权限
	public final static int ERRCODE_NUMBER_EXIST = 2;// 帐号已经存在
	/**
	 * Both tables map 4 to an account-does-not-exist text. The wrong-username-or-password message
	 * belongs to code 5.
	 */
	public final static int ERRCODE_PASSWORD_INCORRECT = 4;// 账户不存在

	public final static int ERRCODE_PASSWORD_ERROR = 5;// 用户名或密码错误
	public final static int ERRCODE_PASSWORD_SAME = 23;// 旧密码与新密码相同
	/**
	 * Code 22 maps in both tables to a password-change failure caused by a wrong old password.
	 * Code 23 maps to the case where the new password matches the old one.
	 */
	public final static int ERRCODE_OLDPASSWORD_NOSAME = 22;// 请输入正确的旧密码
	/**
	 * Both tables map 18 to a sync failure caused by JSON parsing or a database update.
	 */
	public final static int ERRCODE_UPDATE_EXCEPTION = 18;// 更新异常
	/**
	 * Both tables map 17 to a sync failure because the sync is locked.
	 */
	public final static int ERRCODE_SYNCHRONOUS_LOCK = 17;// 同步被锁
	/**
	 * Value 321 has no table entry. The one-argument reString gives the numbered unknown fallback
	 * for it.
	 */
	public final static int ERRCODE_FAIL = 321;// 手机号码已被注册或者图片封杀
	/**
	 * Both reString overloads check for 3000 before any locale check and read it from a string
	 * resource, so Android's own resource localisation decides its language.
	 */
	public final static int ERRCODE_NO_NET = 3000; // 提示连接有问题
	/**
	 * Only the three-argument reString reads 3001 from a resource. The two-argument overload has
	 * no case for it, so 3001 reaches the tables, which also lack it. The result is "未知的异常 3001"
	 * or "unknown exception 3001".
	 */
	public final static int ERRCODE_NO_NET_WIFI = 3001;// 没有连接网络-提示连接Wifi
	/**
	 * Both tables map 11 to a data-does-not-exist text.
	 */
	public final static int ERRCODE_DATA_NO_EXIST = 11;// 数据不存在
	/**
	 * Only the Chinese table maps 180, where it means the member has too few coins. English-region
	 * users get "unknown exception 180".
	 */
	public final static int ERRCODE_GOLD_NOTENOUGH = 180;// 金币不够

	/** 评论已经被删除 */
	public final static int COMMENT_HAD_BEEN_DELETED = 190;
	/** 话题已被删除 */
	public final static int HAD_BEEN_DELETED = 243;
	/**
	 * The Chinese table maps 91 and 96 to the same card-not-registered text. Neither code has an
	 * English entry.
	 */
	public final static int ERRCODE_HOSPITAL_CARD_NULL = 91;// 诊疗卡号未做登记，请检查诊疗卡是否正确！
	/**
	 * Code 92 has only a Chinese text. That text also tells the user to register on site or pick
	 * another schedule.
	 */
	public final static int ERRCODE_SCHEDULING_OVER = 92;// 该排班已超过可预约时间(不能预约当天的排班)
	/**
	 * The Chinese table maps 178 to a daily-task ID error. Code 177, just below it, has no case in
	 * either table.
	 */
	public final static int ERRCODE_MISSION_ERROR = 178;//用户日常任务出错

	/**
	 * Code 90 has only a Chinese text, so it reaches the English fallback elsewhere.
	 */
	public final static int ERRCODE_SERVICE_OF_PEOPPLE_HOSPITAL = 90;// 调用珠海市人民医院的服务出错了，请稍候再试或致电12580报障

	/**
	 * Code 89 closes the 76 to 89 package-submission group, which exists only in the Chinese
	 * table.
	 */
	public final static int ERRCODE_VIP_UNKNOWN_EXCEPTION = 89;// 提交套餐到服务商时，发生未知的异常

	/**
	 * Codes 76 to 85 each get a Chinese parameter-missing text naming the empty field. Codes 86 to
	 * 88 have Chinese texts but no constants here.
	 */
	public final static int ERRCODE_WHEN_SUBMITTING_PACKAGES_TO_THE_SERVICE_PROVIDER = 76;// 提交套餐到服务商时，参数错误：
																							// 产品名称
																							// 不能为空
	public final static int ERRCODE_WHEN_SUBMITTING_PACKAGES_TO_THE_SERVICE_PROVIDER_PARAMETER_ERROR = 77;// 提交套餐到服务商时，参数错误：
																											// 姓名
																											// 不能为空
	public final static int ERRCODE_DOCUMENT_TYPE_CAN_NOT_BE_EMPTY = 78;// 提交套餐到服务商时，参数错误：
																		// 证件类型
																		// 不能为空
	public final static int ERRCODE_DOCUMENTS_CAN_NOT_BE_EMPTY = 79;// 提交套餐到服务商时，参数错误：
																	// 证件
																	// 不能为空
	public final static int ERRCODE_THE_USER_NAME_CAN_NOT_BE_EMPTY = 80;// 提交套餐到服务商时，参数错误：
																		// 用户名
																		// 不能为空
	public final static int ERRCODE_PHONE_NUMBER_CAN_NOT_BE_EMPTY = 81;// 提交套餐到服务商时，参数错误：
																		// 手机号码
																		// 不能为空
	public final static int ERRCODE_START_TIME_CAN_NOT_BE_EMPTY = 82;// 提交套餐到服务商时，参数错误：
																		// 开始时间
																		// 不能为空
	public final static int ERRCODE_EXPIRATION_TIME_CAN_NOT_BE_EMPTY = 83;// 提交套餐到服务商时，参数错误：
																			// 到期时间
																			// 不能为空
	public final static int ERRCODE_THE_STATE_CAN_NOT_BE_EMPTY = 84;// 提交套餐到服务商时，参数错误：
																	// 状态
																	// 不能为空
	public final static int ERRCODE_PUSH_CAN_NOT_BE_EMPTY = 85;// 提交套餐到服务商时，参数错误：
																// 推送者
																// 不能为空

	public final static int ERRCODE_SERVICE_PROVIDER_DOES_NOT_RECOGNIZE_THE_ERROR_RESPONSE = 75;// 服务商回复错误无法识别，属未知的异常
	/**
	 * Code 74 carries the provider's daily limit of five questions in its Chinese text only.
	 */
	public final static int ERRCODE_TODAY_THE_NUMBER_HAS_EXCEEDED_THE_UPPER_LIMIT_OF_FIVE_QUESTIONS = 74;// 服务商回复错误：今日提问数量已超过上限5，请明日重试。

	/**
	 * Code 73 is in the Chinese table only.
	 */
	public final static int ERRCODE_THE_USER_HAS_NOT_OPENED_PACKAGE_SERVICES = 73;// 用户尚未开通套餐服务

	public final static int ERRCODE_READ_ATTACHMENT_PROBLEMS = 72;// 服务商回复错误：读取附件出现问题

	/**
	 * Codes 68 to 72 are attachment replies from the provider. They exist only in the Chinese
	 * table.
	 */
	public final static int ERRCODE_ATTACHMENT_SIZE_EXCEEDS_LIMIT = 71;// 服务商回复错误：附大小超过限制

	public final static int ERRCODE_FAILED_TO_READ_THE_ATTACHMENT_FILE = 70;// 服务商回复错误：读取附件文件失败

	public final static int ERRCODE_ACCESSORIES_INCORRECT_FORMAT = 69;// 服务商回复错误：附件格式不正确

	public final static int ERRCODE_ATTACHMENT_EXCEEDS_THE_MAXIMUM_LIMIT = 68;// 服务商回复错误：附件超过最大限制

	/**
	 * Code 67's Chinese text states a 3000-character limit on the problem description. Code 65
	 * states an 800-character limit on the problem itself.
	 */
	public final static int ERRCODE_DESCRIPTION_OF_THE_PROBLEM_CAN_NOT_BE_MORE_THAN_3000_CHARACTERS = 67;// 服务商回复错误：问题描述不能超过3000个字符

	public final static int ERRCODE_PROBLEM_CAN_NOT_BE_EMPTY = 66;// 服务商回复错误：问题不能为空

	public final static int ERRCODE_PROBLEMS_CAN_NOT_BE_MORE_THAN_800_CHARACTERS = 65;// 服务商回复错误：问题不能超过800个字符

	/**
	 * Codes 60 to 64 are provider rejections that reach the English fallback outside Chinese
	 * regions.
	 */
	public final static int ERRCODE_PATIENT_AGE_TYPE_DOES_NOT_MEET_THE_STANDARDS = 64;// 服务商回复错误：患者年龄类型不符合标准

	public final static int ERRCODE_AGE_DOES_NOT_MEET_THE_STANDARD = 63; // 服务商回复错误：患者年龄不符合标准

	public final static int ERRCODE_ASKED_BY_AGE_DOES_NOT_MEET_THE_STANDARDS = 62; // 服务商回复错误：提问者年龄不符合标准
	public final static int ERRCODE_ASKED_BY_GENDER_DOES_NOT_MEET_THE_CRITERIA = 61; // 服务商回复错误：提问者性别不符合标准
	/**
	 * Code 60 starts the provider-reply block in the Chinese table, which runs from 60 to 75.
	 */
	public final static int ERRCODE_DOES_NOT_EXIST_FOUNDER = 60;// 服务商回复错误：不存在的创建人
	/**
	 * Code 59 is the last registration-pool code in the contiguous 34 to 59 block of the Chinese
	 * table.
	 */
	public final static int ERRCODE_ENTER_THE_NAME_DOES_NOT_MATCH_THE_CARDHOLDER_NAME = 59; // 挂号池回复错误：输入的姓名与持卡人姓名不符

	// 第三方平台登录
	public final static int ERRCODE_QQ_TOKENTIMEOUT = 141;// 受权码过期
	/**
	 * Codes 141 to 145 are mapped only in the Chinese table. For example,
	 * ERRCODE_QQ_OPENID_MISMATCH becomes "unknown exception 142" for a US locale.
	 */
	public final static int ERRCODE_QQ_OPENID_MISMATCH = 142;// openId与受权码获取的openId不匹配
	public final static int ERRCODE_QQ_APPID_MISMATCH = 143;// 受权码获取AppId与登录AppId不匹配
	public final static int ERRCODE_QQ_PLATFORM_ID_ERROR = 144;// 平台id错误
	public final static int ERRCODE_QQ_PLATFORM_UNKNOWN_ERROR = 145;// 平台验证未知错误
	/**
	 * Code 146 is the only member of the 141 to 146 group that the English table also maps.
	 */
	public final static int ERRCODE_REGISTER_TYPE_ERROR = 146;// 注册类型错误

	/**
	 * Neither table nor any resource-backed case covers the 6000 to 6888 values. Passing one to
	 * the one-argument reString yields the numbered unknown fallback.
	 */
	public final static int ERROR_GET_VERIFY_CODE_SUCCEED = 6000; // 注册网络请求成功,获取验证码成功
	public final static int ERROR_GET_FAMILY_IS_EMPTY = 6001; // 此手机号没有家庭成员
	public final static int ERROR_REGISTER_SUCCEED_TO_LOGIN = 6002; // 注册成功获取了唯一标识码，接下来登录
	/**
	 * The codes from 6003 to 6017 appear in no switch in this class.
	 */
	public final static int SUCEED_AddMyBBSForum = 6003; // 社区添加我的论坛 onSuccessful
	public final static int SUCEED_DeleteMyBBSForum = 6004;// 社区删除我的论坛 onSuccessful
	public final static int SUCEED_GetBBSHomeInfo = 6005;// 社区获取首页信息 onSuccessful
	public final static int SUCCESS_GetBBSUnreadMessage = 6006;// 社区获取消息 onSuccessful
	public final static int SUCCESS_GetBBSThreadsByForumId = 6007;// 社区获取论坛话题 onSuccessful
	public final static int SUCCESS_GetBBSReviewsByThreadId = 6008;// 社区话题评论
																	// onSuccessful
	public final static int SUCCESS_AddReview = 6009;// 社区话题评论
														// onSuccessful
	public final static int SUCCESS_AddSubReview = 6010;// 社区话题回复评论
														// onSuccessful
	public final static int SUCCESS_AddLikeThread = 6011;// 社区添加赞
															// onSuccessful
	public final static int SUCCESS_DeleteLikeThread = 6012;// 社区删除赞
															// onSuccessful
	public final static int SUCCESS_GetBBSStickThreadsByForumId = 6013;// 社区精选
																		// onSuccessful
	public final static int SUCCESS_BuyMixAudio = 6014;
	/**
	 * Value 6015 falls between the community codes and, like them, has no message mapping here.
	 */
	public final static int SUCCESS_GetBBSThreadForShare = 6015;// 社区分享话题
															// onSuccessful
	public final static int SUCCESS_GetThreadInfoById = 6016;// 社区获取话题详情
		
	/**
	 * Value 6017 is the last of the 6000-range community codes.
	 */
	public final static int SUCCESS_DELETEPOST = 6017;//删除帖子
	
	/**
	 * Value 6888 has no table entry. The one-argument reString returns "unknown exception 6888"
	 * outside Chinese regions.
	 */
	public final static int ERROR_REGISTER_FAIL = 6888; // 注册失败

	// 请求结果
	public final static int SUCEED = 4000;
	/**
	 * Of the values from 4000 to 4021, only 4004, 4005 and 4006 have dedicated cases. Both
	 * reString overloads read those three from string resources. The rest fall to the tables and
	 * get the fallback text.
	 */
	public final static int FAIL = 4001;
	public final static int ADD_SUCEED = 4002;
	public final static int ADD_FAIL = 4003;
	public final static int DELETE_SUCEED = 4004;
	/**
	 * Both reString overloads map 4005 to a success message from a string resource, and 4006 to a
	 * failure message from a string resource.
	 */
	public final static int CANCEL_ORDER_SUCEED = 4005;
	public final static int CANCEL_ORDER_FAIL = 4006;
	public final static int BILL_SUCEED = 4007;
	public final static int BILL_FAIL = 4008;
	public final static int ORDER_SUCEED = 4009;
	public final static int ORDER_FAIL = 4010;
	public final static int PAY_SUCEED = 4011;
	public final static int PAY_FAIL = 4012;
	public final static int RQF_PAY = 4013;
	public final static int RQF_LOGIN = 4014;
	/**
	 * Values 4020 and 4021 have no message mapping in this class.
	 */
	public final static int SUCEED_GETWXPAYINFO = 4020;
	public final static int COMMAND_PAY_BY_WX = 4021;

	// ---------------------------------会员任务返回结果
	public final static int ERRCODE_MISSION_COMPLETED = 111;// 该任务已经完成
	/**
	 * Values 4015 to 4019 are outside the tables, so reString returns the numbered fallback for
	 * them.
	 */
	public final static int SUCEED_GetMemberInfo = 4015;// 获取用户信息成功
	public final static int SUCEED_GetShopWrapInfo = 4016;// 获取商城信息成功
	public final static int SUCEED_GetTaskWrapInfo = 4017;// 获取任务信息成功
	public final static int SUCEED_GetOrderChangeCount = 4018;// 获取更改服务商信息数量
	public final static int SUCEED_TaskLikeThread = 4018;// 完成每日一赞
	public final static int SUCEED_TaskReviewThread = 4019;// 完成回复一次话题
	/**
	 * Value 666 has no case in either table.
	 */
	public final static int SYNC_SUCCEDFUL = 666;// 同步成功

	// exception
	public final static int ERRCODE_NO_RETRUN_ERROR = 2000;
	/**
	 * Both reString overloads read 5000 from the json_server_error resource. Code 5001, just
	 * below, comes from json_null_information.
	 */
	public final static int ERRCODE_SERVER_ERROR = 5000;
	// 新增预约挂号 挂号出现未知异常 返回值
	public final static int ERRCODE_INFORMATION_NULL = 5001;
	/**
	 * Values 5002 to 5005 have no case anywhere in this class, so reString renders them with the
	 * fallback.
	 */
	public final static int ERRCODE_JSON_ASK_PHOTO_PARSER_ERROR = 5002;
	public final static int ERRCODE_JSON_ASK_DOCTOR_PARSER_ERROR = 5003;
	public final static int FAIL_TO_GET_VIP = 5005;
	public final static int SUCCESS_TO_GET_VIP = 5004;

	// 新增事例解析信息
	public final static int ERRCODE_JSON_ASK_DOCTOR_PHOTO = 5555;

	/**
	 * Values 6661 to 6663 are not in either table.
	 */
	public final static int ERRCODE_JSON_ASK_DOCTOR_PATIENT_1 = 6661;
	public final static int ERRCODE_JSON_ASK_DOCTOR_PATIENT_2 = 6662;
	public final static int ERRCODE_JSON_ASK_DOCTOR_PATIENT_3 = 6663;

	// 新增处理用户事例图片
	public final static int ERRCODE_JSON_ASK_USER_PHOTO = 5556;

	/**
	 * Value 6666 is not mapped to text here. The tables' SMS-code-expired message is code 10021.
	 */
	public final static int ERROR_VERIFY_BACKWARD = 6666;// 验证码过期

	// add activity camera

	// 获取相册成功 path
	public final static int ERRCODE_GET_PHOTO_ALBUM_SUCEED = 160;

	// 删除相片 resetProcession Member
	public final static int ERRCODE_RESET_MENBER_AVATAR = 162;

	/**
	 * Value 161 also appears as a server code in the Chinese table, so reString renders it with
	 * that table's text for 161.
	 */
	public final static int ERRCODE_DELETE_PHOTO_SUCEED = 161;// 删除会员上传相片

	/**
	 * Both tables map 9 to a JSON-parsing error text.
	 */
	public final static int ERRCODE_JSON_PARSER_ERROR = 9; // JOSN解析错误

	/**
	 * Returns a display message for operation. The order is fixed: the resource-backed client
	 * codes 2000, 3000, 4004 to 4006, 5000 and 5001 are checked first. Everything else goes to
	 * reStringCN or reStringEN depending on the locale's country. Unlike the three-argument
	 * overload, this one always produces a table text or a numbered fallback.
	 */
	public static String reString(Context mContext, int operation) {
		String retStr = "";
		// A Java switch on int needs distinct constant labels. That is why these cases can only
		// name static final fields with different values.
		switch (operation) {
		case ERRCODE_INFORMATION_NULL:
			retStr = mContext.getString(R.string.json_null_information);
			break;
		case ERRCODE_NO_NET:
			retStr = mContext.getString(R.string.json_checknet_nonet_to_reload);
			break;
		case DELETE_SUCEED:
			retStr = mContext
					.getString(R.string.json_error_regist_delete_successd);
			break;
		case CANCEL_ORDER_SUCEED:
			retStr = mContext.getString(R.string.json_suc_cancel_appointment);
			break;
		case CANCEL_ORDER_FAIL:
			retStr = mContext.getString(R.string.json_fail_cancel_appointment);
			break;
		// basic--------------------------
		case ERRCODE_NO_RETRUN_ERROR:
			retStr = mContext
					.getString(R.string.json_error_no_return_value_error);
			break;
		case ERRCODE_SERVER_ERROR:
			retStr = mContext.getString(R.string.json_server_error);
			break;
		// basic--------------------------
		default:
			// The country part of the configuration locale is used, not the language. A zh locale
			// with country SG gives "SG" and takes the English table. An en locale with country HK
			// takes the Chinese table.
			String local = mContext.getResources().getConfiguration().locale
					.getCountry();
			// Locale.getCountry never returns null, so calling equals on local does not throw.
			if (local.equals("CN") || local.equals("HK") || local.equals("TW")) {
				// Example: operation 25 with country CN returns the Chinese already-registered
				// text. Operation 177 returns "未知的异常 177" because the Chinese table has no case
				// for it.
				retStr = reStringCN(mContext, operation, "");
			} else {
				// Example: operation 35 with country US has no English entry, so the result is
				// "unknown exception 35".
				retStr = reStringEN(mContext, operation, "");
			}
			break;
		}
		return retStr;
	}

	/**
	 * Returns a message for operation, with string as the fallback. The same resource-backed codes
	 * are checked first, plus 3001. After that, only non-Chinese regions consult a table. In CN,
	 * HK or TW, any other code returns string unchanged.
	 */
	public static String reString(Context mContext, int operation, String string) {
		// Starting from string is what preserves the caller's text in Chinese regions. If string
		// is null and the code reaches that path, the method returns null.
		String retStr = string;
		switch (operation) {
		case ERRCODE_INFORMATION_NULL:
			retStr = mContext.getString(R.string.json_null_information);
			break;
		// This case exists only in this overload, so 3001 resolves to the json_checknet_nonet
		// resource here but to a table fallback in the two-argument form.
		case ERRCODE_NO_NET_WIFI:
			retStr = mContext.getString(R.string.json_checknet_nonet);
			break;
		case ERRCODE_NO_NET:
			retStr = mContext.getString(R.string.json_checknet_nonet_to_reload);
			break;
		case DELETE_SUCEED:
			retStr = mContext
					.getString(R.string.json_error_regist_delete_successd);
			break;
		case CANCEL_ORDER_SUCEED:
			retStr = mContext.getString(R.string.json_suc_cancel_appointment);
			break;
		case CANCEL_ORDER_FAIL:
			retStr = mContext.getString(R.string.json_fail_cancel_appointment);
			break;
		// Case order inside the switch does not matter. Only the distinct labels decide which
		// branch runs.
		case ERRCODE_SERVER_ERROR:
			retStr = mContext.getString(R.string.json_server_error);
			break;
		case ERRCODE_NO_RETRUN_ERROR:
			retStr = mContext
					.getString(R.string.json_error_no_return_value_error);
			break;

		// basic--------------------------
		default:
			// The country test matches the two-argument overload, so both overloads agree on which
			// regions count as Chinese.
			String local = mContext.getResources().getConfiguration().locale
					.getCountry();
			// 中文环境下保留传入的信息
			if (!local.equals("CN") && !local.equals("HK") && !local.equals("TW")) {
				// English example: operation 25 returns the already-registered text and string is
				// dropped. Operation 47 has no English entry, so it returns "unknown exception 47"
				// and string is also dropped.
				retStr = reStringEN(mContext, operation, string);
			}
			break;
		}
		return retStr;
	}

	// ---------------------------------------CN
	public static String reStringCN(Context mContext, int operation, String str) {
		String retStr = "";
		retStr = "unknown exception " + operation;
		// The default branch assigns a value too, so every path overwrites retStr. A code with no
		// case, such as 177, returns "未知的异常 177".
		switch (operation) {

		case 0:
			retStr = "ok";
			break;
		case 1:
			retStr = "未知的异常";
			break;
		case 2:
			retStr = "账户已经被注册，请更换其他账户名称";
			break;
		case 3:
			retStr = "账户非法，账户被禁止使用";
			break;
		case 4:
			retStr = "账户不存在";
			break;
		case 5:
			retStr = "用户名或密码错误";
			break;
		case 6:
			retStr = "没有权限";
			break;
		case 7:
			retStr = "命中脏字，昵称或者介绍中存在脏字，请检查和替换";
			break;
		case 8:
			retStr = "邮箱已经被注册";
			break;
		// Code 9 matches ERRCODE_JSON_PARSER_ERROR.
		case 9:
			retStr = "解析Json出错";
			break;
		case 10:
			retStr = "Email不对或不存在";
			break;
		case 11:
			retStr = "数据不存在";
			break;
		case 12:
			retStr = "没有获取到CDKey";
			break;
		case 13:
			retStr = "注册移动设备失败";
			break;
		case 14:
			retStr = "服务器注册信息不能通过验证";
			break;
		case 15:
			retStr = "激活MediXInternal时，保存CDKey失败";
			break;
		case 16:
			retStr = "更改订单状态失败";
			break;
		case 17:
			retStr = "同步失败，同步已被锁住";
			break;
		case 18:
			retStr = "同步失败，解析Json或更新数据库时发生异常";
			break;
		case 19:
			retStr = "不是此用户的家庭成员";
			break;
		case 20:
			retStr = "数据库异常";
			break;
		case 21:
			retStr = "保存文件时发生异常";
			break;
		case 22:
			retStr = "修改密码失败，旧密码不正确或数据库发生异常";
			break;
		case 23:
			retStr = "修改密码失败，旧密码不能和新密码相同";
			break;
		case 24:
			retStr = "不是此会员上传的图片";
			break;
		case 25:
			retStr = "此手机号已注册，请直接登录";
			break;
		case 26:
			retStr = "发送短信验证码失败";
			break;
		case 27:
			retStr = "生成短信验证码失败";
			break;
		case 28:
			retStr = "新增会员失败，可能是数据库异常或者此帐户已经存在";
			break;
		case 29:
			retStr = "所请求的家庭成员不属于此会员";
			break;
		case 30:
			retStr = "解析家庭成员ID失败";
			break;
		case 31:
			retStr = "手机号未注册";
			break;
		case 32:
			retStr = "不是此家庭成员的证件";
			break;
		case 33:
			retStr = "此类别证件已存在";
			break;
		// Codes 34 through 59 form a contiguous block of appointment-registration replies.
		case 34:
			retStr = "取消预约失败，挂号池回复错误尚无法识别，属于未知异常";
			break;
		case 35:
			retStr = "挂号池连接失败";
			break;
		case 36:
			retStr = "挂号池回复错误：此排班已过了预约时间，不允许预约！";
			break;
		case 37:
			retStr = "挂号池回复错误：预约日期错误";
			break;
		case 38:
			retStr = "挂号池回复错误：预约来源错误！";
			break;
		case 39:
			retStr = "挂号池回复错误：开发异常，没有此排班信息";
			break;
		case 40:
			retStr = "挂号池回复错误：节点[请求头(Request)]不存在";
			break;
		case 41:
			retStr = "挂号池回复错误：门诊排版标识不对";
			break;
		case 42:
			retStr = "挂号池回复错误：号量已挂满或所挂医生不存在";
			break;
		case 43:
			retStr = "挂号池回复错误：此卡号无效，可能是尚未创建的卡";
			break;
		case 44:
			retStr = "挂号池回复错误：您当天预约同一家医疗机构同一个科室不能超过2次！";
			break;
		case 45:
			retStr = "挂号池回复错误：排班信息不存在，不允许取消预约！";
			break;
		case 46:
			retStr = "挂号池回复错误：预约状态为'已取消'，不允许取消预约！";
			break;
		case 47:
			retStr = "挂号池回复错误：您已经预约了同一个排班，不能重复预约！";
			break;
		case 48:
			retStr = "挂号池回复错误：此排班已开始，不允许取消预约！";
			break;
		case 49:
			retStr = "提交预约失败，挂号池回复错误尚无法识别，属于未知异常";
			break;
		case 50:
			retStr = "查无此订单";
			break;
		case 51:
			retStr = "已经赠送过三个月基础套餐";
			break;
		case 52:
			retStr = "挂号池回复错误：调用珠海市第二人民医院的服务出错了，请稍候再试或致电12580报障";
			break;
		case 53:
			retStr = "挂号池回复错误：医院接口信息IP超越范围！请与维护人员联系！";
			break;
		case 54:
			retStr = "挂号池回复错误：暂时无法连接该医院，请稍候再试，如问题仍然存在请致电12580报障！";
			break;
		case 55:
			retStr = "验证诊疗卡失败，挂号池回复错误尚无法识别，属于未知异常";
			break;
		case 56:
			retStr = "无效或被使用过的卡";
			break;
		case 57:
			retStr = "挂号池回复错误：您状态为'黑名单'，不能进行预约！";
			break;
		case 58:
			retStr = "挂号池回复错误：卡已存在，但姓名不相同，不允许预约！";
			break;
		case 59:
			retStr = "挂号池回复错误：输入的姓名与持卡人姓名不符";
			break;
		// Codes 60 through 75 are service-provider replies. Each carries the same reply prefix in
		// its text.
		case 60:
			retStr = "服务商回复错误：不存在的创建人";
			break;
		case 61:
			retStr = "服务商回复错误：提问者性别不符合标准";
			break;
		case 62:
			retStr = "服务商回复错误：提问者年龄不符合标准";
			break;
		case 63:
			retStr = "服务商回复错误：患者年龄不符合标准";
			break;
		case 64:
			retStr = "服务商回复错误：患者年龄类型不符合标准";
			break;
		case 65:
			retStr = "服务商回复错误：问题不能超过800个字符";
			break;
		case 66:
			retStr = "服务商回复错误：问题不能为空";
			break;
		case 67:
			retStr = "服务商回复错误：问题描述不能超过3000个字符";
			break;
		case 68:
			retStr = "服务商回复错误：附件超过最大限制";
			break;
		case 69:
			retStr = "服务商回复错误：附件格式不正确";
			break;
		case 70:
			retStr = "服务商回复错误：读取附件文件失败";
			break;
		case 71:
			retStr = "服务商回复错误：附大小超过限制";
			break;
		case 72:
			retStr = "服务商回复错误：读取附件出现问题";
			break;
		case 73:
			retStr = "用户尚未开通套餐服务";
			break;
		case 74:
			retStr = "服务商回复错误：今日提问数量已超过上限5，请明日重试。";
			break;
		case 75:
			retStr = "服务商回复错误无法识别，属未知的异常";
			break;
		// Codes 76 to 85 match the constants declared for package submission. Codes 86, 87 and 88
		// are mapped here without constants.
		case 76:
			retStr = "提交套餐到服务商时，参数错误： 产品名称 不能为空";
			break;
		case 77:
			retStr = "提交套餐到服务商时，参数错误： 姓名 不能为空";
			break;
		case 78:
			retStr = "提交套餐到服务商时，参数错误： 证件类型 不能为空";
			break;
		case 79:
			retStr = "提交套餐到服务商时，参数错误： 证件 不能为空";
			break;
		case 80:
			retStr = "提交套餐到服务商时，参数错误： 用户名 不能为空";
			break;
		case 81:
			retStr = "提交套餐到服务商时，参数错误： 手机号码 不能为空";
			break;
		case 82:
			retStr = "提交套餐到服务商时，参数错误： 开始时间 不能为空";
			break;
		case 83:
			retStr = "提交套餐到服务商时，参数错误： 到期时间 不能为空";
			break;
		case 84:
			retStr = "提交套餐到服务商时，参数错误： 状态 不能为空";
			break;
		case 85:
			retStr = "提交套餐到服务商时，参数错误： 推送者 不能为空";
			break;
		case 86:
			retStr = "提交套餐到服务商时，参数错误： 项目名称 不能为空";
			break;
		case 87:
			retStr = "提交套餐到服务商时，回复错误：不存在的创建人";
			break;
		case 88:
			retStr = "提交套餐到服务商时，回复错误：未知错误信息";
			break;
		case 89:
			retStr = "提交套餐到服务商时，发生未知的异常";
			break;
		case 90:
			retStr = "挂号池回复错误：调用珠海市人民医院的服务出错了，请稍候再试或致电12580报障";
			break;
		case 91:
			retStr = "挂号池回复错误：诊疗卡号未做登记，请检查诊疗卡是否正确！";
			break;
		case 92:
			retStr = "挂号池回复错误：该排班已超过可预约时间(不能预约当天的排班)，请到医院现场挂号或预约其他排班！";
			break;
		case 93:
			retStr = "每天申请邮件次数不能超出5次";
			break;
		case 94:
			retStr = "修改密码失败：key失效或key错误，没有权限修改密码";
			break;
		case 95:
			retStr = "挂号池回复错误：医院返回结果：无效卡或未登记的卡，请确认您输入的卡号和持卡人姓名是否正确！";
			break;
		case 96:
			retStr = "挂号池回复错误：诊疗卡号未做登记，请检查诊疗卡是否正确！";
			break;
		case 97:
			retStr = "挂号池回复错误：您的待诊预约已经超过6条，不能再预约了！";
			break;
		case 98:
			retStr = "挂号池回复错误：预约失败,预约医生号已满";
			break;
		case 99:
			retStr = "挂号池回复错误：您的卡状态为过期，不能进行预约！";
			break;
		case 100:
			retStr = "挂号池回复错误：医院返回结果：卡持有人姓名与您录入的不一致，不能使用！";
			break;
		case 101:
			retStr = "挂号池回复错误：诊疗卡号码不符,请核对";
			break;
		case 102:
			retStr = "挂号池回复错误：排班状态为已过期，不允许预约！";
			break;
		// Codes 103 to 107 cover device binding, unbinding and updates. None of them has an
		// English entry.
		case 103:
			retStr = "绑定设备失败，不存在这种设备";
			break;
		case 104:
			retStr = "绑定设备失败，我已绑定了此设备";
			break;
		case 105:
			retStr = "绑定设备失败，设备已被其他用户绑定，请先解除绑定";
			break;
		case 106:
			retStr = "解除设备绑定失败，我尚未绑定此设备";
			break;
		case 107:
			retStr = "更新设备绑定失败，我尚未绑定此设备";
			break;

		case 108:
			retStr = "发送邮件失败";
			break;

		case 109:
			retStr = "邮箱未验证";
			break;

		case 110:
			retStr = "邮箱已验证成功，无需重复验证";
			break;

		// Code 111 is the value of ERRCODE_MISSION_COMPLETED. The English table also maps it.
		case 111:
			retStr = "该任务已经完成";
			break;
		case 112:
			retStr = "非Niji用户";
			break;
		case 113:
			retStr = "未知的订单状态";
			break;
		case 114:
			retStr = "订单没有商品清单";
			break;
		case 115:
			retStr = "发货失败";
			break;
		case 116:
			retStr = "更新订单状态时出错";
			break;
		case 117:
			retStr = "未从支付网关查询到一致的交易信息";
			break;
		case 118:
			retStr = "更新交易信息失败";
			break;
		case 119:
			retStr = "订单不是虚似商品";
			break;
		case 120:
			retStr = "订单已取消";
			break;
		case 121:
			retStr = "未知支付网关";
			break;
		case 122:
			retStr = "更新服务器交易信息与订单状态发生错误";
			break;

		case 123:
			retStr = "挂号池回复错误：调用珠海市妇幼保健院的服务出错了，请稍候再试或致电12580报障";
			break;
		case 124:
			retStr = "挂号池回复错误：解析WSDL失败，网络不通，请联系客服。";
			break;
		case 125:
			retStr = "挂号池回复错误：新增预约失败，请联系12580客服进行处理";
			break;
		case 126:
			retStr = "挂号池回复错误：该病人已预约同个医生就诊,不允许再重复预约! ";
			break;
		case 127:
			retStr = "挂号池回复错误：该医生可预约数量已为0 ";
			break;
		case 128:
			retStr = "挂号池回复错误：姓名不对,验证卡失败。";
			break;
		case 129:
			retStr = "挂号池回复错误：等待医院排班缓存装载完成超时。";
			break;

		case 130:
			retStr = "挂号池回复错误：当天不能预约。";
			break;
		case 131:
			retStr = "挂号池回复错误：该病人预约日期跟号表的就诊日期不一致,请您重新选择！";
			break;
		case 132:
			retStr = "挂号池回复错误：更新剩余可预约数，找不到对应的排班！";
			break;
		case 133:
			retStr = "挂号池回复错误：查询可预约数出错,门诊排班号未找到排班信息。";
			break;
		case 134:
			retStr = "挂号池回复错误：门诊排班标识不对。";
			break;

		case 135:
			retStr = "挂号池回复错误：所选择的预约时段已全部预约完毕，请选择其它时段！";
			break;

		case 136:
			retStr = "挂号池回复错误：您的预约卡缺少信息,无法自动登记，请补录信息后再预约。";
			break;

		case 137:
			retStr = "挂号池回复错误：调用广东省中医院珠海医院的服务出错了，请稍候再试或致电12580报障。";
			break;

		case 138:
			retStr = "挂号池回复错误：锁定号球出错。";
			break;
		case 139:
			retStr = "挂号池回复错误：医生已停诊，请选择其他排班预约。";
			break;
		case 140:
			retStr = "不能删除代表“我”的家庭成员";
			break;
		// Codes 141 to 146 line up with the third-party login constants declared above.
		case 141:
			retStr = "受权码过期";
			break;
		case 142:
			retStr = "openId与受权码获取的openId不匹配";
			break;
		case 143:
			retStr = "受权码获取AppId与登录AppId不匹配";
			break;
		case 144:
			retStr = "平台id错误";
			break;
		case 145:
			retStr = "平台验证未知错误";
			break;
		case 146:
			retStr = "注册类型错误";
			break;

		// Codes 147 to 158 are audio-mixing errors. The texts for 157 and 158 carry the limits of
		// one bbt effect and six effects in total.
		case 147:
			retStr = "文件格式错误";
			break;

		case 148:
			retStr = "生成混音出错";
			break;

		case 149:
			retStr = "htm文件不存在";
			break;

		case 150:
			retStr = "导入临时表异常";
			break;

		case 151:
			retStr = "混音临时数据不存在";
			break;

		case 152:
			retStr = "必须包含bbt音效";
			break;

		case 153:
			retStr = "音效错误";
			break;

		case 154:
			retStr = "混音已存在";
			break;

		case 155:
			retStr = "混音ID错误";
			break;

		case 156:
			retStr = "保存混音出错";
			break;

		case 157:
			retStr = "bbt音效数量超出一个";
			break;

		case 158:
			retStr = "音效总数量超出6个";
			break;
		case 159:
			retStr = "不是此服务商的客户";
			break;

		case 160:
			retStr = "此服务商的客户没有填写信息";
			break;

		case 161:
			retStr = "不是客户买药记录";
			break;

		case 162:
			retStr = "SQL操作失败";
			break;

		case 163:
			retStr = "返回数据为空";
			break;

		case 164:
			retStr = "此记录已删除";
			break;

		case 165:
			retStr = "发送服务商随访短信失败";
			break;

		case 166:
			retStr = "添加服务商随访短信失败";
			break;

		case 167:
			retStr = "不是此服务商的客户买药记录";
			break;

		case 168:
			retStr = "添加电话随访记录失败";
			break;
		case 169:
			retStr = "获取服务商客户手机号时，发生异常，此用户尚未绑定手机号";
			break;
		case 170:
			retStr = "已是此服务商的客户，请勿重复绑定";
			break;
		case 171:
			retStr = "此客户已经绑定到其他服务商，无法再次绑定";
			break;
		case 172:
			retStr = "客户账户邦定到服务商失败";
			break;
		case 173:
			retStr = "不是有效的服务商ID";
			break;
		case 174:
			retStr = "不是有效的ClientKey";
			break;
		case 175:
			retStr = "混音配置数据不存在";
			break;
		case 176:
			retStr = "此客户没有邦定服务商";
			break;
		// The table jumps from 176 to 178, so 177 reaches default.
		case 178:
			retStr = "会员日常任务ID错误";
			break;
		case 179:
			retStr = "错误的睡眠详情ID";
			break;
		case 180:
			retStr = "会员金币数量不足";
			break;
		case 181:
			retStr = "订单不是未付款状态";
			break;
		case 182:
			retStr = "收货地址错误";
			break;
		case 183:
			retStr = "分享混音时，混音配置不能包含本地音频";
			break;
		case 184:
			retStr = "不是该会员的音频";
			break;
		case 185:
			retStr = "错误的论坛版块ID";
			break;
		case 186:
			retStr = "会员已经关注此版块";
			break;
		case 187:
			retStr = "会员未关注此版块";
			break;
		case 188:
			retStr = "促销类型错误";
			break;
		case 189:
			retStr = "错误的论坛帖子ID";
			break;
		// Code 190 is the value of COMMENT_HAD_BEEN_DELETED.
		case 190:
			retStr = "错误的话题回复ID或该回复已被删除";
			break;
		case 191:
			retStr = "论坛插入回复的图片失败";
			break;
		case 192:
			retStr = "论坛插入贴子的图片失败";
			break;
		case 193:
			retStr = "论坛插入贴子的音乐ID失败";
			break;
		case 194:
			retStr = "论坛插入贴子的混音ID失败";
			break;
		case 195:
			retStr = "不是该会员的贴子";
			break;
		case 196:
			retStr = "已赞过此贴";
			break;
		case 197:
			retStr = "上传文件大于10M";
			break;

		case 198:
			retStr = "上传文件失败，请重新上传";
			break;
		case 199:
			retStr = "插入帖子睡眠ID失败";
			break;
		case 200:
			retStr = "创建睡眠评诂URL失败";
			break;

		case 201:
			retStr = "没赞过次贴";
			break;
		case 202:
			retStr = "错误的贴子混音资源ID";
			break;
		case 203:
			retStr = "混音配置错误";
			break;
		case 204:
			retStr = "购买混音失败";
			break;
		case 205:
			retStr = "购买混音时，支付类型错误";
			break;
		case 206:
			retStr = "已经购买过此混音";
			break;
		case 207:
			retStr = "获取微信交易ID失败";
			break;
		case 208:
			retStr = "获取微信访问令牌失败";
			break;
		case 209:
			retStr = "获取微信AppId错误";
			break;
		case 210:
			retStr = "创建微信支付 未知错误";
			break;
		case 211:
			retStr = "未激上传音频功能";
			break;
		case 212:
			retStr = "上传音频数量达到上限";
			break;
		case 213:
			retStr = "QQ健康绑定失败，该帐号已绑定其它QQ号";
			break;
		case 214:
			retStr = "金币卡无效";
			break;
		case 215:
			retStr = "使用金币卡时，保存信息失败";
			break;
		case 216:
			retStr = "金币卡已被使用";
			break;
		case 217:
			retStr = "抽奖活动ID错误";
			break;
		case 218:
			retStr = "抽奖活动次数限制";
			break;
		case 219:
			retStr = "抽奖活动未开始";
			break;
		case 220:
			retStr = "抽奖活动已结束";
			break;
		case 221:
			retStr = "奖品ID错误";
			break;
		case 222:
			retStr = "奖品已被使用";
			break;
		case 223:
			retStr = "奖品已过期";
			break;
		case 224:
			retStr = "优惠券ID错误";
			break;
		case 225:
			retStr = "优惠券已被使用或已过期";
			break;
		case 226:
			retStr = "没有管理员权限";
			break;
		// The text keeps a literal {0} placeholder. This method does no formatting, so the
		// returned string still contains the braces.
		case 227:
			retStr = "被拉进黑名单，解封时间：{0}";
			break;
		case 228:
			retStr = "已赞过此评论";
			break;
		case 229:
			retStr = "没赞过此评论";
			break;
		case 230:
			retStr = "已经举报过了";
			break;
		case 231:
			retStr = "置顶话题数量超出上限，请取消一个";
			break;
		case 232:
			retStr = "不是该会员的评论";
			break;
		case 233:
			retStr = "推荐话题数量超出上限，请取消一个";
			break;
		case 234:
			retStr = "不能屏蔽自已私信";
			break;
		case 235:
			retStr = "不能私信自已";
			break;
		case 236:
			retStr = "已被禁言";
			break;
		case 237:
			retStr = "已被屏蔽私信";
			break;
		case 238:
			retStr = "亲！只有经验值一级以上才能发评论，二级以上才能发帖子哦～";
			break;
		case 239:
			retStr = "激活卡号或密码错误";
			break;
		// This text holds {0} and {1} placeholders that are returned as they stand. The English
		// entry for 240 has no placeholders.
		case 240:
			retStr = "激活{0}失败，该卡为{1}激活卡";
			break;
		case 241:
			retStr = "恭喜您，激活成功了！Sorry，我没能帮您成功刷新后台，劳烦您重新登录一次来手动完成刷新";
			break;
		case 242:
			retStr = "亲，您已激活过了！Sorry，我没能帮您成功刷新后台，劳烦您重新登录一次来手动完成刷新";
			break;
		// Code 243 is the value of HAD_BEEN_DELETED. It has no English entry.
		case 243:
			retStr = "话题已被删除";
			break;
		case 244:
			retStr = "该期没到发布时间";
			break;
		case 245:
			retStr = "该期没有精选音乐";
			break;
		case 246:
			retStr = "无精选分类";
			break;
		case 247:
			retStr = "该分类无精选音乐";
			break;
		case 248:
			retStr = "排行无精选音乐";
			break;
		case 249:
			retStr = "已收藏该精选音乐";
			break;
		case 250:
			retStr = "已错误精选音乐ID";
			break;
		case 251:
			retStr = "帐号已绑定";
			break;
		case 252:
			retStr = "帐号未绑定";
			break;

		// The validation codes from 10001 to 10053 are all present here with no gaps.
		case 10001:
			retStr = "id不在正确的范围之内";
			break;
		case 10002:
			retStr = "count不在正确的范围之内";
			break;
		case 10003:
			retStr = "page不在正确的范围之内，最大不超过200";
			break;
		case 10004:
			retStr = "gender参数错误，m：男、f：女";
			break;
		case 10005:
			retStr = "words参数错误，字符串不能为空";
			break;
		case 10006:
			retStr = "不是正确的Email";
			break;
		case 10007:
			retStr = "不是正确的IP";
			break;
		case 10008:
			retStr = "参数不能为空";
			break;
		case 10009:
			retStr = "machineCode不正确";
			break;
		case 10010:
			retStr = "不是该会员的订单";
			break;
		case 10011:
			retStr = "订单中没有产品MediXInternalCDKey";
			break;
		case 10012:
			retStr = "订单不是已付款状态";
			break;
		case 10013:
			retStr = "CDKey 无效";
			break;
		case 10014:
			retStr = "激活卡无效";
			break;
		case 10015:
			retStr = "激活卡被使用的次数已经达到上限";
			break;
		case 10016:
			retStr = "使用激活卡激活时，保存激活信息失败";
			break;
		case 10017:
			retStr = "手机号码格式不正确";
			break;
		case 10018:
			retStr = "此手机号请求激活码过于频繁";
			break;
		case 10019:
			retStr = "此IP请求激活码过于频繁";
			break;
		case 10020:
			retStr = "短信验证码错误";
			break;
		case 10021:
			retStr = "短信验证码过期";
			break;
		case 10022:
			retStr = "密码格式不正确";
			break;
		case 10023:
			retStr = "不是正确的短信验证码类型";
			break;
		case 10024:
			retStr = "用户名格式不正确";
			break;
		case 10025:
			retStr = "证件信息类型错误";
			break;
		case 10026:
			retStr = "医院id不能为空";
			break;
		case 10027:
			retStr = "提交预约挂号到挂号池时，预约订单来源参数不正确";
			break;
		case 10028:
			retStr = "排班Id不能为空";
			break;
		case 10029:
			retStr = "用户家庭成员证件卡号不能为空";
			break;
		case 10030:
			retStr = "真实姓名不能为空";
			break;
		case 10031:
			retStr = "用户尚未绑定手机号";
			break;
		case 10032:
			retStr = "提交销售订单时，收货地址中电话号码、手机号码必须填一项";
			break;
		case 10033:
			retStr = "无效的身份证号码";
			break;
		case 10034:
			retStr = "无效的社保卡号码";
			break;
		case 10035:
			retStr = "无效的市民卡号码";
			break;
		case 10036:
			retStr = "无效的重置密码key";
			break;
		case 10037:
			retStr = "用户已激活骨传导功能，无需重复激活";
			break;
		case 10038:
			retStr = "设备型号无效";
			break;
		case 10039:
			retStr = "设备序列号无效";
			break;
		case 10040:
			retStr = "AppId无效";
			break;
		case 10041:
			retStr = "用户已激活，无需重复激活";
			break;
		case 10042:
			retStr = "获取广告信息时，参数ad_id（广告ID）错误";
			break;
		case 10043:
			retStr = "获取广告信息时，参数device_resolution（设备分辨率）错误";
			break;
		case 10044:
			retStr = "服务商搜索客户买药记录时，输入参数记录类型错误";
			break;
		case 10045:
			retStr = "接口已关闭";
			break;
		case 10046:
			retStr = "不能拉黑自己";
			break;
		case 10047:
			retStr = "帖子标题长度错误，长度为4-25个字符之间";
			break;
		case 10048:
			retStr = "帖子内容长度超出3000个字符";
			break;
		case 10049:
			retStr = "帖子图片超过9张";
			break;
		case 10050:
			retStr = "帖子回复内容长度超出200个字符";
			break;
		case 10051:
			retStr = "帖子回复图片超过4张";
			break;
		case 10052:
			retStr = "子回复内容长度超出100个字符";
			break;

		case 10053:
			retStr = "卡号输入有误";
			break;

		// Codes 20001 and 20002 have no constants in this class and no English entries.
		case 20001:
			retStr = "挂号池回复错误：所选择的预约已取消,无法再取消预约！";
			break;
		case 20002:
			retStr = "挂号池回复错误：您当天在同一医疗机构的预约不能超过3个！";
			break;
		// Appends the code so an unmapped value can still be identified. For example, 300 gives
		// "未知的异常 300".
		default:
			retStr = "未知的异常 " + operation;
			break;

		}
		return retStr;
	}

	/**
	 * 英文
	 * 
	 * @param mContext
	 * @param operation
	 * @param str
	 * @return
	 */
	public static String reStringEN(Context mContext, int operation, String str) {
		// Any operation without a case ends with "unknown exception " plus its number. Code 60,
		// for example, gives "unknown exception 60".
		String retStr = "unknown exception " + operation;
		// Covers 0 to 31 fully, then only scattered values. Most registration-pool, provider and
		// forum codes fall to the fallback.
		switch (operation) {
		case 0:
			retStr = "ok";
			break;
		case 1:
			retStr = "unknown exception";
			break;
		case 2:
			retStr = "account has been register";
			break;
		case 3:
			retStr = "invalid account";
			break;
		case 4:
			retStr = "account no exist";
			break;
		case 5:
			retStr = "username or password is incorrect";
			break;
		case 6:
			retStr = "have no permission";
			break;
		case 7:
			retStr = "hit dirty words";
			break;
		case 8:
			retStr = "Email address has already been registered.";
			break;
		case 9:
			retStr = "Json Analyzing Error.";
			break;
		case 10:
			retStr = "Email address does not exist.";
			break;
		case 11:
			retStr = "Data does not exist.";
			break;
		case 12:
			retStr = "CDKey is not available.";
			break;
		case 13:
			retStr = "Fail to register your phone number.";
			break;
		case 14:
			retStr = "Server registration is failed.";
			break;
		case 15:
			retStr = "Fail to save CDKey when activating MediXInternal.";
			break;
		case 16:
			retStr = "Fail to change your order status.";
			break;
		case 17:
			retStr = "Synchronizatian is failed and locked.";
			break;
		case 18:
			retStr = "Fail to synchronize due to Json or database error.";
			break;
		case 19:
			retStr = "Not a Family Member.";
			break;
		case 20:
			retStr = "Database Error.";
			break;
		case 21:
			retStr = "Fail to save the document.";
			break;
		case 22:
			retStr = "Fail to change password.  The old password you entered is incorrect.";
			break;
		case 23:
			retStr = "Fail to change Password.  The new password can't be the same as the old one.";
			break;
		case 24:
			retStr = "Photo is not belong to the member.";
			break;

		case 25:
			retStr = "Your phone number has already been registerd, please log in.";
			break;
		case 26:
			retStr = "Fail to deliver verification code to your mobile phone.";
			break;
		case 27:
			retStr = "Fail to create verification code.";
			break;
		case 28:
			retStr = "Fail to add  new account due to database error, or the account has existed.";
			break;
		case 29:
			retStr = "The familiy member requested is not belong to the account.";
			break;
		case 30:
			retStr = "Fail to analyze the family member ID.";
			break;
		case 31:
			retStr = "Your phone number is not registered yet.";
			break;
		// Code 50 is the only value between 32 and 92 with an English text.
		case 50:
			retStr = "The order does not exist.";
			break;
		// Codes 93 and 94 have English texts, but 95 to 107 do not.
		case 93:
			retStr = "Your can't apply for new accounts through emails over 5 times per day.";
			break;
		case 94:
			retStr = "Fail to change Password. The key is invalid, or you don't have rights to change it.";
			break;
		case 108:
			retStr = "Fail to deliver  email.";
			break;
		case 109:
			retStr = "The email is unauthorized.";
			break;
		case 110:
			retStr = "The email has been authorized.";
			break;
		case 111:
			retStr = "The task is completed.";
			break;
		// Code 146 is mapped, but 141 to 145 are not, so the third-party login codes mostly reach
		// the fallback here.
		case 146:
			retStr = "Wrong Type of Registration.";
			break;
		case 147:
			retStr = "Wrong Format of Document.";
			break;
		// Codes 147 to 158 mirror the Chinese audio-mixing block with no gaps.
		case 148:
			retStr = "Fail to mix the audios.";
			break;
		case 149:
			retStr = "HTM document does not exist.";
			break;
		case 150:
			retStr = "Fail to import temporary tables.";
			break;
		case 151:
			retStr = "Temporay data of mixed audios does not exist.";
			break;
		case 152:
			retStr = "The mixed audios must contain BBT audio.";
			break;
		case 153:
			retStr = "Format of audio is incorrect.";
			break;
		case 154:
			retStr = "Mixed audios has existed.";
			break;
		case 155:
			retStr = "ID of Mixed audios is incorrect.";
			break;
		case 156:
			retStr = "Fail to save mixed audios.";
			break;
		case 157:
			retStr = "Only one BBT audio can be included in mixed audios.";
			break;
		case 158:
			retStr = "No more than 6 audios can be included in mixed audios.";
			break;

		// Codes 159, 160 and 161 are skipped here, so they produce the fallback.
		case 162:
			retStr = "Fail to SQL.";
			break;
		case 163:
			retStr = "No data is returned.";
			break;
		case 164:
			retStr = "The record has been deleted.";
			break;
		// Code 174 is mapped, but the neighbouring 165 to 173 are not.
		case 174:
			retStr = "ClientKey is invalid.";
			break;
		case 175:
			retStr = "Configuration data of mixed audios does not exist.";
			break;

		case 179:
			retStr = "ID of Sleep Detail Report is invalid.";
			break;
		case 183:
			retStr = "Local audio should not be included in shared mixed audios.";
			break;
		case 184:
			retStr = "The audio is not belong to the account.";
			break;

		case 197:
			retStr = "Document uploaded can not be larger than 10M.";
			break;

		case 198:
			retStr = "Fail to upload file, please try again.";
			break;
		case 200:
			retStr = "Fail to create URL for Sleep Assessment.";
			break;

		case 203:
			retStr = "Configuration Error of Mixed Audios.";
			break;

		case 207:
			retStr = "Fail to get Wechat order ID.";
			break;
		case 208:
			retStr = "Fail to get Wechat visit token.";
			break;
		case 209:
			retStr = "Fail to get Wechat AppID.";
			break;

		case 211:
			retStr = "You don't have rights to upload audios.";
			break;
		case 212:
			retStr = "The amount of audios has reached the limit.";
			break;
		case 213:
			retStr = "Fail to bind your account to QQ Health, as it has been binded to other QQ account.";
			break;
		case 214:
			retStr = "The coins are invalid.";
			break;
		case 215:
			retStr = "Fail to save information of coins.";
			break;
		case 216:
			retStr = "The coins have been used.";
			break;

		case 239:
			retStr = "The verification code or password is incorrect.";
			break;
		// This text carries no placeholders, unlike the Chinese text for 240.
		case 240:
			retStr = "Fail to activate the card. Be sure you are using Card 1.";
			break;
		// Codes 241 and 242 both tell the user to log in again to refresh data.
		case 241:
			retStr = "Conguration! Activation is successful. Please log out and log in again to update the data.";
			break;
		case 242:
			retStr = "Activation has been  finished.  Please log out and log in again to update the data.";
			break;

		// The 10001 to 10009 validation codes are all mapped here.
		case 10001:
			retStr = "ID is incorrect.";
			break;
		case 10002:
			retStr = "COUNT is not in the correct scope.";
			break;
		case 10003:
			retStr = "PAGE is not in the correct scope and should be no more than 200.";
			break;
		case 10004:
			retStr = "GENDER is incorrect. M for men, and F for women.";
			break;
		case 10005:
			retStr = "WORDS is incorrect. It can not be null.";
			break;
		case 10006:
			retStr = "The format of email is incorrect.";
			break;
		case 10007:
			retStr = "IP address is incorrect.";

			break;
		case 10008:
			retStr = "Parameter can not be null.";
			break;
		case 10009:
			retStr = "MachineCode is incorrect.";
			break;

		// Codes 10010 to 10012 are skipped, so they produce the fallback.
		case 10013:
			retStr = "CDKey is not invalid.";
			break;
		case 10014:
			retStr = "Activation card is invalid.";
			break;
		case 10015:
			retStr = "Usage count of  activation card has reached the limit.";
			break;
		case 10016:
			retStr = "Fail to save the activation information.";
			break;
		case 10017:
			retStr = "The format of phone number is incorrect.";
			break;
		case 10018:
			retStr = "Activation request from the phone number is too frequently.";
			break;
		case 10019:
			retStr = "Activation request from the IP address is too frequently.";
			break;
		case 10020:
			retStr = "Verification code is incorrect.";
			break;
		case 10021:
			retStr = "Verification code has expired.";
			break;
		case 10022:
			retStr = "Format of password is incorrect.";
			break;
		case 10023:
			retStr = "Tpye of verification code is incorrect.";
			break;
		case 10024:
			retStr = "Format of USERNAME is incorrect.";
			break;

		// Code 10031 is the only value from 10025 to 10035 with an English text.
		case 10031:
			retStr = "No phone number has benn binded to the account.";
			break;

		// Codes 10036 to 10041 are mapped contiguously here.
		case 10036:
			retStr = "Key to reset password is invalid.";
			break;
		case 10037:
			retStr = "Function of Bone Conduction has been activated.";
			break;
		case 10038:
			retStr = "Type of instrument is invalid.";
			break;
		case 10039:
			retStr = "Serial number is invalid.";
			break;
		case 10040:
			retStr = "AppID is invalid.";
			break;
		case 10041:
			retStr = "The account has been activated.";
			break;

		// Codes 10042 and 10043 both concern advertisement request parameters.
		case 10042:
			retStr = "AD_ID parameter is incorrect when getting AD information.";
			break;
		case 10043:
			retStr = "DEVICE_RESOLUTION parameter is incorrect when getting AD information.";
			break;

		case 10045:
			retStr = "API has been closed.";
			break;

		// Code 10053 is mapped, but 10046 to 10052 are not.
		case 10053:
			retStr = "Card number is incorrect.";
			break;
		// This repeats the initial value, so the result for unmapped codes is the same whether or
		// not this branch runs.
		default:
			retStr = "unknown exception " + operation;
			break;

		}
		return retStr;
	}
}
