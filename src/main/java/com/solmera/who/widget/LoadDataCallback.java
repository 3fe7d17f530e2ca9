/*
 * JSON request callback that ignores the response and sends the activity to login on both success
 * and error.
 */
package com.solmera.who.widget;

import com.solmera.framework.net.callback.JsonCallback;

import org.json.JSONObject;

class LoadDataCallback extends JsonCallback<JSONObject>
{

    final KnProgressGlobalAc activity;

    LoadDataCallback(KnProgressGlobalAc activity)
    {
        this.activity = activity;
    }

    public void onSuccess(JSONObject json)
    {
        activity.redirectToLogin();
    }

    public void onError(Throwable e)
    {
        activity.redirectToLogin();
    }
}
