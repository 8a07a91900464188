package com.nd.hy.android.commons.util.thread;

/**
 * Stand-in for the hy commons background executor: the same pool as the hermes frame's
 * BackgroundThreadExecutor, under the commons name.
 */
public class BackgroundThreadExecutor extends com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor {

    public BackgroundThreadExecutor(int threadNum, String threadNamePrefix) {
        super(threadNum, threadNamePrefix);
    }
}
