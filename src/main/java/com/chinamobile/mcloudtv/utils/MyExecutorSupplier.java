/*
 * Gives Fresco's image pipeline its own thread pools in place of the defaults. The decode and
 * background pools are sized by the constructor argument and run at background priority, and the
 * lightweight pool has a single thread at that priority. Local-storage reads and writes share one
 * three-thread pool built with the default thread factory. Each getter returns the same executor
 * instance for the supplier's whole lifetime.
 */
package com.chinamobile.mcloudtv.utils;

import android.os.Process;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyExecutorSupplier implements ExecutorSupplier {

    private final Executor backgroundExecutor;
    private final Executor decodeExecutor;
    private final Executor localStorageExecutor;
    private final Executor lightweightExecutor;

    /**
     * threads must be at least 1, because newFixedThreadPool throws IllegalArgumentException for
     * zero or negative sizes.
     */
    public MyExecutorSupplier(int threads) {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // No threadFactory is passed here, so local-storage threads keep normal priority rather
        // than background priority.
        localStorageExecutor = Executors.newFixedThreadPool(3);
        decodeExecutor = Executors.newFixedThreadPool(threads, threadFactory);
        backgroundExecutor = Executors.newFixedThreadPool(threads, threadFactory);
        lightweightExecutor = Executors.newFixedThreadPool(1, threadFactory);
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forDecode() {
        // Used for decoding, transforming and copying bytes.
        return decodeExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweightExecutor;
    }

    @Override
    public Executor forLocalStorageRead() {
        // Used for reading from and decoding from local storage.
        return localStorageExecutor;
    }

    /**
     * Returns the same pool as forLocalStorageRead, so reads and writes compete for its three
     * threads.
     */
    @Override
    public Executor forLocalStorageWrite() {
        // Used for writing to local storage.
        return localStorageExecutor;
    }

}
