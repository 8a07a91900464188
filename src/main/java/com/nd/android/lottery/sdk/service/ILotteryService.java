/*
 * Declares the record queries a service offers over lottery records. They are either paged by page
 * number and size for a user or a rank, or by offset and limit like LotteryDao's two
 * getLotteryRecord overloads. Every method declares DaoException.
 */
package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 中奖记录: the lottery records of a turn, by user, rank or prize.
 */
public interface ILotteryService {

	/**
	 * Paging here is given as a page number and a page size; how these become an offset and a
	 * limit is left to the implementation.
	 */
	LotteryRecordGroup getLotteryRecordByUser(long turnid, int currentPage, int pageSize, long uid, int time)
			throws DaoException;

	LotteryRecordGroup getLotteryRecordByRank(long turnid, int currentPage, int pageSize, int rank)
			throws DaoException;

	/**
	 * Shares its name with the page-based rank query and is told apart by its parameters, taking
	 * category, prize, offset and limit.
	 */
	LotteryRecordGroup getLotteryRecordByRank(long turnid, long cateId, long prizeId, int offset, int limit)
			throws DaoException;

	LotteryRecordGroup getLotteryRecord(long turnid, long uid, int time, int rank, int offset, int limit)
			throws DaoException;

	LotteryRecordGroupWrapper getRecentLotteryRecord(long turnid) throws DaoException;

	LotteryRecordGroup getLotteryRecordInMarquee(long turnid) throws DaoException;
}
