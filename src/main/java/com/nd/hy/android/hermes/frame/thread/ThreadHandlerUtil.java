/*
 * Installs an uncaught-exception handler on a given thread or on the calling thread. When the
 * caller passes null, it falls back to one shared handler that only logs the throwable through Ln.
 */
package com.nd.hy.android.hermes.frame.thread;

import com.nd.hy.android.commons.util.Ln;

/**
 * 开启线程 统一异常的捕获方式
 * <p>
 */


public class ThreadHandlerUtil {
    /**
     * Shared fallback that logs and returns. It is set as the thread's own handler, so the Java
     * runtime calls it in place of any process-wide default handler.
     */
    private static Thread.UncaughtExceptionHandler sDefaultHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Ln.e(ex);
        }
    };


    /**
     * 当前线程配置异常处理
     *
     * @param handler
     */
    public static void configThreadCaughtHandler(Thread.UncaughtExceptionHandler handler) {
        configThreadCaughtHandler(Thread.currentThread(), handler);
    }

    /**
     * 设定对应的线程handler
     *
     * @param thread
     * @param handler
     */
    public static void configThreadCaughtHandler(Thread thread, Thread.UncaughtExceptionHandler handler) {
        // A null handler selects sDefaultHandler, so passing null never clears the thread's
        // handler.
        thread.setUncaughtExceptionHandler(null == handler ? sDefaultHandler : handler);
    }
}
