package com.garberia.snorekiller.util.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Base fragment: keeps the host as context (set on attach) and a handler the subclass creates
 * in initHandler. The init hooks are empty and called by the subclasses.
 */
public class BaseFragment extends Fragment {
    protected Handler handler;
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is the only place context is set, so it is null until the fragment is attached.
        context = activity;
    }

    protected void init() {
    }

    protected void initView() {
    }

    protected void loadView() {
    }

    protected void initHandler() {
    }

    /**
     * 发送消息到本页面的 handler
     */
    protected void sendMsg(int what, Object obj) {
        // This uses the handler field, so messages are dropped until the subclass has set handler
        // in initHandler.
        sendMsg(handler, what, obj);
    }

    /**
     * 发送消息；handler 为空时丢弃
     */
    protected void sendMsg(Handler handler, int what, Object obj) {
        // The message comes from the shared pool, not from a new allocation.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        Log.v("sendMsg", "msg.what=" + msg.what);
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 跳转并关闭宿主 activity
     */
    protected void jumpActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
        // This finishes getActivity(), the host, which need not be the context that was passed in.
        getActivity().finish();
    }

    protected void jumpActivityNotFinish(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The bitmap goes with the intent as the Parcelable extra "bitmap".
     */
    protected void jumpActivityNotFinish(Context context, Class<?> cls, Bitmap bitmap) {
        Intent intent = new Intent(context, cls);
        // A Bitmap is Parcelable, so the receiver reads it back with getParcelableExtra("bitmap").
        intent.putExtra("bitmap", bitmap);
        context.startActivity(intent);
    }
}
