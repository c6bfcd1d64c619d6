/*
 * Connects the Alink login adapter interface to the app's own stored login state. Session ID, user
 * ID, nickname, avatar and the logged-in flag are all read from the app's shared preferences
 * through the context set by initContext or init, so one of those must run before any getter. init
 * picks the OpenAccount SDK environment, turns on SDK debug logging for any non-ONLINE environment
 * and starts async SDK initialisation. It passes the result to the caller's callback and then to
 * any callback registered through setInitResultCallback. login and logout sign nobody in or out;
 * they only report the stored login flag as success or failure.
 */
package com.garberia.snorekiller.ali;

import android.content.Context;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.openaccount.Environment;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.openaccount.callback.InitResultCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.alink.business.login.IAlinkLoginAdaptor;
import com.aliyun.alink.business.login.IAlinkLoginCallback;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;

public class OAAlinkLoginAdapterImpl implements IAlinkLoginAdaptor {

    /**
     * Shared by every getter and null until initContext or init stores it.
     */
    Context context;
    /**
     * Optional second receiver of the SDK init result, notified after the callback passed to init.
     */
    IAlinkLoginCallback initCallback;

    /**
     * 获取阿里互动SessionID，如果没有，返回null或者空字符串
     */
    @Override
    public String getSessionID() {
        return MySharedPreferencesUtil.getCilenKey(context);
    }

    @Override
    public String getUserID() {
        // Appending an empty string turns the stored member id into text, for example 1234 becomes
        // "1234".
        return MySharedPreferencesUtil.getMemberId(context) + "";
    }

    /**
     * 获取用户昵称
     * */
    @Override
    public String getNickName(){
        return MySharedPreferencesUtil.getName(context);
    }

    /**
     * 获取用户头像
     * */
    @Override
    public String getAvatarUrl(){
        return MySharedPreferencesUtil.getPhotoUrl(context);
    }

    /**
     * 返回当前帐号登录状态
     * */
    @Override
    public boolean isLogin(){
        return MySharedPreferencesUtil.isLoginIn(context);
    }

    @Override
    public void refreshSession(Context context, int refreshSessionType, IAlinkLoginCallback callback) {
        // 如果阿里互动SessionID失效，请服务端refresh SessionID后，在此回调传回给阿里互动信息。
    }

    @Override
    public String getAccountType() {
        return "garberia";
    }

    private OpenAccountSession getSession() {
        OpenAccountSession session = null;
        OpenAccountService openAccountService = OpenAccountSDK.getService(OpenAccountService.class);
        if (null != openAccountService) {
            session = openAccountService.getSession();
        }
        return session;
    }

    public void initContext(Context context) {
        this.context = context;
    }

    public void init(Context context, Environment env, final IAlinkLoginCallback callback) {
        this.context = context;
        //Don't forget to set the environment
        ConfigManager.getInstance().setEnvironment(env);

        // SDK debug logging is enabled for every environment other than ONLINE.
        if (env != Environment.ONLINE) {
            //enable log
            OpenAccountSDK.turnOnDebug();

        }

        //initialize the SDK
        OpenAccountSDK.asyncInit(context, new InitResultCallback() {
            @Override
            public void onSuccess() {
                // The callback given to init is always called first and must not be null;
                // initCallback is only called when one was registered.
                callback.onSuccess();
                if(initCallback!=null){
                    initCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
                if(initCallback!=null){
                    initCallback.onFailure(code,msg);
                }
            }
        });
    }

    @Override
    public void setInitResultCallback(IAlinkLoginCallback initResultCallback) {
        this.initCallback = initResultCallback;
    }

    @Override
    public void login(Context activity, IAlinkLoginCallback callback) {

        // The result only mirrors the stored flag: success if it is set, otherwise failure with
        // code 0 and message "0".
        if(MySharedPreferencesUtil.isLoginIn(activity)){
            //logged in
            callback.onSuccess();
        }else {
            //not logged in
            callback.onFailure(0,"0");
        }
    }

    @Override
    public void logout(Context activity, IAlinkLoginCallback callback) {

        // The result is the inverse of login: it succeeds only once the stored login flag is gone,
        // so preferences must be cleared before this is called.
        if(MySharedPreferencesUtil.isLoginIn(activity)){
            //still logged in
            callback.onFailure(0,"");
        }else {
            //already logged out
            callback.onSuccess();
        }
    }
}
