/*
 * Provides one process-wide TaskExecutor, created on the first getInstance call, and forwards its
 * main-thread check, main-thread posting and disk-IO execution to a TaskDelegate that it creates
 * itself.
 */
package app.core;

import androidx.arch.core.executor.TaskExecutor;

public final class AppTaskExecutor extends TaskExecutor {
    public static volatile AppTaskExecutor appTaskExecutor;
    public TaskDelegate delegate = new TaskDelegate();

    public static AppTaskExecutor getInstance() {
        if (appTaskExecutor != null) {
            return appTaskExecutor;
        }
        synchronized (AppTaskExecutor.class) {
            // The field is checked again under the lock because another thread may have set it
            // after the unlocked read, and volatile lets that unlocked read see a fully
            // constructed instance.
            if (appTaskExecutor == null) {
                appTaskExecutor = new AppTaskExecutor();
            }
        }
        return appTaskExecutor;
    }

    @Override
    public final boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public final void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }
}
