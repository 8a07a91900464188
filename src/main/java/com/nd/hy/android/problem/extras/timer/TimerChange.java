/*
 * Callbacks of a timer; timeout receives a second count both as a long and as text.
 */
package com.nd.hy.android.problem.extras.timer;

/**
 * CountDownTimer's callbacks.
 */
public interface TimerChange {

    void timeout(long second, String secondStr);

    void setSubmitEnable();
}
