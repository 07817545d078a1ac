/*
 * Posts a request outcome to an ICommonRequestListener on the UI thread through
 * ThreadUtils.runInUIThread, and does nothing when the listener is null.
 */
package com.telmeno.core.base.net;

import com.telmeno.core.base.utils.thread.ThreadUtils;

public class NetRequestNotify {
    public static <T> void success(final ICommonRequestListener<T> listener, final T result) {
        if (listener != null) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
    }

    /**
     * Raw listener type, so any listener can take the String message through onFail whatever its
     * result type.
     */
    public static void error(final ICommonRequestListener listener, final String msg) {
        if (listener != null) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(msg);
                }
            });
        }
    }

}
