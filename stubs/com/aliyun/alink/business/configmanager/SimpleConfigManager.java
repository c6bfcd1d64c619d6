// Stand-in for the Alink SDK's SimpleConfigManager (not served): a config centre without a
// server. It holds each group's listener and last value and never calls the requester; a new
// value comes only through updateConfig, which tells the group's listener (on the UI thread when
// it asks for it).
package com.aliyun.alink.business.configmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SimpleConfigManager {
    private static final String TAG = "SimpleConfigManager";

    private static SimpleConfigManager instance;

    private final Map<String, String> configs = new HashMap<String, String>();
    private final Map<String, IOnConfigChangedListener> listeners = new HashMap<String, IOnConfigChangedListener>();

    public interface IConfigRequest {
        // Asks the server for the group's config; blocks, returns "" when there is none.
        String doRequest();
    }

    public interface IOnConfigChangedListener {
        boolean needUIThread();

        void onConfigChanged(String config);
    }

    private SimpleConfigManager() {
    }

    public static synchronized SimpleConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleConfigManager();
        }
        return instance;
    }

    // updatePolicy is the SDK's refresh setting; the stand-in fetches nothing by itself.
    public synchronized void registerConfig(String group, int updatePolicy, IConfigRequest request,
            IOnConfigChangedListener listener) {
        Log.d(TAG, "registerConfig, group=" + group);
        listeners.put(group, listener);
    }

    // null until a value was given for the group
    public synchronized String getConfig(String group) {
        return configs.get(group);
    }

    public void updateConfig(String group, final String config) {
        final IOnConfigChangedListener listener;
        synchronized (this) {
            configs.put(group, config);
            listener = listeners.get(group);
        }
        if (listener == null) {
            return;
        }
        if (listener.needUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onConfigChanged(config);
                }
            });
        } else {
            listener.onConfigChanged(config);
        }
    }
}
