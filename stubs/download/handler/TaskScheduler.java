/*
 * Stand-in for the web engine's task scheduler: runs a task on the main thread after a delay.
 */
package download.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Context context, long delayMillis, Runnable task) {
        handler.postDelayed(task, delayMillis);
    }
}
