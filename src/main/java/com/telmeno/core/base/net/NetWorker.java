/*
 * Creates and caches two started Volley RequestQueues with separate disk caches under the app
 * cache dir. One delivers responses on the main thread and backs NetRequest.requestBuilder; the
 * other delivers them through SerialExecutor, which runs delivery tasks one at a time on a shared
 * bounded thread pool. The synchronized getters build each queue on first use and return the same
 * one after that.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class NetWorker {
    /**
     * Set on the first getRequestQueue call and never cleared.
     */
    private static RequestQueue sRequestQueue;

    /**
     * An helper class to dispatch task in serial.
     */
    public static class SerialExecutor implements Executor {
        /**
         * Each task is wrapped so that when it finishes, normally or by throwing, the next queued
         * task is started; mActive is non-null while one is in flight, so at most one runs at a
         * time, though successive tasks may land on different pool threads.
         */
        public final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        public Runnable mActive;

        private SerialExecutor() {
        }

        @Override
        public synchronized void execute(final Runnable command) {
            mTasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });

            // Only an idle executor starts work here; otherwise the running task's finally block
            // picks this one up.
            if (mActive == null) {
                scheduleNext();
            }
        }

        /**
         * Synchronized with execute so polling the deque and setting mActive cannot interleave
         * with an enqueue.
         */
        public synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    /**
     * Get an serial executor.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * For example 4 CPUs give 5 core and 9 maximum threads; since the work queue holds 128 tasks,
     * threads above the core count start only once it is full, and they stop after 1 second idle.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "NetWorker #" + mCount.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    private NetWorker() {
    }

    /**
     * Creates the default request queue, delivering responses on the main thread.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started request queue.
     */
    private static RequestQueue newRequestQueue(Context context) {
        HurlStack stack = new HurlStack();
        BasicNetwork network = new BasicNetwork(stack);


        File cacheDir = new File(context.getCacheDir(), "volley");
        // Clamps the dispatcher count to 4–6: 1 CPU gives max(3,4)=4, 2 CPUs give 5, 3 or more
        // give 6.
        int threadCount = Math.min(6, Math.max(MAXIMUM_POOL_SIZE, 4));
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, threadCount,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
        // start the dispatchers
        queue.start();


        return queue;
    }

    /**
     * Get the shared request queue.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The context is used only on the first call to find the cache dir; later contexts are
        // ignored.
        if (sRequestQueue == null) {
            sRequestQueue = newRequestQueue(context);
        }
        return sRequestQueue;
    }




    private static RequestQueue sAsynRequestQueue;
    private static int ASYN_QUEUE_THREAD_POOL_SIZE = 3;

    public static synchronized RequestQueue getRequeQueueRespondInAsyn(Context context) {
        if (sAsynRequestQueue == null) {
            sAsynRequestQueue = getAsynRequeQueueRespond(context, ASYN_QUEUE_THREAD_POOL_SIZE);
        }

        return sAsynRequestQueue;
    }

    /**
     * Not cached: each call builds and starts a new queue on the same "volley_asyn" cache dir. All
     * such queues share SERIAL_EXECUTOR, so their listeners run off the main thread and one at a
     * time.
     */
    public static RequestQueue getAsynRequeQueueRespond(Context context, int poolSize) {
        File noneRespondCacheDir = new File(context.getCacheDir(), "volley_asyn");

        HurlStack stackRespond = new HurlStack();
        BasicNetwork networkRespond = new BasicNetwork(stackRespond);
        // responses are delivered through the serial executor instead of the main thread
        RequestQueue queueRespond = new RequestQueue(new DiskBasedCache(noneRespondCacheDir), networkRespond, poolSize,
                new ExecutorDelivery(SERIAL_EXECUTOR));

        queueRespond.start();
        return queueRespond;
    }
}
