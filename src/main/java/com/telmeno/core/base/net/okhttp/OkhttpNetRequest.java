/*
 * Sends signed JSON requests through one shared OkHttp client and routes the asynchronous outcome
 * to Volley-style listeners. The request method builds an Authorization header from device header
 * JSON plus a timestamp and signature, and rewrites WebSocket schemes to HTTP ones. It then either
 * POSTs the encoded payload or sends a GET, enqueuing the call with an OkhttpRequestCallback. That
 * callback later uses printError and printSuccess to log each request and its outcome when logging
 * is enabled.
 */
package com.telmeno.core.base.net.okhttp;

import android.content.Context;

import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.concurrent.TimeUnit;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpNetRequest {

    /**
     * Built on the first newOkHttpClient call and reused after that, so every request shares one
     * client and its settings.
     */
    private static OkHttpClient sOkHttpClient;
    public static final String TAG = "NetRequest";

    public static OkHttpClient newOkHttpClient() {
        if (sOkHttpClient == null) {
            // Each whole call must finish within 30 seconds, connection failures are retried, and
            // events go to the factory from NetworkOkhttpListener.
            sOkHttpClient = new OkHttpClient.Builder()
                    .callTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkOkhttpListener.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return sOkHttpClient;
    }

    public static void request(Context appContext, final String url, final JSONObject dataObject, final Listener<JSONObject> listener, final ErrorListener errorListener) {
        JSONObject headerJson = NetSeverUtils.getPheadJson(appContext);
        try {
            headerJson.put("timestamp", System.currentTimeMillis());
            // The signature is taken after the timestamp is added, so the signed header already
            // includes the timestamp.
            headerJson.put("signature", EncodeUtils.generateSign(headerJson));
        } catch (JSONException e) {
        }
        final String headerStr = headerJson.toString();
        Headers headers = new Headers.Builder()
                .addUnsafeNonAscii("Authorization", headerStr).build();
        Request.Builder requesBuilder = new Request.Builder();

        /**
         * url格式转换
         */
        String realUrl = url;
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            realUrl = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            realUrl = "https:" + url.substring(4);
        }
        requesBuilder.url(realUrl).headers(headers);
        final Request realRequest;
        // With data, the body is {"data": dataObject} passed as a whole through
        // EncodeUtils.encryptAesBody and sent as POST. Without data no method is set, so the
        // builder's default GET goes out.
        if (dataObject != null) {
            JSONObject finalObject = new JSONObject();
            try {
                finalObject.put("data", dataObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            MediaType jsonMediaType = null;
            try {
                jsonMediaType = MediaType.parse("application/json;charset=UTF-8");
            } catch (IllegalArgumentException e) {

            }
            String postJOSNBody = EncodeUtils.encryptAesBody(finalObject.toString());
            requesBuilder.method("POST", RequestBody.Companion.create(postJOSNBody, jsonMediaType));
            realRequest = requesBuilder.build();
        } else {
            realRequest = requesBuilder.build();
        }
        Call call = newOkHttpClient().newCall(realRequest);
        // The callback keeps the header string and the unencoded dataObject, so the logs show
        // readable request data.
        call.enqueue(new OkhttpRequestCallback(errorListener, headerStr, dataObject, listener));

    }

    /**
     * The exception message fills the Response line, so failure logs keep the same layout as
     * success logs.
     */
    static void printError(Call call, String headerStr, JSONObject dataObject, Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "拿到结果");
            Request realRequest = call.request();
            LogUtils.logv(TAG, "Method:" + realRequest.method());
            LogUtils.logv(TAG, "RequestUrl:" + realRequest.url());
            LogUtils.logv(TAG, "RequestData:" + ((dataObject == null) ? "" : dataObject.toString()));
            LogUtils.logv(TAG, "hearerStr:" + headerStr);
            LogUtils.logv(TAG, "Response:" + e.getMessage());
            LogUtils.logv(TAG, "============================");
        }
    }

    static void printSuccess(Call call, String headerStr, JSONObject dataObject, JSONObject resultJson) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "拿到结果");
            Request realRequest = call.request();
            LogUtils.logv(TAG, "Method:" + realRequest.method());
            LogUtils.logv(TAG, "RequestUrl:" + realRequest.url());
            LogUtils.logv(TAG, "RequestData:" + ((dataObject == null) ? "" : dataObject.toString()));
            LogUtils.logv(TAG, "hearerStr:" + headerStr);
            LogUtils.logv(TAG, "Response:" + resultJson);
            LogUtils.logv(TAG, "============================");
        }
    }
}
