/*
 * Keeps a request url and tag per instance and runs request work on one background HandlerThread
 * shared by all instances, started by the first sendRequest.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import download.handler.RequestCallback;

public final class HttpClient {
    public static final Object lock = new Object();

    /**
     * Bound to the context's main looper at construction.
     */
    public Handler mainHandler;


    public String tag;

    public String url;

    public static HandlerThread thread;

    public static Handler handler;

    public interface Callback {
    }


    public HttpClient(Context context, String url, String tag) {
        super();
        this.url = url;
        this.tag = tag;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    public final void sendRequest(final RequestCallback callback) {
        Handler threadHandler;
        // The static lock ensures that concurrent first calls start only one thread.
        synchronized (HttpClient.lock) {
            // Lazily start the shared background thread
            if (HttpClient.handler == null) {
                HttpClient.thread = new HandlerThread("HttpThread");
                HttpClient.thread.start();
                HttpClient.handler = new Handler(HttpClient.thread.getLooper());
            }
            threadHandler = HttpClient.handler;
        }
        // The runnable gets this client and the callback; posted requests run one at a time, in
        // posting order, on the shared thread.
        threadHandler.post(new HttpRequestRunnable(this, callback));
    }
}
