/*
 * Provides a process-wide singleton that lazily builds one default ThreadPoolProxy sized from the
 * CPU core count, and the proxy lazily builds its ThreadPoolExecutor on the first execute. All
 * pools name their threads from one shared counter.
 */
package com.telmeno.core.base.utils.thread;

import com.telmeno.core.base.utils.device.Machine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 工作线程管理池
 *
 */
public class WorkThreadManager {

    private volatile static WorkThreadManager sIns = null;

    private volatile ThreadPoolProxy mDefaultPool;

    /**
     * Zero-length array used only as the monitor for createDefaultPool.
     */
    private final Byte[] mThreadManagerLock = new Byte[0];

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter belongs to the static factory, so thread numbers keep rising across
            // every pool made here, starting at 1.
            return new Thread(r, "WorkThreadManager :" + mCount.getAndIncrement());
        }
    };

    public static class ThreadPoolProxy {

        private int mCorePoolSize;
        private int mMaximumPoolSize;
        private long mTime;
        private volatile ThreadPoolExecutor mPool;

        public ThreadPoolProxy(int corePoolSize, int maximumPoolSize,
                               long time) {
            super();
            this.mCorePoolSize = corePoolSize;
            this.mMaximumPoolSize = maximumPoolSize;
            this.mTime = time;
        }


        /**
         * Removes the task only while it is still waiting in the queue; a running task is not
         * interrupted, and nothing happens before the first execute.
         */
        public synchronized void cancel(Runnable task) {
            if (task != null && mPool != null) {
                if (!mPool.isShutdown() && !mPool.isTerminated()) {
                    mPool.remove(task);
                }
            }
        }

        public synchronized void execute(Runnable task) {
            if (mPool == null) {
                // With a 128-slot queue, threads beyond the core size start only once the queue is
                // full; when the queue and the maximum threads are both full, the oldest queued
                // task is dropped to admit the new one.
                mPool = new ThreadPoolExecutor(mCorePoolSize,
                        mMaximumPoolSize,
                        mTime,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(128),
                        sThreadFactory,
                        new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            mPool.execute(task);
        }

    }


    private WorkThreadManager() {
    }

    public static WorkThreadManager getInstance() {
        if (sIns == null) {
            synchronized (WorkThreadManager.class) {
                if (sIns == null) {
                    sIns = new WorkThreadManager();
                }
            }
        }
        return sIns;
    }


    public ThreadPoolProxy createDefaultPool() {
        if (mDefaultPool == null) {
            synchronized (mThreadManagerLock) {
                if (mDefaultPool == null) {
                    // With 4 cores the pool keeps 5 core threads, grows to 9, and lets extra idle
                    // threads end after 30,000 ms.
                    int cpuNum = Machine.getNumberOfCPUCores();
                    mDefaultPool = new ThreadPoolProxy(cpuNum + 1, cpuNum * 2 + 1, 30 * 1000);
                }
            }
        }
        return mDefaultPool;
    }

}
