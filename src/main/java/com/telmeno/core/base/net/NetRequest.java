package com.telmeno.core.base.net;

import android.content.Context;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import q1.f_2;
import q1.o;
import q1.p_2;
import q1.q_2;
import q1.v_2;

import x6.a_2;
import x6.b_2;
import x6.c_2;

/**
 * Single-use request: configure it through NetRequestBuilder, then call request() or requestOpen()
 * to sign the header, wrap the body under "data" and add it to mRequestQueue.
 */
public class NetRequest {
    public static final String TAG = "xmscenesdk_NET_REQUEST";
    public Context mContext;
    public String mRequestUrl;
    public c_2 mRequestData;
    public a_2 mRequestArray;

    public int mMethod;
    public q_2.b_2<c_2> mListener;

    public int mSuccessCode;
    public q_2.a_2 mErrorListener;
    public p_2 mRequestQueue;
    public f_2 mDefaultRetryPolicy;


    public static class NetRequestBuilder {
        private c_2 mRequestData;
        private String mRequestUrl;
        private a_2 mRequestArray;
        private int mMethod = 1;
        private q_2.b_2<c_2> mListener;
        private p_2 mRequestQueue;

        private Context mContext;
        private q_2.a_2 mErrorListener;
        private f_2 mDefaultRetryPolicy;
        private int mSuccessCode = 0;

        private NetRequestBuilder(Context context) {
            this.mContext = context;

        }

        public static NetRequestBuilder createBuilder(Context context, p_2 requestQueue) {
            NetRequestBuilder builder = new NetRequestBuilder(context);
            builder.mRequestQueue = requestQueue;
            return builder;
        }


        public NetRequestBuilder Fail(q_2.a_2 errorListener) {
            this.mErrorListener = errorListener;
            return this;
        }

        public NetRequestBuilder Json(c_2 jsonObject) {
            this.mRequestData = jsonObject;
            return this;
        }

        public NetRequestBuilder JsonArray(a_2 jsonArray) {
            this.mRequestArray = jsonArray;
            return this;
        }

        public NetRequestBuilder Method(int method) {
            this.mMethod = method;
            return this;
        }

        public NetRequestBuilder Success(q_2.b_2<c_2> listener) {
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

        public NetRequestBuilder retryPolicy(f_2 retryPolicy) {
            this.mDefaultRetryPolicy = retryPolicy;
            return this;
        }

        /**
         * Fills in an empty c_2 when no body was given, so transformJson never wraps null. A
         * missing URL throws IllegalArgumentException. Method defaults to 1 and success code to 0.
         */
        public NetRequest build() {
            if (mRequestData == null) {
                mRequestData = new c_2();
            }
            if (mRequestUrl == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }
            return new NetRequest(this);
        }
    }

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

    public static NetRequestBuilder requestBuilder(Context context) {

        // Takes the shared queue from NetWorker.getRequestQueue, whose responses are delivered
        // through a main-looper Handler.
        return NetRequestBuilder.createBuilder(context, NetWorker.getRequestQueue(context));
    }

    /**
     * If building the header throws b_2, the trace is printed and nothing is queued, so neither
     * listener is ever called.
     */
    public final void request() {
        try {
            String headStr = transformHearer(false);
            c_2 requestJson = transformJson();
            o<?> request = createRequest(headStr, requestJson);
            // 加入请求队列
            mRequestQueue.a(request);
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to request() except that the header signature comes from
     * EncodeUtils.generateOpenSign.
     */
    public final void requestOpen() {
        try {
            String headStr = transformHearer(true);
            c_2 requestJson = transformJson();
            o<?> request = createRequest(headStr, requestJson);
            // 加入请求队列
            mRequestQueue.a(request);
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }

    public String transformHearer(boolean isOpen) throws b_2 {
        final c_2 phead = NetSeverUtils.getPheadJson(mContext);
        // The timestamp is set before signing, so it is part of the signed data and changes on
        // every call.
        phead.m("timestamp", System.currentTimeMillis());
        //签名数据
        final String sign = isOpen ? EncodeUtils.generateOpenSign(phead) : EncodeUtils.generateSign(phead);
        // The signature is added after it is computed, and SecureVerifier runs after that, so
        // neither is in the signed input. Moving either above the sign call changes what gets
        // signed.
        phead.m("signature", sign);

        //设置额外的验证信息
        SecureVerifier.SecureVerifyAdHead(phead);
        String headStr = phead.toString();
        return headStr;
    }

    public o<?> createRequest(final String headerStr, c_2 requestJson) {

        // Both callbacks log first and then forward only if the matching listener was set. A null
        // listener drops that outcome silently.
        o<c_2> request = new StarbabaJsonObjectRequest(
                mMethod,

                mRequestUrl,
                requestJson,
                headerStr,
                new q_2.b_2<c_2>() {
                    @Override
                    public void onResponse(c_2 response) {

                        LogUtils.logv(TAG, "============================");
                        LogUtils.logv(TAG, "拿到结果");
                        LogUtils.logv(TAG, "Method:" + mMethod);
                        LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
                        LogUtils.logv(TAG, "RequestData:" + ((mRequestData != null) ? (mRequestData.toString()) : ""));
                        LogUtils.logv(TAG, "hearerStr:" + headerStr);
                        LogUtils.logv(TAG, "Response:" + ((response != null) ? (response.toString()) : ""));
                        LogUtils.logv(TAG, "============================");
                        if (mListener != null) {

                            mListener.onResponse(response);
                        }
                    }
                },

                new q_2.a_2() {
                    @Override
                    public void onErrorResponse(v_2 error) {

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
        // Without a builder-supplied policy, each request gets its own new f_2(30_000).
        request.setRetryPolicy(mDefaultRetryPolicy == null ? new f_2(30_000) : mDefaultRetryPolicy);

        LogUtils.logv(TAG, "============================");
        LogUtils.logv(TAG, "发起请求");
        LogUtils.logv(TAG, "Method:" + mMethod);
        LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
        LogUtils.logv(TAG, ((mRequestArray != null) ? ("RequestArray:" + mRequestArray.toString()) : ("RequestData:" + ((mRequestData != null) ? (mRequestData.toString()) : ""))));
        LogUtils.logv(TAG, "hearerStr:" + headerStr);
        LogUtils.logv(TAG, "============================");

        return request;
    }

    public c_2 transformJson() {
        // The array is sent only when it is non-null and a() is above 0; otherwise the object body
        // is used. Either way the body ends up under a "data" key.
        if (mRequestArray != null && mRequestArray.a() > 0) {
            c_2 requestJsonArray = NetSeverUtils.getParamJsonArray(mRequestArray);
            return requestJsonArray;
        } else {
            c_2 requestJson = NetSeverUtils.getParamJsonObject(mRequestData);
            return requestJson;
        }
    }

}
