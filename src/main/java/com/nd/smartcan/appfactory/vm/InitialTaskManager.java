/*
 * Tracks outstanding asynchronous initialization work with counted permits and tells one listener
 * once every permit is released or a 2000 ms wait runs out. Each async task calls acquire to get a
 * random permit id and later passes that id to releas, which decrements the count under mLock and
 * wakes the waiting thread when it reaches zero. startCountdown, called after the acquires, either
 * reports at once when no permits are outstanding or starts a thread that waits on mLock.
 * countdownDone stores the outcome under the lock, so setInitialTaskListener can hand it to a
 * listener that arrives late.
 */
package com.nd.smartcan.appfactory.vm;

import android.util.SparseArray;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Random;

/**
 * 初始化任务管理，处理组件异步初始化任务
 *
 */
public class InitialTaskManager {

    /**
     * Upper bound, in milliseconds, on how long the countdown thread waits for all permits.
     */
    private static final long TIMEOUT = 2000;
    /**
     * Monitor for the count, the in-flight map, the done flags and the listener; the countdown
     * thread waits on it and releas notifies it.
     */
    private Object mLock = new Object();
    private int mCount = 0;
    private IInitailTaskListener mIInitailTaskListener;
    /**
     * Permit id to component and start time, used to log each task's duration on release and to
     * list the components still pending on timeout.
     */
    private SparseArray<InvokeInfo> mInvokeInfoSparseArray = new SparseArray<InvokeInfo>();
    /**
     * The stored outcome lets a listener set after the countdown still receive the result.
     */
    private boolean mIsCountdownDone = false;
    private boolean mIsAllDone = false;
    private Random mRandom = new Random(System.currentTimeMillis());

    /**
     * 异步初始化完成接口定义
     */
    public interface IInitailTaskListener {
        /**
         * isAllDone is true when every permit was released in time, false when the wait ended with
         * permits still held.
         */
        void done(boolean isAllDone);
    }

    /**
     * 开始倒计时，超时或所有许可释放后通知监听器
     */
    public void startCountdown() {

        // No permits acquired: report success on the calling thread without starting a thread.
        if (mCount == 0) {
            countdownDone(true);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // A fixed deadline lets the loop recompute the wait after each wakeup, e.g. a
                    // wakeup at 1500 ms with the count still 1 leaves 500 ms.
                    long deadline = System.currentTimeMillis() + TIMEOUT;
                    long remaining = TIMEOUT;
                    // The count is checked again after each wait because wait can return without a
                    // notify.
                    while (mCount != 0 && remaining > 0) {
                        try {
                            mLock.wait(remaining);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt stops the wait early, and the result then depends on
                            // the count at that moment.
                            break;
                        }
                        remaining = deadline - System.currentTimeMillis();
                    }
                }
                // A nonzero count means the deadline passed, so pending components are logged and
                // false is reported.
                if (mCount != 0) {
                    logTimeoutComponent();
                    countdownDone(false);
                } else {
                    countdownDone(true);
                }
            }
        }).start();
    }

    /**
     * 获取异步方法调用许可
     *
     * @param componentId 组件id
     * @return 许可id，释放时传入
     */
    public int acquire(String componentId) {
        mCount++;
        // The caller must keep this id and pass it back to releas.
        int tmpId = mRandom.nextInt();
        InvokeInfo invokeInfo = new InvokeInfo(componentId, System.currentTimeMillis());
        mInvokeInfoSparseArray.put(tmpId, invokeInfo);
        return tmpId;
    }

    /**
     * 释放异步方法调用许可，在异步方法调用处使用
     */
    public void releas(int tmpId) {

        synchronized (mLock) {
            InvokeInfo invokeInfo = mInvokeInfoSparseArray.get(tmpId);
            logInVokeTime(invokeInfo);
            mInvokeInfoSparseArray.delete(tmpId);
            // Only the release that brings the count to zero wakes the countdown thread.
            if (--mCount == 0) {
                mLock.notify();
            }
        }

    }

    /**
     * 设置监听器
     *
     * @param l
     */
    public void setInitialTaskListener(IInitailTaskListener l) {
        boolean isCountdownDone;
        boolean isAllDone;
        synchronized (mLock) {
            isCountdownDone = mIsCountdownDone;
            isAllDone = mIsAllDone;
            // The listener is stored only while the countdown is pending; otherwise it is called
            // directly below.
            if (!isCountdownDone) {
                mIInitailTaskListener = l;
            }
        }
        if (isCountdownDone) {
            // Called outside the lock so listener code never runs while mLock is held.
            l.done(isAllDone);
        }
    }

    /**
     * 打印出初始化超时的组件id
     */
    private void logTimeoutComponent() {
        synchronized (mLock) {
            int size = mInvokeInfoSparseArray.size();
            for (int i = 0; i < size; i++) {
                String componentId = mInvokeInfoSparseArray.valueAt(i).componentId;
                Logger.w(this.getClass(), "Component " + componentId + "'s initialize work timeout!!");
            }
        }
    }

    /**
     * 打印异步初始化方法调用耗时
     */
    private void logInVokeTime(InvokeInfo invokeInfo) {
        long useTime = System.currentTimeMillis() - invokeInfo.beginTime;
        Logger.w(InitialTaskManager.class, String.format("%s async initial task use %d ms", invokeInfo.componentId, useTime));
    }

    /**
     * 倒计时完成调用
     *
     * @param isAllDone 是否所有的许可都已释放
     */
    private void countdownDone(boolean isAllDone) {
        IInitailTaskListener listener;
        // The listener is read under the lock and invoked after the lock is released.
        synchronized (mLock) {
            mIsCountdownDone = true;
            mIsAllDone = isAllDone;
            listener = mIInitailTaskListener;
        }
        if (listener != null) {
            listener.done(isAllDone);
        }
    }

    /**
     * 方法调用信息
     */
    private class InvokeInfo {
        long beginTime;
        String componentId;

        public InvokeInfo(String componentId, long beginTime) {
            this.componentId = componentId;
            this.beginTime = beginTime;
        }
    }
}
