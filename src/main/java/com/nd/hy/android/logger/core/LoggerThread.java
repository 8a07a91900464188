/*
 * Background worker that drains a shared static queue of LoggerHolder entries and hands each
 * entry's message to all of that entry's appenders. Producers reach the queue through getHolders,
 * and the thread wakes every 100 ms to empty it.
 */
package com.nd.hy.android.logger.core;

import com.nd.hy.android.logger.core.appender.Appender;
import com.nd.hy.android.logger.core.kernel.Kernel;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * logger log thread
 */
public class LoggerThread extends Thread {

    /**
     * A ConcurrentLinkedQueue lets other threads add entries while this thread polls, without
     * extra locking.
     */
    private static Queue<LoggerHolder> holders = new ConcurrentLinkedQueue<LoggerHolder>();

    private static final int           SLEEP_DELAY_COUNT = 1024;

    @Override
    public void run() {
        int appenderCount = 0;
        try {

            while(!isInterrupted()) {
                Thread.sleep(100);
                appenderCount = 0;

                LoggerHolder holder;
                while((holder = holders.poll()) != null) {
                    for(Appender appender : holder.getAppenders()) {
                        appender.doAppend(holder.getMsg());
                    }

                    // The counter resets on each wake-up, so the pause below comes after every
                    // 1024 entries within one drain; a backlog of 3000 pauses after the 1024th and
                    // the 2048th.
                    appenderCount++;

                    // pause periodically so the thread doesn't stay busy
                    if(appenderCount % SLEEP_DELAY_COUNT == 0) {
                        Thread.sleep(100);
                    }

                }
            }
        } catch (Exception e) {
            // An interrupt during either sleep, or any exception thrown by an appender, ends the
            // loop; the cause is reported and the thread exits with entries possibly still queued.
            Kernel.logError("Logger thread shutdown. Cause " + e.getMessage(), e);
        }

    }

    public static Queue<LoggerHolder> getHolders(){
        return holders;
    }

}
