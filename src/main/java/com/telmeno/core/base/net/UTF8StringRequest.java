/*
 * Decodes the response body as UTF-8 instead of the charset named in the response headers. It
 * keeps the cache entry that Volley parses from those headers.
 */
package com.telmeno.core.base.net;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 使用UTF-8编码方式解析数据
 */
public class UTF8StringRequest extends StringRequest {
    public UTF8StringRequest(String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        // Without a method, the StringRequest constructor makes a GET request.
        super(url, responseListener, errorListener);
    }

    public UTF8StringRequest(int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback uses the platform default charset and is reached only if the UTF-8
            // decode throws.
            parsed = new String(response.data);
        }
        Cache.Entry result = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(parsed, result);
    }
}
