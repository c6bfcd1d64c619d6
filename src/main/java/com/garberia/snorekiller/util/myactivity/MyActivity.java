package com.garberia.snorekiller.util.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

/**
 * Base activity of the plain screens: hides the title bar, sets up analytics and keeps the
 * shared fields. The init* hooks are empty; each subclass calls the ones it needs after
 * setContentView.
 */
public class MyActivity extends FragmentActivity {
    protected Activity activity;
    protected Context context;
    protected Handler handler;
    /**
     * The device's Wi-Fi IPv4 address ("0.0.0.0" when not on Wi-Fi), sent with the login.
     */
    protected String currentIP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title request must come before any setContentView, and subclasses call that only
        // after this method returns.
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        this.context = this;
        // The address is read once, at creation, so a later change of network is not picked up
        // here.
        currentIP = getWifiIP();
        MobclickAgent.setDebugMode(true);
        // With automatic activity tracking turned off, nothing in this class records page
        // durations.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this.context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * The Wi-Fi address is a little-endian int: the lowest byte is the first part.
     */
    private String getWifiIP() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With no Wi-Fi service or no connection info there is no address, and null is returned.
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return null;
        }
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    protected void init() {
    }

    protected void initView() {
    }

    protected void initTitleBar() {
    }

    protected void initTitle() {
    }

    /**
     * Subclasses create handler here; until then sendMsg drops messages.
     */
    protected void initHandler() {
    }

    /**
     * 发送消息
     *
     * @param what
     * @param obj
     */
    protected void sendMsg(int what, Object obj) {
        // Unlike the fragment's sendMsg, this allocates a new Message on every call instead of
        // taking one from the pool.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        Log.v("sendMsg", "msg.what=" + msg.what);
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 跳转并关闭当前页面
     */
    protected void jumpActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
        // finish() runs after startActivity, so the current screen closes behind the new one.
        finish();
    }

    /**
     * 跳转，不关闭当前页面
     */
    protected void jumpActivityNotFinish(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Starts cls as the only screen: the whole back stack is cleared.
     */
    protected void jumpActivity2(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TASK has effect only together with NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
