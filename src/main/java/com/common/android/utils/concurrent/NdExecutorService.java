package com.common.android.utils.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The three pools that NdExecutors hands out: a cached pool, a small pool for short http calls
 * and a single background thread. awaitQuit shuts all of them down and waits for their tasks.
 */
public class NdExecutorService {
    private static final int TINY_HTTP_THREADS = 3;

    private final ExecutorService mCachedThreadPool = Executors.newCachedThreadPool();
    private final ExecutorService mTinyHttpThreadPool = Executors.newFixedThreadPool(TINY_HTTP_THREADS);
    private final ExecutorService mBackgroundThreadPool = Executors.newSingleThreadExecutor();

    public ExecutorService getCacheThreadPool() {
        return mCachedThreadPool;
    }

    public ExecutorService getTinyHttpThreadPool() {
        return mTinyHttpThreadPool;
    }

    public ExecutorService getBackgroundThreadPool() {
        return mBackgroundThreadPool;
    }

    /**
     * Stops taking tasks and waits up to timeout ms in all for the running ones; true when all
     * pools have finished.
     */
    public boolean awaitQuit(long timeout) {
        List<ExecutorService> pools = new ArrayList<ExecutorService>();
        pools.add(mCachedThreadPool);
        pools.add(mTinyHttpThreadPool);
        pools.add(mBackgroundThreadPool);
        for (ExecutorService pool : pools) {
            pool.shutdown();
        }
        long end = System.currentTimeMillis() + timeout;
        try {
            for (ExecutorService pool : pools) {
                long left = end - System.currentTimeMillis();
                if (left <= 0 || !pool.awaitTermination(left, TimeUnit.MILLISECONDS)) {
                    return isQuit();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return isQuit();
    }

    public boolean isQuit() {
        return mCachedThreadPool.isTerminated() && mTinyHttpThreadPool.isTerminated()
                && mBackgroundThreadPool.isTerminated();
    }
}
