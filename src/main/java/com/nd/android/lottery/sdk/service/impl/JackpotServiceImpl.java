/*
 * Implements the jackpot service by forwarding each of its four calls, with unchanged arguments,
 * to one JackpotDao; any DaoException from the DAO reaches the caller as is.
 */
package com.nd.android.lottery.sdk.service.impl;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.android.lottery.sdk.dao.JackpotDao;
import com.nd.android.lottery.sdk.service.IJackpotService;
import com.nd.smartcan.frame.exception.DaoException;

public class JackpotServiceImpl implements IJackpotService {

	/**
	 * Each service instance owns its own DAO, created at construction and never replaced.
	 */
	private JackpotDao mDao = new JackpotDao();

	@Override
	public LotteryResult lottery(long turnid, int lotteryType) throws DaoException {
		// The lottery type goes to the DAO without any range check here.
		return mDao.lottery(turnid, lotteryType);
	}

	@Override
	public Prize pickPrize(long turnId, long sid, long cateId, long prizeId) throws DaoException {
		return mDao.pickPrize(turnId, sid, cateId, prizeId);
	}

	@Override
	public JackpotList getJackpot(int pLotteryType) throws DaoException {
		return mDao.getJackpot(pLotteryType);
	}

	@Override
	public PrizeList getPrizeListInJackPot(long turnid) throws DaoException {
		return mDao.getPrizeListInJackPot(turnid);
	}

}
