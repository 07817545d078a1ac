/*
 * Variant of StarbabaJsonObjectRequest that passes the parent's body through FileUtil.getGZIPBytes
 * and adds a "Content-Encoding: xmzip" header. It keeps the parent's Authorization header,
 * response reading and code check.
 */
package com.telmeno.core.base.net;

import com.telmeno.core.base.utils.FileUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StarbabaJsonObjectGzipRequest extends StarbabaJsonObjectRequest {

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String headerStr,
                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, headerStr, listener, errorListener, successCode);
    }

    /**
     * Leaves the success code at the parent's default of 0.
     */
    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String headerStr,
                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, headerStr, listener, errorListener);

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // This adds to a copy of the map returned by super, which without a header string is
        // Volley's immutable empty map.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("Content-Encoding", "xmzip");
        return headers;
    }

    @Override
    public byte[] getBody() {
        // Wraps the bytes from the parent, so the body it transforms is the plain JSON.
        return FileUtil.getGZIPBytes(super.getBody());
    }


}
