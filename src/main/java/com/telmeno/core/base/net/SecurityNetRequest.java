/*
 * Builds Volley requests whose JSON body is AES-encrypted and whose response is AES-decrypted,
 * sending the header string as the Authorization header. SecurityBuilder checks the builder's
 * fields and produces a SecurityNetRequest. createRequest then wraps the request data in a
 * SecurityJsonObjectRequest with a retry policy, routing its outcomes through processResponse and
 * processError, which log and then forward to the listeners kept by the base class. Inside the
 * inner request, parseNetworkResponse decrypts the raw bytes, deliverResponse checks "code"
 * against the success code, and deliverJsonBody parses "data" before the listener sees it.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求封装类
 * <p/>
 * 封装请求头，参数校验，之后执行请求操作
 */
public final class SecurityNetRequest extends AbstractNetRequest<SecurityNetRequest, JSONObject> {
    /**
     * The success code is set to 0 after super(builder) runs. A response then counts as successful
     * only when its "code" is 0 or missing.
     */
    public SecurityNetRequest(AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
        mSuccessCode = SecurityJsonObjectRequest.STATUS_SUCCESS;
    }

    /**
     * 创建一个请求
     */
    @Override
    public Request<?> createRequest(String headerStr, JSONObject jsonRequest) {
        // The header string becomes the request's Authorization header.
        Response.Listener<JSONObject> successListener = response -> processResponse(headerStr, response);
        // Both lambdas capture headerStr only for logging; the listeners themselves come from the
        // base-class fields.
        Response.ErrorListener errorListener = error -> processError(headerStr, error);
        Request<String> request = new SecurityJsonObjectRequest(mMethod, mRequestUrl, jsonRequest, headerStr, successListener, errorListener, mSuccessCode);
        // A policy set on the builder wins. Otherwise the initial timeout is 30 * 1000 = 30000 ms,
        // with Volley's default retry count and backoff multiplier.
        DefaultRetryPolicy policy = mDefaultRetryPolicy != null ? mDefaultRetryPolicy : new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Logging runs only when enabled, so nothing is built up or printed in quiet builds.
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "发起请求");
            LogUtils.logv(TAG, "Method:" + mMethod);
            LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
            if (mRequestArray != null) {
                LogUtils.logv(TAG, "RequestArray:" + (mRequestArray != null ? mRequestArray.toString() : ""));
            } else {
                LogUtils.logv(TAG, "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
            }
            LogUtils.logv(TAG, "hearerStr:" + headerStr);
            LogUtils.logv(TAG, "============================");
        }
        return request;
    }

    /**
     * Receives the parsed "data" object, not the whole response. With no listener set, the result
     * is logged and dropped.
     */
    private void processResponse(String headerStr, JSONObject response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "拿到结果");
            LogUtils.logv(TAG, "Method:" + mMethod);
            LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
            LogUtils.logv(TAG, "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(TAG, "hearerStr:" + headerStr);
            LogUtils.logv(TAG, "Response:" + (response != null ? response.toString() : ""));
            LogUtils.logv(TAG, "============================");
        }
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * The error may be a StarbabaServerError with the server's code, a ParseError, a VolleyError
     * wrapping a JSON error, or a network failure. Only its message is logged.
     */
    private void processError(String headerStr, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "拿到结果");
            LogUtils.logv(TAG, "Method:" + mMethod);
            LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
            LogUtils.logv(TAG, "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(TAG, "hearerStr:" + headerStr);
            LogUtils.logv(TAG, "Response:" + (error != null ? error.getMessage() : ""));
            LogUtils.logv(TAG, "============================");
        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    public static class SecurityBuilder extends AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> {
        public SecurityBuilder(Context context, RequestQueue mQueue) {
            super(context, mQueue);
        }

        @Override
        public SecurityNetRequest build() {
            // Missing request data becomes an empty JSON object rather than null.
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }
            // The URL is the one required field, and build fails at once with
            // IllegalArgumentException when it is absent.
            if (mRequestUrl == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }
            return new SecurityNetRequest(this);
        }
    }

    public static AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder(Context context) {
        // Every builder made here shares the queue that NetWorker keeps for the context.
        return new SecurityNetRequest.SecurityBuilder(context, NetWorker.getRequestQueue(context));
    }

    /**
     * The request body is AES-encrypted JSON, and the response is AES-decrypted text. Delivery
     * stays a String until the code check, and only "data" is parsed into a JSONObject for the
     * listener.
     */
    public static class SecurityJsonObjectRequest extends JsonRequest<String> {
        public static final int STATUS_SUCCESS = 0;
        /**
         * Compared against the response's "code" in deliverResponse; 0 unless the constructor is
         * given another value.
         */
        private int mSuccessCode = STATUS_SUCCESS;
        private String mHeaderStr;

        public SecurityJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headerStr,
                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
            // The body is encrypted once, here, so later changes to jsonRequest are not sent.
            // deliverJsonBody is static because a lambda passed to super cannot use the instance
            // yet.
            super(method, url,
                    EncodeUtils.encryptAesBody(jsonRequest.toString()),
                    json -> deliverJsonBody(listener, errorListener, json),
                    errorListener);
            if (LogUtils.isLogEnable()) {
                LogUtils.logv("xmscenesdk_NET_REQUEST", "requestBody:" + EncodeUtils.encryptAesBody(jsonRequest.toString()));
            }
            mSuccessCode = successCode;
            mHeaderStr = headerStr;
            // When the header JSON has "signatureD", its "deviceId" entry is removed before
            // sending. A header that is not JSON is kept exactly as given.
            try {
                JSONObject headerJson = new JSONObject(headerStr);
                if (headerJson.has("signatureD")) {
                    headerJson.remove("deviceId");
                    headerStr = headerJson.toString();
                    mHeaderStr = headerStr;
                }
            } catch (JSONException e) {
                // 请求头不是 JSON 时保持原样
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // An empty header string falls back to Volley's default headers, so no empty
            // Authorization is sent.
            if (!TextUtils.isEmpty(mHeaderStr)) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", mHeaderStr);
                return headers;
            } else {
                return super.getHeaders();
            }
        }

        @Override
        public String getBodyContentType() {
            // The content type stays JSON even though the body is encrypted text.
            return "application/json;charset=UTF-8";
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // Bytes are decoded with the platform default charset before decryption. A
                // decryption failure becomes a ParseError, which Volley passes to the error
                // listener.
                String json = new String(response.data);
                String retJson = EncodeUtils.decryptAesBody(json);
                Cache.Entry result = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(retJson, result);
            } catch (Exception e) {
                ParseError error = new ParseError(e);
                return Response.error(error);
            }
        }

        @Override
        public void deliverResponse(String json) {
            LogUtils.logi("xmscenesdk_NET_REQUEST", "NetResponse : " + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing "code" counts as success. For example, {"code":0,"data":{"a":1}}
                // passes "{\"a\":1}" on, while {"code":-1,"msg":"x"} becomes a StarbabaServerError
                // with code -1 and message "x".
                int statusCode = jsonObject.optInt("code", STATUS_SUCCESS);
                if (statusCode == mSuccessCode) {
                    // If "data" is not a JSON object, deliverJsonBody reports a VolleyError
                    // instead.
                    super.deliverResponse(jsonObject.optString("data"));
                } else {
                    String statusMsg = jsonObject.optString("msg");
                    StarbabaServerError error = new StarbabaServerError();
                    error.setErrorCode(statusCode);
                    error.setMessage(statusMsg);
                    deliverError(error);
                }
            } catch (Exception e) {
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                // Decrypted text that is not valid JSON reaches the error listener as a ParseError
                // that keeps the original stack trace.
                ParseError error = new ParseError(e);
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
        }

        /**
         * A missing "data" arrives as "", which fails to parse and is reported as a VolleyError.
         * With a null listener the response is dropped.
         */
        private static void deliverJsonBody(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String json) {
            if (listener != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    listener.onResponse(jsonObject);
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }
        }
    }
}
