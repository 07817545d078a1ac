/*
 * Schedules Runnables on the main thread through a lazily made main-looper Handler, and on
 * background threads either through CommonCachedExecutors for immediate work or through a lazily
 * started HandlerThread for delayed work. Null runnables are ignored by every scheduling method.
 * Because immediate background work goes to the executor, removeFromGlobalWorkThread can only
 * cancel delayed posts that have not yet run.
 */
package com.telmeno.core.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程帮助类
 *
 */
public class ThreadUtils {

    private static Handler sMainHandler;
    private static HandlerThread sWorkThread;
    private static Handler sWorkHandler;

    /**
     * Being static synchronized, this locks ThreadUtils.class, the same monitor the other lazy
     * inits use, so concurrent callers cannot create two main Handlers.
     */
    synchronized private static void initMainHandler() {
        if (null == sMainHandler) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static void initWorkHandler() {
        if (null == sWorkHandler) {
            synchronized (ThreadUtils.class) {
                if (null == sWorkHandler) {
                    sWorkThread = new HandlerThread("com.fafa.sceneadsdk.thread.ThreadUtils");
                    sWorkThread.start();
                    sWorkHandler = new Handler(sWorkThread.getLooper());
                }
            }
        }
    }

    /**
     * 删除Ui消息队列的任务
     */
    public static void removeFromUiThread(final Runnable r) {
        if (r != null) {
            // Before any post the handler does not exist, so there is nothing to remove and the
            // call does nothing.
            if (sMainHandler != null) {
                sMainHandler.removeCallbacks(r);
            }
        }
    }

    public static void removeFromGlobalWorkThread(final Runnable r) {
        if (r != null) {
            if (sWorkHandler != null) {
                sWorkHandler.removeCallbacks(r);
            }
        }
    }

    /**
     * 开启新线程运行
     */
    public static void runInGlobalWorkThread(final Runnable r) {
        if (r == null) {
            return;
        }
        CommonCachedExecutors.runInThread(r);
    }

    public static void runInGlobalWorkThreadDelay(final Runnable r, long delayMillis) {
        if (r == null) {
            return;
        }
        initWorkHandler();
        sWorkHandler.postDelayed(r, delayMillis);
    }

    /**
     * ui线程中运行
     */
    public static void runInUIThread(final Runnable r) {
        runInUIThread(r, true);
    }

    public static void runInUIThread(final Runnable r, boolean enforce) {
        if (r == null)
            return;

        if (null == sMainHandler) {
            synchronized (ThreadUtils.class) {
                if (null == sMainHandler) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // Inline execution happens only when already on the main thread and enforce is false; the
        // one-argument overload passes true, so it always posts.
        if (Looper.myLooper() == Looper.getMainLooper() && !enforce) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }

    public static void runInUIThreadDelayed(Runnable r, long delayMillis) {
        if (r == null)
            return;
        initMainHandler();
        sMainHandler.postDelayed(r, delayMillis);
    }

}
