/*
 * Turns OkHttp's background results into Volley-style callbacks handed to
 * ThreadUtils.runInUIThread. A network failure becomes a VolleyError with the exception message. A
 * body is decoded and parsed: a nonzero code becomes a StarbabaServerError, and a zero or missing
 * code sends the data object to the success listener. A missing body, or any exception while
 * reading, becomes a ParseError. These are posted through NullBodyErrorTask or ErrorDeliveryTask,
 * whose run methods call back into the static deliver methods here.
 */
package com.telmeno.core.base.net.okhttp;

import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.IOException;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.ParseError;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class OkhttpRequestCallback implements Callback {

    public final ErrorListener errorListener;

    public final String headerStr;

    public final JSONObject dataObject;

    public final Listener listener;

    public OkhttpRequestCallback(ErrorListener errorListener, String headerStr, JSONObject dataObject, Listener listener) {
        this.errorListener = errorListener;
        this.headerStr = headerStr;
        this.dataObject = dataObject;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // With no error listener nothing is posted, so the failure is neither logged nor reported.
        if (errorListener != null) {
            ThreadUtils.runInUIThread(() -> {
                OkhttpNetRequest.printError(call, headerStr, dataObject, e);
                errorListener.onErrorResponse(new VolleyError(e.getMessage()));
            });
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.body() != null) {
                // string() consumes the body, so it can be read only once; any failure in decoding
                // or JSON parsing falls into the catch below.
                final JSONObject resultJson = new JSONObject(EncodeUtils.decryptAesBody(response.body().string()));
                // A missing code counts as 0, so a result with only data is success.
                // {"code":1001,"msg":"x"} becomes a server error with code 1001 and message x.
                int errorCode = resultJson.optInt("code", 0);
                if (errorCode != 0) {
                    String errorMsg = resultJson.optString("msg");
                    final StarbabaServerError error = new StarbabaServerError();
                    error.setErrorCode(errorCode);
                    error.setMessage(errorMsg);
                    if (errorListener != null) {
                        ThreadUtils.runInUIThread(new ErrorDeliveryTask(call, headerStr, dataObject, resultJson, errorListener, error, 0));
                    }
                } else {
                    // With no success listener the result is dropped before any logging.
                    if (listener == null) {
                        return;
                    }
                    ThreadUtils.runInUIThread(() -> {
                        OkhttpNetRequest.printSuccess(call, headerStr, dataObject, resultJson);
                        Object dataJson = resultJson.opt("data");
                        // Only an object under data reaches the listener; an array, a string or a
                        // missing data key all give null.
                        listener.onResponse(dataJson instanceof JSONObject ? (JSONObject) dataJson : null);
                    });
                }
            } else {
                final NullPointerException e = new NullPointerException("response.body()为空");
                final ParseError error = new ParseError(e);
                error.setStackTrace(e.getStackTrace());
                if (errorListener != null) {
                    ThreadUtils.runInUIThread(new NullBodyErrorTask(call, headerStr, dataObject, e, errorListener, error));
                }
            }
        } catch (Exception e) {
            if (LogUtils.isLogEnable()) {
                e.printStackTrace();
            }
            final ParseError error = new ParseError(e);
            // Copying the original stack trace makes the ParseError point at where reading or
            // parsing failed rather than at this line.
            error.setStackTrace(e.getStackTrace());
            if (errorListener != null) {
                ThreadUtils.runInUIThread(new ErrorDeliveryTask(call, headerStr, dataObject, e, errorListener, error, 1));
            }
        }
    }

    public static void deliverServerError(Call call, String headerStr, JSONObject dataObject, JSONObject resultJson, ErrorListener errorListener, StarbabaServerError error) {
        // Server errors are logged through printSuccess, so the log shows the full result JSON
        // instead of an exception message.
        OkhttpNetRequest.printSuccess(call, headerStr, dataObject, resultJson);
        errorListener.onErrorResponse(error);
    }

    public static void deliverNullBodyError(Call call, String headerStr, JSONObject dataObject, NullPointerException e, ErrorListener errorListener, VolleyError error) {
        OkhttpNetRequest.printError(call, headerStr, dataObject, e);
        errorListener.onErrorResponse(error);
    }

    public static void deliverException(Call call, String headerStr, JSONObject dataObject, Exception e, ErrorListener errorListener, VolleyError error) {
        OkhttpNetRequest.printError(call, headerStr, dataObject, e);
        errorListener.onErrorResponse(error);
    }
}
