package com.nd.hy.android.hermes.frame.thread;

/**
 * 带优先级的 Runnable Interface
 * <p>
 */
public interface PriorityRunnable<T> extends Comparable<T>, Runnable {

}
