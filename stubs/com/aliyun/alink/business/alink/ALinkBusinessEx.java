// Stand-in for the Alink SDK's ALinkBusinessEx (not served): there is no Alink cloud here, so
// every request fails at once, on the caller's thread, with an AError.
package com.aliyun.alink.business.alink;

import android.util.Log;

import com.aliyun.alink.sdk.net.anet.api.AError;
import com.aliyun.alink.sdk.net.anet.api.transitorynet.TransitoryRequest;
import com.aliyun.alink.sdk.net.anet.api.transitorynet.TransitoryResponse;

public class ALinkBusinessEx {
    // The stand-in's own code for "no Alink cloud"
    public static final int CODE_NO_SERVICE = -1;

    public interface IListener {
        void onSuccess(TransitoryRequest request, TransitoryResponse response);

        void onFailed(TransitoryRequest request, AError error);
    }

    public void request(TransitoryRequest request, IListener listener) {
        Log.d("ALinkBusinessEx", "request, no Alink cloud: " + request.getMethod());
        if (listener != null) {
            listener.onFailed(request, new AError(CODE_NO_SERVICE, "Alink cloud not available"));
        }
    }
}
