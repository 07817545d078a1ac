/*
 * Carries one failed request's details into ThreadUtils.runInUIThread. There it hands them to a
 * static deliver method in OkhttpRequestCallback, which logs the request and then calls the error
 * listener. The kind field picks the route: 0 for a server-reported error code, anything else for
 * an exception caught while reading the response.
 */
package com.telmeno.core.base.net.okhttp;

import com.telmeno.core.base.net.StarbabaServerError;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import okhttp3.Call;

import org.json.JSONObject;

public final class ErrorDeliveryTask implements Runnable {
    public final Call call;
    public final String headerStr;
    public final JSONObject dataObject;
    // kind 0: the result JSON of a server error; otherwise the caught exception
    public final Object payload;
    public final ErrorListener errorListener;
    public final VolleyError error;
    public final int kind;

    public ErrorDeliveryTask(Call call, String headerStr, JSONObject dataObject, Object payload, ErrorListener errorListener, VolleyError error, int kind) {
        this.kind = kind;
        this.call = call;
        this.headerStr = headerStr;
        this.dataObject = dataObject;
        this.payload = payload;
        this.errorListener = errorListener;
        this.error = error;

    }

    @Override
    public final void run() {
        // The casts depend on kind. For 0, payload must be a JSONObject and error a
        // StarbabaServerError; otherwise payload must be an Exception, and a mismatch throws
        // ClassCastException when the task runs.
        switch (kind){
            case 0:
            OkhttpRequestCallback.deliverServerError(call, headerStr, dataObject, (JSONObject) payload, errorListener, (StarbabaServerError) error);
            break;
            default:
                OkhttpRequestCallback.deliverException(call, headerStr, dataObject, (Exception) payload, errorListener, error);
        }

    }
}
