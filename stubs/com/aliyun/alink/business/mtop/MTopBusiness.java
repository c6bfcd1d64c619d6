// Stand-in for the Alink SDK's MTopBusiness (not served): there is no mtop gateway here, so every
// request is answered at once, on the caller's thread, with a failure carrying no data.
package com.aliyun.alink.business.mtop;

import android.util.Log;

public class MTopBusiness {
    private final IListener listener;

    public interface IListener {
        void onSuccess(MTopResponse response);

        void onFailed(MTopResponse response);
    }

    public MTopBusiness(IListener listener) {
        this.listener = listener;
    }

    public void request(Object request, Class<?> outputClass) {
        Log.d("MTopBusiness", "request, no mtop gateway: " + request.getClass().getSimpleName());
        if (listener != null) {
            listener.onFailed(new MTopResponse());
        }
    }
}
