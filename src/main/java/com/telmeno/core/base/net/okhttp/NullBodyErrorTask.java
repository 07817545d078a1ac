/*
 * Posted through ThreadUtils.runInUIThread when a response arrives without a body. It logs the
 * request with the prepared NullPointerException, then reports the matching ParseError to the
 * error listener.
 */
package com.telmeno.core.base.net.okhttp;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.ParseError;

import okhttp3.Call;

import org.json.JSONObject;

public final class NullBodyErrorTask implements Runnable {
    public final Call call;
    public final String headerStr;
    public final JSONObject dataObject;
    public final NullPointerException exception;
    public final ErrorListener errorListener;
    public final VolleyError error;

    /**
     * The constructor demands a ParseError, but the field keeps it as a VolleyError, the type that
     * deliverNullBodyError and the listener accept.
     */
    public NullBodyErrorTask(Call call, String headerStr, JSONObject dataObject, NullPointerException e, ErrorListener errorListener, ParseError error) {
        this.call = call;
        this.headerStr = headerStr;
        this.dataObject = dataObject;
        exception = e;
        this.errorListener = errorListener;
        this.error = error;
    }

    @Override
    public final void run() {
        OkhttpRequestCallback.deliverNullBodyError(call, headerStr, dataObject, exception, errorListener, error);
    }
}
