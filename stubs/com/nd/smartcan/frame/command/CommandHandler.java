// Stand-in for the smartcan frame CommandHandler: runs commands on a worker pool and delivers
// their callbacks on the main thread.
package com.nd.smartcan.frame.command;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CommandHandler {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static volatile Handler sMainHandler;

    private CommandHandler() {
    }

    public static <T> void postCommand(final Command<T> command, final CommandCallback<T> callback) {
        if (command == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = command.execute();
                    if (callback != null) {
                        mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (callback != null) {
                        mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Starts the read; the command itself answers through the listener.
     */
    public static <L> void postCommand(RetrieveDataCommand<L> command, L listener, Map<String, Object> param,
                                       boolean force) {
        if (command != null) {
            command.retrieveData(listener, param, force);
        }
    }

    static Handler mainHandler() {
        if (sMainHandler == null) {
            synchronized (CommandHandler.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }
}
