/*
 * Turns a request failure into a short toast and reports whether it was a Volley error. For a
 * VolleyError, the message is the server's own text for StarbabaServerError, a specific string for
 * timeout, server and parse errors, and the generic network string for any other subtype. For any
 * other exception, the caller's message is kept. A missing or blank message falls back to the
 * generic string, and the toast is shown on the main thread.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.telmeno.core.base.R;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.base.utils.toast.ToastUtils;

public class NetErrorHandler {

    public static boolean handleNetError(Context context, Object object) {
        Exception exception = null;
        // Anything that isn't an Exception becomes null, so it still shows the generic toast but
        // returns false.
        if (object != null && object instanceof Exception) {
            exception = (Exception) object;
        }
        return handleNetError(context, exception);
    }

    public static boolean handleNetError(Context context, Exception exception) {
        return handleNetError(context, exception, null);
    }

    public static boolean handleNetError(Context context, Exception exception, String message) {
        // With no context nothing is shown, and the result is false even for a Volley error.
        if (context == null) {
            return false;
        }
        boolean isNetError = false;
        if (exception != null && exception instanceof VolleyError) {
            isNetError = true;
            if (exception instanceof StarbabaServerError) {
                StarbabaServerError ssse = (StarbabaServerError) exception;
                // The server-supplied text is used as is; if it is null or blank, the fallback
                // below replaces it.
                message = ssse.getMessage();
            } else if (exception instanceof TimeoutError) {
                message = context.getString(R.string.ssdk_network_error_timeout_tips);
            } else if (exception instanceof ServerError) {
                message = context.getString(R.string.ssdk_network_error_server_error_tips);
            } else if (exception instanceof ParseError) {
                message = context.getString(R.string.ssdk_network_error_parse_error_tips);
            } else if (exception instanceof NetworkError) {
                message = context.getString(R.string.ssdk_net_work_error);
            } else if (exception instanceof AuthFailureError) {
                message = context.getString(R.string.ssdk_net_work_error);
            } else {
                message = context.getString(R.string.ssdk_net_work_error);
            }
        }
        // Example: a plain IOException with message null, or a message of only spaces, shows
        // ssdk_net_work_error and returns false.
        if (message == null || TextUtils.isEmpty(message.trim())) {
            message = context.getString(R.string.ssdk_net_work_error);
        }
        final String finalMessage = message;
        // Off the main thread the toast is posted there, so the method returns before the toast
        // appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        ToastUtils.makeText(context, finalMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return isNetError;
    }
}
