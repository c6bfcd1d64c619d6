// Stand-in for the Alink SDK's AlinkDeviceConfigBiz (not served): the provisioning session as the
// shipped device-centre files see it — a settable result callback, mode and device model, results
// posted to the callback on the UI thread, and a flag set by stopConfig. No network.
package com.aliyun.alink.business.devicecenter.deviceconfig.alisolution;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class AlinkDeviceConfigBiz {
    private static final String TAG = "AlinkDeviceConfigBiz";

    private static AlinkDeviceConfigBiz instance;

    public enum Mode {
        Broadcast,
        SoftAP
    }

    public interface IConfigCallback {
        void onSuccess(Map<String, Object> result);

        void onFailure(Map<String, Object> result, Object error);
    }

    private volatile IConfigCallback callback;
    private volatile Mode mode = Mode.Broadcast;
    private volatile String model;
    private volatile boolean configStopped = false;

    private AlinkDeviceConfigBiz() {
    }

    public static synchronized AlinkDeviceConfigBiz getInstance() {
        if (instance == null) {
            instance = new AlinkDeviceConfigBiz();
        }
        return instance;
    }

    public IConfigCallback getCallback() {
        return callback;
    }

    // A new callback starts a new session: stopConfig has not been called for it yet.
    public void setCallback(IConfigCallback callback) {
        this.callback = callback;
        configStopped = false;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    // Delivers a device's report to the callback on the main looper.
    public void uiThreadConfigCallback(final boolean success, final JSONObject result, final Object error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IConfigCallback cb = callback;
                if (cb == null) {
                    Log.d(TAG, "uiThreadConfigCallback, no callback, result=" + result);
                } else if (success) {
                    cb.onSuccess(result);
                } else {
                    cb.onFailure(result, error);
                }
            }
        });
    }

    public void stopConfig() {
        Log.d(TAG, "stopConfig()");
        configStopped = true;
    }

    public boolean isConfigStopped() {
        return configStopped;
    }

    public void trackSuccProvision() {
        Log.d(TAG, "trackSuccProvision, model=" + model);
    }
}
