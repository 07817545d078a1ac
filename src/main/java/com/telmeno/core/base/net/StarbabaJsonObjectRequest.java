/*
 * Sends plain JSON with the header string as the Authorization header and reads the response
 * through FileUtil.getUnZipString. The listener is given only the "data" object, and only when
 * "code" matches the success code. A code that does not match becomes a StarbabaServerError
 * carrying the code and "msg". Any parse failure becomes a ParseError, and both of these go to the
 * error listener.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <当且仅当1）json解析成功，2）code与成功码一致，才调用正确的回调方法>
 * <p>
 */
public class StarbabaJsonObjectRequest extends JsonObjectRequest {

    private int mSuccessCode = STATUS_SUCCESS;
    private String mHeaderStr;

    public static final int STATUS_SUCCESS = 0; // 成功
    public static final int STATUS_SERVER_HANDLE_ERROR = -1; // 服务器处理失败
    public static final int STATUS_BUSINESS_HANDLE_ERROR = -2; // 逻辑处理错误
    public static final int STATUS_OVERDUE = -3; // 过期
    public static final int STATUS_REGISTER = -4;

    /**
     * When the header JSON has "signatureD", its "deviceId" entry is dropped before sending.
     */
    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headerStr, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, listener, errorListener);
        mHeaderStr = headerStr;
        try {
            JSONObject headerJson = new JSONObject(headerStr);
            if (headerJson.has("signatureD")) {
                headerJson.remove("deviceId");
                headerStr = headerJson.toString();
                mHeaderStr = headerStr;
            }
        } catch (JSONException e) {
            // A header that is not JSON is still sent as it is; only the stack trace is printed.
            e.printStackTrace();
        }
        mSuccessCode = successCode;
    }

    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headerStr, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // Uses 0 as the success code.
        this(method, url, jsonRequest, headerStr, listener, errorListener, STATUS_SUCCESS);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (!TextUtils.isEmpty(mHeaderStr)) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", mHeaderStr);
            return headers;
        }
        return super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The response bytes go through FileUtil.getUnZipString before JSON parsing, and any
            // failure becomes a ParseError.
            String json = FileUtil.getUnZipString(response.data);
            JSONObject jsonObject = new JSONObject(json);
            Cache.Entry result = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(jsonObject, result);
        } catch (Exception e) {
            ParseError error = new ParseError(e);
            return Response.error(error);
        }
    }

    @Override
    public void deliverResponse(JSONObject jsonObject) {
        LogUtils.logi("xmscenesdk_NET_REQUEST", "NetResponse : " + jsonObject);
        try {

            // A missing "code" counts as success.
            int statusCode = jsonObject.optInt("code", STATUS_SUCCESS);
            if (statusCode == mSuccessCode) {
                Object dataObj = jsonObject.opt("data");
                // If "data" is not a JSON object (an array, a string or missing), the listener
                // receives null rather than an error. SecurityJsonObjectRequest reports that case
                // as an error instead.
                super.deliverResponse(dataObj instanceof JSONObject ? (JSONObject) dataObj : null);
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
            // Errors thrown while checking the response reach the error listener as a ParseError
            // with the original stack trace.
            ParseError error = new ParseError(e);
            error.setStackTrace(e.getStackTrace());
            deliverError(error);
        }
    }
}
