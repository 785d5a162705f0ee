/*
 * Lazily created process-wide singleton that owns a fixed pool of four worker threads and runs
 * submitted Runnables on them.
 */
package com.chinamobile.caiyun.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    /**
     * volatile so the unsynchronized first null check sees a fully built instance.
     */
    private static volatile ThreadPool instance;
    private ExecutorService executor;

    private ThreadPool() {
        executor = Executors.newFixedThreadPool(4);
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * At most four tasks run at once; any extra tasks wait in the pool's queue.
     */
    public void addThreadRunable(Runnable runable) {
        executor.execute(runable);
    }
}
