/*
 * A process-wide pool of ten worker threads behind a lazily created singleton. getInstance is
 * synchronized, so concurrent first calls still build only one pool.
 */
package com.welvonix.hookon.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Description : 线程池管理类，用于执行一定量的线程
 */
public class ThreadManager {

    private final int THREAD_FIXED = 10;
    private static ThreadManager sInstance = null;
    private ExecutorService mExecutorService;


    private ThreadManager() {
        mExecutorService = Executors.newFixedThreadPool(THREAD_FIXED);
    }


    /**
     * 获取实例的对象
     */
    public static synchronized ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager();
        }
        return sInstance;
    }

    /**
     * 向线程池中添加没有返回值的线程
     */
    public void submit(Runnable r) {
        // The Future returned here is not kept, so an exception would otherwise be stored unseen;
        // the wrapper prints it and then rethrows it.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (RuntimeException | Error e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        });
    }

    /**
     * 向线程池中添加有返回值的线程
     */
    public Future<Integer> submit(Callable<Integer> c) {
        return mExecutorService.submit(c);
    }

    /**
     * 关闭线程池
     */
    public void shutdown() {
        if (!mExecutorService.isShutdown()) {
            // shutdownNow interrupts running tasks and drops queued ones. sInstance is kept, so
            // later submits on it are rejected with RejectedExecutionException.
            mExecutorService.shutdownNow();
        }
    }
}
