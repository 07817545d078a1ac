package app.core;

import androidx.arch.core.executor.DefaultTaskExecutor;

/**
 * What AppTaskExecutor hands its work to: the main looper for main-thread posts, a small pool for
 * disk work.
 */
public final class TaskDelegate extends DefaultTaskExecutor {
}
