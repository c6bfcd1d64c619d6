/*
 * Serves as a base activity for the app's fragment screens. onCreate drops the window title,
 * points activity and context at itself, and sets up Umeng analytics with automatic activity
 * duration tracking turned off. Subclasses get empty setup hooks to override and a handler,
 * created only by initHandler, that sendMsg posts to. The back key either asks for confirmation
 * while monitoring is active or needs a second press within two seconds, and both exits kill the
 * whole process rather than finishing the activity. finish plays the left-to-right transition.
 */
package com.garberia.snorekiller.util.myactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.monitoring.MonitorFragment;
import com.garberia.snorekiller.util.CustomToast;
import com.garberia.snorekiller.util.omeview.MyDialog;
import com.umeng.analytics.MobclickAgent;

public class MyFragmentActivity extends FragmentActivity {
    private static final String TAG = "MyFragmentActivity";
    protected Activity activity;
    protected Handler handler;
    protected Handler handler1;
    protected Context context;
    protected int anim = -1;
    private Dialog confirmDialog;
    private long downTime;
    private boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        this.context = this;
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this.context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    protected void init() {
    }

    protected void loadView() {
    }

    protected void initView() {
    }

    protected void initTitleBar() {
    }

    /**
     * handler is assigned only here, so until a subclass calls this, sendMsg drops every message;
     * the override just forwards to the default dispatch, so messages still reach handleMessage.
     */
    protected void initHandler() {
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
            }
        };
    }

    @Override
    protected void onResume() {
        Log.e("mye", "onResume...MyFragmentActivity...");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("mye", "onPause....MyFragmentActivity..");
        super.onPause();
    }

    /**
     * 发送消息
     *
     * @param what
     * @param obj
     */
    protected void sendMsg(int what, Object obj) {
        // The message is logged in every case but is queued only if initHandler has run.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        Log.v("sendMsg", "msg.what=" + msg.what);
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 加载动画
     */
    protected void loadAnim() {
        // The transition must be set right after finish so it replaces the default closing
        // animation, which is why finish calls this last.
        overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // true marks the key as consumed; it stays true on the confirmation path, so the activity
        // is not closed while monitoring.
        boolean isProcess = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (MonitorFragment.isMonitor) {
                    MyDialog.Builder builder = new MyDialog.Builder(this);
                    builder.setTitle(R.string.snore_main_moniting_exit);
                    // 确定按钮：退出进程
                    builder.setPositiveButton(getString(R.string.snore_main_btn_sure), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmDialog.dismiss();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    builder.setNegativeButton(getString(R.string.snore_main_btn_cancel), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog = builder.create();
                    confirmDialog.show();
                } else {
                    // First back press: show the exit hint and remember its down time. isBack is
                    // never reset, so every later press goes straight to the timing check below.
                    if (!isBack) {
                        CustomToast.showToasts(context, R.string.snore_main_exit);
                        downTime = event.getDownTime();
                        isBack = true;
                        return isProcess;
                    }
                    // Example: the hint is shown at down time 10000 and the next press comes at
                    // 11500; 1500 is not over 2000, so the process is killed. A press at 12500
                    // would instead show the hint again and restart the window from 12500.
                    if (event.getDownTime() - downTime > 2000) {
                        CustomToast.showToasts(context, R.string.snore_main_exit);
                        downTime = event.getDownTime();
                        return isProcess;
                    } else {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    isProcess = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                isProcess = super.onKeyDown(keyCode, event);
                break;
        }
        return isProcess;
    }

    @Override
    public void finish() {
        super.finish();
        loadAnim();
    }
}
