/*
 * Builds the default fixed-size task executor for AppFactoryConfig. createExecutor picks a FIFO or
 * LIFO queue from QueueProcessingType. It pairs the queue with a thread factory that names threads
 * per pool and sets their priority.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.keying.QueueProcessingType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AppFactoryConfig 默认配置的创建
 */
public final class DefaultConfigurationFactory {

    private DefaultConfigurationFactory() {
    }

    /**
     * 创建默认的任务线程池
     */
    public static Executor createExecutor(int threadPoolSize, int threadPriority,
                                          QueueProcessingType tasksProcessingType) {
        boolean lifo = tasksProcessingType == QueueProcessingType.LIFO;
        BlockingQueue<Runnable> taskQueue = lifo ? new LifoBlockingDeque<Runnable>()
                                                 : new LinkedBlockingQueue<Runnable>();
        // Core and max sizes are equal, so the pool never grows past threadPoolSize. With an
        // unbounded queue, extra tasks wait instead of being rejected.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue,
                                      new DefaultThreadFactory(threadPriority));
    }

    /** 后进先出的队列 */
    private static final class LifoBlockingDeque<T> extends LinkedBlockingDeque<T> {
        @Override
        public boolean offer(T t) {
            // ThreadPoolExecutor enqueues with offer and workers take from the head, so inserting
            // at the head makes the newest task run first.
            return super.offerFirst(t);
        }

        @Override
        public T remove() {
            return super.removeFirst();
        }
    }

    private static final class DefaultThreadFactory implements ThreadFactory {
        /**
         * Shared across factories so each pool gets its own number: the first pool's threads are
         * named appfactory-pool-1-thread-1, appfactory-pool-1-thread-2, and so on.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int threadPriority;

        DefaultThreadFactory(int threadPriority) {
            this.threadPriority = threadPriority;
            namePrefix = "appfactory-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
            // New threads inherit daemon status from the creating thread, so it is reset to
            // non-daemon explicitly.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t.setPriority(threadPriority);
            return t;
        }
    }
}
