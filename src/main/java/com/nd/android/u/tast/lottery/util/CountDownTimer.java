package com.nd.android.u.tast.lottery.util;

/**
 * The lottery result screen's time-out timer: a tick every interval until the time is up.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
