package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 奖池: the jackpots of a lottery type, a draw in a turn, and picking one prize of a drawn
 * category that offers several.
 */
public interface IJackpotService {

	LotteryResult lottery(long turnid, int lotteryType) throws DaoException;

	Prize pickPrize(long turnId, long sid, long cateId, long prizeId) throws DaoException;

	JackpotList getJackpot(int pLotteryType) throws DaoException;

	PrizeList getPrizeListInJackPot(long turnid) throws DaoException;
}
