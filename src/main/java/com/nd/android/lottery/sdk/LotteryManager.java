/*
 * Hands out one jackpot service and one lottery service, each built lazily on its first request.
 * Both getters are synchronized on the enum constant, so concurrent first calls still create a
 * single instance, and later calls return that same object.
 */
package com.nd.android.lottery.sdk;

import com.nd.android.lottery.sdk.service.IJackpotService;
import com.nd.android.lottery.sdk.service.ILotteryService;
import com.nd.android.lottery.sdk.service.impl.JackpotServiceImpl;
import com.nd.android.lottery.sdk.service.impl.LotteryServiceImpl;

/**
 * The lottery SDK's entry: its jackpot service (draws, prizes) and its lottery record service.
 */
public enum LotteryManager {
	INSTANCE;

	private IJackpotService mJackpotService;
	private ILotteryService mLotteryService;

	public synchronized IJackpotService getJackpotService() {
		if (mJackpotService == null) {
			mJackpotService = new JackpotServiceImpl();
		}
		return mJackpotService;
	}

	public synchronized ILotteryService getLotteryService() {
		if (mLotteryService == null) {
			mLotteryService = new LotteryServiceImpl();
		}
		return mLotteryService;
	}
}
