/*
 * Runs on the looper of the thread that built RouterConnector and turns the worker tasks' messages
 * into callback calls. Message 0 comes from a TCP session that got no reply: the handler records
 * its error, stops TCP and starts the multicast round. Message 1 is a reply: it goes to onSuccess,
 * and TCP is stopped. Message 2 comes from a broadcast round with no valid reply: the handler
 * reports onFailure with every collected error and interrupts the broadcast thread.
 */
package com.aliyun.alink.business.devicecenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class ReceiveHandler extends Handler {
    final RouterConnector owner;

    ReceiveHandler(RouterConnector connector)
    {
        owner = connector;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (message.what == 0)
        {
            Bundle data = message.getData();
            if (data != null)
            {
                String errormsg = data.getString("errormsg");
                if (!TextUtils.isEmpty(errormsg)) {
                    owner.errorMessages.add(errormsg);
                }
            }
            owner.stopTcp();
            // Passes the owner's own callback and requestData, so the broadcast sends the same
            // request.
            owner.startBroadcast(owner.callback,owner.requestData);
        }
        else if (message.what == 1)
        {
            Bundle data = message.getData();
            if ((data != null) && (owner.callback != null))
            {
                String response = data.getString("datas");
                try
                {
                    // A reply that parseObject rejects is passed raw under "datas" instead.
                    JSONObject json = JSON.parseObject(response);

                    // Each valid broadcast reply arrives as its own message, so onSuccess can run
                    // more than once for one request.
                    owner.callback.onSuccess(json);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("datas",response);
                    owner.callback.onSuccess(map);
                }

            }
            else if (owner.callback != null) {
                owner.callback.onFailure(null);
            }
            owner.stopTcp();
        }
        else if (message.what ==2)
        {
            Bundle data = message.getData();
            if (data != null)
            {
                String errormsg = data.getString("errormsg");
                if (!TextUtils.isEmpty(errormsg)) {
                    owner.errorMessages.add(errormsg);
                }
            }

            if (owner.callback != null) {
                // The list can hold both the TCP error from message 0 and this broadcast error;
                // only startTcp clears it.
                if (owner.errorMessages.isEmpty()) {
                    owner.callback.onFailure(null);
                } else {
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("errormsg", owner.errorMessages);
                    owner.callback.onFailure(map);
                }
            }

            try {
                if (owner.broadcastThread != null) {
                    owner.broadcastThread.interrupt();
                }
            } catch (Exception e) {
            }
        }
    }
}
