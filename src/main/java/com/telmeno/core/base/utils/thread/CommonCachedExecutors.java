/*
 * Holds one process-wide cached thread pool, created the first time getInstance loads the holder
 * class; runInThread hands tasks to it, reusing idle threads and starting new ones when all are
 * busy.
 */
package com.telmeno.core.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public class CommonCachedExecutors {

	private final ExecutorService EXECUTOR_SERVICE;
	private CommonCachedExecutors(){
		EXECUTOR_SERVICE= Executors.newCachedThreadPool();
	}

	public static CommonCachedExecutors getInstance(){
		return InnerCommonExecutors.COMMON_EXECUTORS;
	}

	public static class InnerCommonExecutors {
		private static final CommonCachedExecutors COMMON_EXECUTORS = new CommonCachedExecutors();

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
