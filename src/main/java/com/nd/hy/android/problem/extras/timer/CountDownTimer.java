/*
 * Counts down whole seconds on the thread whose looper the timer's Handler was created with. It
 * reports each remaining value and its formatted text to a TimerChange callback, and signals once
 * when the minimum submit time has passed. A single Runnable reposts itself on the next whole
 * second of uptime while the state is running. pause only changes the state, so the next tick ends
 * the chain; resume and start cancel any pending tick and run one at once.
 */
package com.nd.hy.android.problem.extras.timer;

import android.os.Handler;
import android.os.SystemClock;

public class CountDownTimer {

    //timer state
    public static final int TIMER_IDLE    = 0;
    public static final int TIMER_RUNNING = 1;
    public static final int TIMER_PAUSE   = 2;
    public static final int TIMER_STOP    = 3;

    //timeout 定时器通知接口
    TimerChange mTimerChange;
    //timer state
    int mState = TIMER_IDLE;

    //假设倒计时没有超过99小时
    long mSrcSecond;

    /**
     * Seconds left until submitting is allowed. setSubmitEnable fires on the tick where this is
     * exactly 0, and the value keeps dropping below zero afterwards, so the call happens at most
     * once per start.
     */
    long mSubmit;

    public CountDownTimer(TimerChange timerChange) {
        this.mTimerChange = timerChange;
    }

    public int getState() {
        return mState;
    }

    /**
     * Restarting drops any tick already posted, so only one chain runs and ticks keep their
     * pace.
     */
    public void start(long countdown, long minSubmitTime) {
        mSrcSecond = countdown;
        mSubmit = minSubmitTime;
        mState = TIMER_RUNNING;
        mStepTimeHandler.removeCallbacks(mTicker);
        mTicker.run();
    }

    public void pause() {
        if (mState == TIMER_RUNNING) {
            mState = TIMER_PAUSE;
        }
    }

    public void resume() {
        if (mState == TIMER_PAUSE) {
            mState = TIMER_RUNNING;
            mStepTimeHandler.removeCallbacks(mTicker);
            mTicker.run();
        }
    }

    /**
     * The posted tick is not removed here. When it runs it sees the non-running state and ends the
     * chain without reporting.
     */
    public void stop() {
        mState = TIMER_STOP;
        mSrcSecond = 0;
    }

    Handler  mStepTimeHandler = new Handler();
    Runnable mTicker          = new Runnable() {
        @Override
        public void run() {

            // Ticks report every value down to 0 inclusive. Starting at 3 reports 3, 2, 1 and 0;
            // the next tick finds -1 and moves to the stop state.
            if (mState == TIMER_RUNNING) {
                if (mSrcSecond < 0) {
                    mState = TIMER_STOP;
                    mSrcSecond = 0;
                } else {
                    if (mSubmit == 0 && mTimerChange != null) {
                        mTimerChange.setSubmitEnable();
                    }
                    if (mTimerChange != null) {
                        mTimerChange.timeout(mSrcSecond, getTimeCount(mSrcSecond));

                    }

                    mSrcSecond -= 1;
                    mSubmit -= 1;
                    long    now    = SystemClock.uptimeMillis();
                    // Aligns ticks to whole seconds of uptime. At now = 12345 ms the next tick is
                    // posted for 13000 ms, so the second report after a start or resume can come
                    // in under a second.
                    long    next   = now + (1000 - now % 1000);
                    mStepTimeHandler.postAtTime(mTicker, next);
                }
            }
        }
    };

    /**
     * 倒计时
     *
     * @param time 剩余秒数
     */
    private String getTimeCount(long time) {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as 01:02:05.
        // Below an hour only minutes and seconds are shown, such as 02:05 for 125.
        int  secnond = (int) (time % 60);
        int  min     = (int) ((time / 60) % 60);
        int  hour    = (int) ((time / 60) / 60);
        String ret;

        if (hour <= 0) {
            ret = String.format("%02d:%02d", min, secnond);
        } else {
            if (hour < 100) {
                ret = String.format("%02d:%02d:%02d", hour, min, secnond);

            } else {
                // 防止倒计时100小时，hour 为3位数,截取为99
                ret = String.format("%02d:%02d:%02d", 99, min, secnond);
            }
        }


        return ret;
    }
}
