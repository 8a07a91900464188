/*
 * Serves lottery-record queries by delegating to one LotteryDao owned by the instance. Four
 * methods pass their arguments straight through, while the user and rank page queries map onto the
 * DAO's six-argument record query and fill the filters they don't use with zero.
 */
package com.nd.android.lottery.sdk.service.impl;

import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.android.lottery.sdk.dao.LotteryDao;
import com.nd.android.lottery.sdk.service.ILotteryService;
import com.nd.smartcan.frame.exception.DaoException;

public class LotteryServiceImpl implements ILotteryService {

	private LotteryDao mDao = new LotteryDao();
	
	@Override
	public LotteryRecordGroup getLotteryRecordByUser(long turnid,
			int currentPage, int pageSize, long uid, int time)
			throws DaoException {
		// currentPage and pageSize fill the slots that the general query below names offset and
		// limit, and rank is fixed at 0.
		return mDao.getLotteryRecord(turnid, uid, time, 0, currentPage, pageSize);
	}

	@Override
	public LotteryRecordGroup getLotteryRecordByRank(long turnid, int currentPage,
			int pageSize, int rank) throws DaoException {
		// Zero uid and time leave only the rank filter; for example, page 2 of size 10 for rank 1
		// becomes getLotteryRecord(turnid, 0, 0, 1, 2, 10).
		return mDao.getLotteryRecord(turnid, 0, 0, rank, currentPage, pageSize);
	}

	@Override
	public LotteryRecordGroup getLotteryRecordByRank(long turnid, long cateId,
			long prizeId, int offset, int limit) throws DaoException {
		return mDao.getLotteryRecord(turnid, cateId, prizeId, offset, limit);
	}
	
	@Override
	public LotteryRecordGroup getLotteryRecord(long turnid, long uid,
			int time, int rank, int offset, int limit)
			throws DaoException {
		return mDao.getLotteryRecord(turnid, uid, time, rank, offset, limit);
	}

	@Override
	public LotteryRecordGroupWrapper getRecentLotteryRecord(long turnid)
			throws DaoException {
		return mDao.getRecentLotteryRecord(turnid);
	}

	@Override
	public LotteryRecordGroup getLotteryRecordInMarquee(long turnid)
			throws DaoException {
		return mDao.getLotteryRecordInMarquee(turnid);
	}


}
