/*
 * Builds a signed JSON request and hands it to a Volley RequestQueue. A caller gets a
 * NetRequestBuilder in one of two ways: from requestBuilder, which binds NetWorker's shared
 * main-thread queue, or from createBuilder with any queue. The caller sets the URL, body,
 * listeners, method and retry policy, then calls build. request or requestOpen builds a signed
 * header string, wraps the body under a "data" key, creates the request with logging wrappers
 * around both listeners, and adds it to the queue; the two differ only in which EncodeUtils
 * signing routine covers the header. Fields are public and are read when request runs, so changes
 * made after build still apply.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest {
    public static final String TAG = "xmscenesdk_NET_REQUEST";
    public Context mContext;
    public String mRequestUrl;
    public JSONObject mRequestData;
    public JSONArray mRequestArray;

    public int mMethod;
    public Response.Listener<JSONObject> mListener;

    /**
     * Passed unchanged to the request object as its last constructor argument; the builder default
     * is 0.
     */
    public int mSuccessCode;
    public Response.ErrorListener mErrorListener;
    /**
     * Must be non-null by the time request or requestOpen runs; neither the builder nor the
     * constructor checks it.
     */
    public RequestQueue mRequestQueue;
    /**
     * When null, createRequest gives each request a fresh policy instead.
     */
    public DefaultRetryPolicy mDefaultRetryPolicy;


    /**
     * Collects settings for a single NetRequest; build hands over the same JSON and listener
     * references without copying them, so editing a body object after build changes what is sent.
     */
    public static class NetRequestBuilder {
        private JSONObject mRequestData;
        private String mRequestUrl;
        private JSONArray mRequestArray;
        private int mMethod = Request.Method.POST;
        private Response.Listener<JSONObject> mListener;
        private RequestQueue mRequestQueue;

        private Context mContext;
        private Response.ErrorListener mErrorListener;
        private DefaultRetryPolicy mDefaultRetryPolicy;
        private int mSuccessCode = 0;

        /**
         * Private, so builders come only from createBuilder, which also sets the queue.
         */
        private NetRequestBuilder(Context context) {
            this.mContext = context;

        }

        public static NetRequestBuilder createBuilder(Context context, RequestQueue requestQueue) {
            NetRequestBuilder builder = new NetRequestBuilder(context);
            builder.mRequestQueue = requestQueue;
            return builder;
        }


        /**
         * Each setter stores one value and returns this builder for chaining; a later call to the
         * same setter replaces the earlier value.
         */
        public NetRequestBuilder Fail(Response.ErrorListener errorListener) {
            this.mErrorListener = errorListener;
            return this;
        }

        public NetRequestBuilder Json(JSONObject jsonObject) {
            this.mRequestData = jsonObject;
            return this;
        }

        /**
         * A non-empty array takes priority over the object body set by Json when transformJson
         * picks what to send.
         */
        public NetRequestBuilder JsonArray(JSONArray jsonArray) {
            this.mRequestArray = jsonArray;
            return this;
        }

        /**
         * Takes a Volley Request.Method constant; POST is used unless this is called.
         */
        public NetRequestBuilder Method(int method) {
            this.mMethod = method;
            return this;
        }

        public NetRequestBuilder Success(Response.Listener<JSONObject> listener) {
            this.mListener = listener;
            return this;
        }

        public NetRequestBuilder SuccessCode(int SuccessCode) {
            this.mSuccessCode = SuccessCode;
            return this;
        }


        public NetRequestBuilder Url(String url) {
            this.mRequestUrl = url;
            return this;
        }

        public NetRequestBuilder retryPolicy(DefaultRetryPolicy retryPolicy) {
            this.mDefaultRetryPolicy = retryPolicy;
            return this;
        }

        /**
         * Fills in an empty JSONObject when no body was given, so transformJson never wraps null. A
         * missing URL throws IllegalArgumentException. Method defaults to POST and success code to 0.
         */
        public NetRequest build() {
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }
            if (mRequestUrl == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }
            return new NetRequest(this);
        }
    }

    /**
     * Public, so code that calls it directly skips build's empty-body fill and URL check.
     */
    public NetRequest(NetRequestBuilder builder) {
        mRequestData = builder.mRequestData;
        mRequestArray = builder.mRequestArray;
        mRequestUrl = builder.mRequestUrl;
        mListener = builder.mListener;
        mErrorListener = builder.mErrorListener;
        mContext = builder.mContext;
        mDefaultRetryPolicy = builder.mDefaultRetryPolicy;
        mRequestQueue = builder.mRequestQueue;
        mMethod = builder.mMethod;
        mSuccessCode = builder.mSuccessCode;
    }

    /**
     * Uses NetWorker's shared queue, whose responses are delivered on the main thread, so both
     * listeners run there.
     */
    public static NetRequestBuilder requestBuilder(Context context) {

        return NetRequestBuilder.createBuilder(context, NetWorker.getRequestQueue(context));
    }

    /**
     * If building the header throws JSONException, the trace is printed and nothing is queued, so neither
     * listener is ever called.
     */
    public final void request() {
        try {
            // The header is built first and carries the current time in milliseconds, so each call
            // to request signs a new header even for the same NetRequest.
            String headStr = transformHearer(false);
            JSONObject requestJson = transformJson();
            Request<?> request = createRequest(headStr, requestJson);
            // 加入请求队列
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps and JSONException handling as request, but the header is signed with the open
     * variant.
     */
    public final void requestOpen() {
        try {
            String headStr = transformHearer(true);
            JSONObject requestJson = transformJson();
            Request<?> request = createRequest(headStr, requestJson);
            // 加入请求队列
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a fresh header from getPheadJson, adds a timestamp, signs it, then adds the signature
     * and whatever SecureVerifier puts in. The sign is computed over the header as it stands at
     * that point, so neither the signature key nor the verifier's additions are part of its input.
     */
    public String transformHearer(boolean isOpen) throws JSONException {
        final JSONObject phead = NetSeverUtils.getPheadJson(mContext);
        phead.put("timestamp", System.currentTimeMillis());
        //签名数据
        final String sign = isOpen ? EncodeUtils.generateOpenSign(phead) : EncodeUtils.generateSign(phead);
        phead.put("signature", sign);

        //设置额外的验证信息
        SecureVerifier.SecureVerifyAdHead(phead);
        // The header is passed to the request as a JSON string rather than an object.
        String headStr = phead.toString();
        return headStr;
    }

    /**
     * Both wrappers log method, URL, body and header, then forward to the listener fields as they
     * are when the response arrives; a null listener means the result is only logged.
     */
    public Request<?> createRequest(final String headerStr, JSONObject requestJson) {

        Request<JSONObject> request = new StarbabaJsonObjectRequest(
                mMethod,

                mRequestUrl,
                requestJson,
                headerStr,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        LogUtils.logv(TAG, "============================");
                        LogUtils.logv(TAG, "拿到结果");
                        LogUtils.logv(TAG, "Method:" + mMethod);
                        LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
                        // This logs the object body even when the array was the one sent.
                        LogUtils.logv(TAG, "RequestData:" + ((mRequestData != null) ? (mRequestData.toString()) : ""));
                        LogUtils.logv(TAG, "hearerStr:" + headerStr);
                        LogUtils.logv(TAG, "Response:" + ((response != null) ? (response.toString()) : ""));
                        LogUtils.logv(TAG, "============================");
                        if (mListener != null) {

                            mListener.onResponse(response);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        LogUtils.logv(TAG, "============================");
                        LogUtils.logv(TAG, "拿到结果");
                        LogUtils.logv(TAG, "Method:" + mMethod);
                        LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
                        LogUtils.logv(TAG, "RequestData:" + ((mRequestData != null) ? (mRequestData.toString()) : ""));
                        LogUtils.logv(TAG, "hearerStr:" + headerStr);
                        LogUtils.logv(TAG, "Response:" + ((error != null) ? (error.getMessage()) : ""));
                        LogUtils.logv(TAG, "============================");
                        if (mErrorListener != null) {

                            mErrorListener.onErrorResponse(error);
                        }
                    }
                },
                mSuccessCode
        );
        // Without a builder-supplied policy, each request gets its own new 30-second policy.
        request.setRetryPolicy(mDefaultRetryPolicy == null ? new DefaultRetryPolicy(30_000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) : mDefaultRetryPolicy);

        // Logged when the request is created, before it is queued, so this appears even if the
        // caller never adds it to a queue.
        LogUtils.logv(TAG, "============================");
        LogUtils.logv(TAG, "发起请求");
        LogUtils.logv(TAG, "Method:" + mMethod);
        LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
        LogUtils.logv(TAG, ((mRequestArray != null) ? ("RequestArray:" + mRequestArray.toString()) : ("RequestData:" + ((mRequestData != null) ? (mRequestData.toString()) : ""))));
        LogUtils.logv(TAG, "hearerStr:" + headerStr);
        LogUtils.logv(TAG, "============================");

        return request;
    }

    public JSONObject transformJson() {
        // The array is sent only when it is non-null and not empty; otherwise the object body
        // is used. Either way the body ends up under a "data" key.
        if (mRequestArray != null && mRequestArray.length() > 0) {
            // For example [1,2] becomes {"data":[1,2]}.
            JSONObject requestJsonArray = NetSeverUtils.getParamJsonArray(mRequestArray);
            return requestJsonArray;
        } else {
            // For example {"a":1} becomes {"data":{"a":1}}; after build the body is at least {},
            // giving {"data":{}}.
            JSONObject requestJson = NetSeverUtils.getParamJsonObject(mRequestData);
            return requestJson;
        }
    }

}
