package com.telmeno.core.base.net.okhttp;

import q1.Response.ErrorListener;
import q1.VolleyError;
import q1.n_2;

import s6.Call;

import x6.JSONObject;

/**
 * Posted to the UI thread only for a response with a null body. It logs the stored exception, then
 * hands error to the listener.
 */
public final class NullBodyErrorTask implements Runnable {
    public final Call call;
    public final String headerStr;
    public final JSONObject dataObject;
    public final NullPointerException exception;
    public final ErrorListener errorListener;
    public final VolleyError error;

    public NullBodyErrorTask(Call call, String hstr, JSONObject obj, NullPointerException e, ErrorListener errorListener, n_2 error1) {
        this.call = call;
        headerStr = hstr;
        dataObject = obj;
        exception = e;
        this.errorListener = errorListener;
        error = error1;
    }

    @Override
    public final void run() {
        OkhttpRequestCallback.deliverNullBodyError(call, headerStr, dataObject, exception, errorListener, error);
    }
}
