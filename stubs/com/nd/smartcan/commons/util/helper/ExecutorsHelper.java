package com.nd.smartcan.commons.util.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the smartcan commons library's ExecutorsHelper: the shared thread pool that
 * network work (AsyncTasks and runnables) is run on.
 */
public final class ExecutorsHelper {

    private static final ExecutorsHelper INSTANCE = new ExecutorsHelper();
    private static final int NETWORK_THREADS = 4;

    private final ExecutorService mNetworkExecutor;

    private ExecutorsHelper() {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(NETWORK_THREADS, NETWORK_THREADS,
                30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "smartcan-network-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        mNetworkExecutor = executor;
    }

    public static ExecutorsHelper instance() {
        return INSTANCE;
    }

    public ExecutorService getNetworkExecutor() {
        return mNetworkExecutor;
    }
}
