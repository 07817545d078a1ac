/*
 * Base for network controllers. Each one holds the application context and a Volley queue, and
 * builds endpoint URLs from a host, the subclass's getFunName segment and an API path. GET and
 * POST calls are forwarded to RequestUtil with the matching Volley method. destroy cancels queued
 * requests and drops both references.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import callback.Callback;
import result.Result;

public abstract class BaseNetController {
    public Context mContext;
    public RequestQueue mRequestQueue;
    public BaseNetController(Context context) {
        // The application context is stored so the controller never holds on to an Activity; the
        // queue is the one NetWorker returns for it.
        mContext = context.getApplicationContext();
        mRequestQueue = NetWorker.getRequestQueue(mContext);
    }

    public abstract String getFunName();

    public String getTag() {
        return getClass().getSimpleName();
    }

    public NetRequest.NetRequestBuilder requestBuilder() {
        return NetRequest.NetRequestBuilder.createBuilder(mContext, mRequestQueue);
    }

    public String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    /**
     * The argument is used as the API path; the service segment still comes from getFunName.
     */
    public String getHostXmsensors(String funName){
        return NetSeverUtils.getUrl(NetSeverUtils.getHostXmsensors(), getFunName(), funName);
    }

    public String getHostCommerceNew(String funName){
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), funName);
    }


    public String getUrl(String api) {
        return getUrl(getFunName(), api);
    }

    /**
     * An explicit funName lets a caller address another service segment on the default host.
     */
    public String getUrl(String funName, String api) {
        return NetSeverUtils.getUrl(getHost(), funName, api);
    }

    public String getNewUrl(String api) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHost2(), getFunName(), api);
    }

    public <T extends BaseModel> void get(Object tag, String url, Class<T> clazz, Callback<JSONObject> listener, Callback<Result<T>> model) {
        RequestUtil.request(this, tag, Request.Method.GET, url, clazz, listener, model);
    }

    public <T extends BaseModel> void post(Object tag, String url, Class<T> clazz, Callback<JSONObject> listener, Callback<Result<T>> model) {
        RequestUtil.request(this, tag, Request.Method.POST, url, clazz, listener, model);
    }

    /**
     * 销毁网络任务，取消队列中的所有请求
     */
    public void destroy() {
        if (mRequestQueue != null) {
            // The filter accepts every request, so this cancels everything in the queue, not only
            // the requests this controller added.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // After this, requestBuilder would pass a null queue and context to the builder.
            mRequestQueue = null;
        }
        mContext = null;
    }

}
