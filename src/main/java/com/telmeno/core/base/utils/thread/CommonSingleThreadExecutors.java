/*
 * Runs tasks one at a time, in submission order, on a single-thread executor; getInstance returns
 * a shared instance made lazily through the holder class, while the public constructor lets other
 * code create separate instances, each with its own thread.
 */
package com.telmeno.core.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程池管理
 */
public class CommonSingleThreadExecutors {

	private final ExecutorService EXECUTOR_SERVICE;
	public CommonSingleThreadExecutors(){
		EXECUTOR_SERVICE= Executors.newSingleThreadExecutor();
	}

	public static CommonSingleThreadExecutors getInstance(){
		return InnerCommonExecutors.COMMON_EXECUTORS;
	}

	public static class InnerCommonExecutors {
		private static final CommonSingleThreadExecutors COMMON_EXECUTORS = new CommonSingleThreadExecutors();

		private InnerCommonExecutors(){
		}
	}

	public void execute(Runnable r){
		EXECUTOR_SERVICE.execute(r);
	}

	public static void runInThread(Runnable r){
		getInstance().execute(r);
	}
}
