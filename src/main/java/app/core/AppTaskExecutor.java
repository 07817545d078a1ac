package app.core;

import androidx.activity.result.d_2;

public final class AppTaskExecutor extends d_2 {
    public static volatile AppTaskExecutor appTaskExecutor;
    public TaskDelegate delegate = new TaskDelegate();

    public static AppTaskExecutor getInstance() {
        if (appTaskExecutor != null) {
            return appTaskExecutor;
        }
        synchronized (AppTaskExecutor.class) {
            if (appTaskExecutor == null) {
                appTaskExecutor = new AppTaskExecutor();
            }
        }
        return appTaskExecutor;
    }

    @Override
    public final boolean p() {
        return delegate.p();
    }

    @Override
    public final void q(Runnable runnable) {
        delegate.q(runnable);
    }
}
