/*
 * Runs tasks on a pool of threadNum threads, named from the prefix plus a counter starting at 1.
 * Each thread drops itself to background priority before running. Waiting tasks sit in a
 * PriorityBlockingQueue. execute wraps each task that is not a PriorityRunnable in a
 * SequencedRunnable that carries a global sequence number. The comparator puts PriorityRunnables
 * first, in their own compareTo order, and the other tasks after them, first in first out. Idle
 * threads, core ones included, end after 30 seconds.
 */
package com.nd.hy.android.hermes.frame.thread;

import android.os.Process;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 后台线程池: a fixed number of named background-priority threads. Queued {@link PriorityRunnable}s are
 * taken in their own order; other tasks in the order they came. Uncaught exceptions of the threads go
 * through {@link ThreadHandlerUtil}'s logging handler.
 */
public class BackgroundThreadExecutor extends ThreadPoolExecutor {

    /**
     * Shared by every executor; the numbers serve only to order the plain tasks.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public BackgroundThreadExecutor(int threadNum, String threadNamePrefix) {
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the
        // queue rather than starting more threads.
        super(threadNum, threadNum, 30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(11, new TaskComparator()),
                new NamedThreadFactory(threadNamePrefix));
        allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        // The wrap is required because the comparator casts any task that is not a
        // PriorityRunnable to SequencedRunnable.
        super.execute(command instanceof PriorityRunnable ? command : new SequencedRunnable(command));
    }

    private static final class SequencedRunnable implements Runnable {
        final Runnable task;
        /**
         * Taken when execute wraps the task, so earlier calls get lower numbers.
         */
        final long seq = SEQUENCE.getAndIncrement();

        SequencedRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }
    }

    private static final class TaskComparator implements Comparator<Runnable> {
        @SuppressWarnings("unchecked")
        @Override
        public int compare(Runnable a, Runnable b) {
            if (a instanceof PriorityRunnable && b instanceof PriorityRunnable) {
                return ((PriorityRunnable) a).compareTo(b);
            }
            if (a instanceof PriorityRunnable) {
                return -1;
            }
            if (b instanceof PriorityRunnable) {
                return 1;
            }
            // The lower sequence number runs first, which keeps plain tasks in the order they were
            // submitted.
            return Long.compare(((SequencedRunnable) a).seq, ((SequencedRunnable) b).seq);
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger(1);
        private final String mPrefix;

        NamedThreadFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public Thread newThread(final Runnable r) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Set inside the new thread, because setThreadPriority acts on the calling
                    // thread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            }, mPrefix + mCount.getAndIncrement());
            // Installs ThreadHandlerUtil's uncaught-exception handler before the thread is
            // returned and started.
            ThreadHandlerUtil.configThreadCaughtHandler(t, null);
            return t;
        }
    }
}
