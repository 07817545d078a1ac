/*
 * Base for Volley requests built with a fluent builder. The builder collects URL, body, callbacks,
 * retry policy, method and success code, and the request constructor copies them into public
 * fields. request() builds a signed header string and a wrapped JSON body, passes both to the
 * subclass's createRequest, and adds the result to the queue. T ties each builder to its concrete
 * request type, and U is the response type given to the success listener. A JSONException while
 * preparing the header or body is only printed, so nothing is queued and neither listener is
 * called.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractNetRequest<T extends AbstractNetRequest<T, U>, U> {
    public static final String TAG = "xmscenesdk_NET_REQUEST";

    public String mRequestUrl;
    public JSONObject mRequestData;
    public JSONArray mRequestArray;
    public Context mContext;
    public RequestQueue mRequestQueue;
    public int mMethod;
    public Response.Listener<U> mListener;
    public Response.ErrorListener mErrorListener;
    public int mSuccessCode;
    public DefaultRetryPolicy mDefaultRetryPolicy;

    public AbstractNetRequest(AbstractNetRequestBuilder<T, U> builder) {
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
     * Takes the common header JSON from NetSeverUtils and adds the current time before signing, so
     * the timestamp is part of what the signer receives. The flag picks the open or the normal
     * signing scheme. SecureVerifier then processes the finished head before it is turned into a
     * string.
     */
    public String transformHearer(boolean isOpen) throws JSONException {
        JSONObject head = NetSeverUtils.getPheadJson(mContext);
        head.put("timestamp", TimeCompat.currentTimeMillis());
        head.put("signature", isOpen ? EncodeUtils.generateOpenSign(head) : EncodeUtils.generateSign(head));
        SecureVerifier.SecureVerifyAdHead(head);
        return head.toString();
    }

    public abstract Request<?> createRequest(String hearerString, JSONObject jsonObject);

    public final void request() {
        try {
            // request() always passes false, so requests sent this way use the normal signature.
            Request<?> request = createRequest(transformHearer(false), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject transformJson() throws JSONException {
        // A non-empty array wins over mRequestData; a null or empty array falls back to the object
        // body, which may itself be null.
        if (mRequestArray != null && mRequestArray.length() > 0) {
            return NetSeverUtils.getParamJsonArray(mRequestArray);
        } else {
            return NetSeverUtils.getParamJsonObject(mRequestData);
        }
    }

    public abstract static class AbstractNetRequestBuilder<T extends AbstractNetRequest<T, U>, U> {
        public Context mContext;
        public RequestQueue mRequestQueue;
        public String mRequestUrl;
        public JSONObject mRequestData;
        public JSONArray mRequestArray;
        public DefaultRetryPolicy mDefaultRetryPolicy;
        /**
         * POST unless Method is called.
         */
        public int mMethod = Request.Method.POST;
        public Response.Listener<U> mListener;
        public Response.ErrorListener mErrorListener;
        /**
         * Stays 0 unless SuccessCode is called.
         */
        public int mSuccessCode;

        public AbstractNetRequestBuilder(Context context, RequestQueue queue) {
            mContext = context;
            mRequestQueue = queue;
        }

        public AbstractNetRequestBuilder<T, U> Url(String url) {
            mRequestUrl = url;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Json(JSONObject json) {
            mRequestData = json;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> JsonArray(JSONArray json) {
            mRequestArray = json;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Success(Response.Listener<U> listener) {
            mListener = listener;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Fail(Response.ErrorListener error) {
            mErrorListener = error;
            return this;
        }


        public AbstractNetRequestBuilder<T, U> retryPolicy(DefaultRetryPolicy defaultRetryPolicy) {
            mDefaultRetryPolicy = defaultRetryPolicy;
            return this;
        }


        public AbstractNetRequestBuilder<T, U> Method(int method) {
            mMethod = method;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> SuccessCode(int successCode) {
            mSuccessCode = successCode;
            return this;
        }

        /**
         * Each subclass decides what a complete builder is and may throw here if required fields
         * are missing.
         */
        public abstract T build();
    }

}
