/*
 * Concrete request with a string response that always issues a Volley GET to mRequestUrl.
 * createRequest wraps the listeners so each outcome is first logged, when logging is on, along
 * with the header string. The outcome then goes to the caller's listener if one was set. The JSON
 * body prepared by the base class is not read by createRequest, and the header string only appears
 * in the log output.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

public final class GETNetRequest extends AbstractNetRequest<GETNetRequest, String> {

    public GETNetRequest(AbstractNetRequestBuilder<GETNetRequest, String> builder) {
        super(builder);
    }

    public static AbstractNetRequestBuilder<GETNetRequest, String> requestBuilder(Context context) {
        // Uses the queue NetWorker returns for this context.
        return new GETNetBuilder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    public Request<?> createRequest(final String hearerString, final JSONObject jsonObject) {
        Response.Listener<String> listener = response -> handleSuccess(hearerString, response);
        Response.ErrorListener errorListener = error -> handleError(hearerString, error);
        // The method is fixed to GET here; mMethod appears only in the log lines.
        StringRequest request = new StringRequest(Request.Method.GET, mRequestUrl, listener, errorListener);
        // Without a builder policy, Volley's default retry policy stays in place.
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        }
        return request;
    }

    private void handleSuccess(String hearerStr, String response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "拿到结果");
            LogUtils.logv(TAG, "Method:" + mMethod);
            LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
            LogUtils.logv(TAG, "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(TAG, "hearerStr:" + hearerStr);
            LogUtils.logv(TAG, "Response:" + (response != null ? response : ""));
            LogUtils.logv(TAG, "============================");
        }

        // Both callbacks are optional; with no listener, the response is dropped after logging.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    private void handleError(String hearerStr, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "拿到结果");
            LogUtils.logv(TAG, "Method:" + mMethod);
            LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
            LogUtils.logv(TAG, "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(TAG, "hearerStr:" + hearerStr);
            LogUtils.logv(TAG, "Response:" + (error != null ? error.getMessage() : ""));
            LogUtils.logv(TAG, "============================");
        }

        // The error is handed on unchanged; turning it into a message is left to the listener.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    public static class GETNetBuilder extends AbstractNetRequestBuilder<GETNetRequest, String> {


        public GETNetBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }


        @Override
        public GETNetRequest build() {
            // The URL is the only field checked; a null URL throws IllegalArgumentException
            // instead of producing a request.
            if (mRequestUrl == null) {
                throw new IllegalArgumentException("Net request argument is null");
            } else {
                return new GETNetRequest(this);
            }
        }
    }
}
