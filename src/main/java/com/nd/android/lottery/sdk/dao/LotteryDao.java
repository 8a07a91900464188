/*
 * Builds the GET queries for lottery records on the RestDao base class. Each method puts its
 * arguments into a map whose keys match the ${...} placeholder names in its URI template. It then
 * has the base class parse the answer as the given bean type. The paged queries take offset and
 * limit, while the recent and marquee queries take only the turn.
 */
package com.nd.android.lottery.sdk.dao;

import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * REST calls of the lottery record service. A filter of 0 is left out of the query.
 */
public class LotteryDao extends RestDao<LotteryRecord> {

	@Override
	protected String getResourceUri() {
		// The address is read from LotterySdkConfig on every call rather than cached, so a later
		// setEnvironment changes the requests that follow.
		return LotterySdkConfig.getEnvironmentUrl() + "/lotteries";
	}

	/**
	 * The query filters by user, time and rank, and each map key below matches one placeholder
	 * name in the template.
	 */
	public LotteryRecordGroup getLotteryRecord(long turnid, long uid, int time, int rank, int offset, int limit)
			throws DaoException {
		Map<String, Object> hp = new HashMap<String, Object>();
		hp.put("turn_id", turnid);
		hp.put("uid", uid);
		hp.put("time", time);
		hp.put("rank", rank);
		hp.put("offset", offset);
		hp.put("limit", limit);
		// The paging keys are written $offset and $limit, so a literal dollar sign stands before
		// each ${...} placeholder.
		return get(getResourceUri() + "?turn_id=${turn_id}&uid=${uid}&time=${time}&rank=${rank}"
				+ "&$offset=${offset}&$limit=${limit}", hp, LotteryRecordGroup.class);
	}

	/**
	 * This overload filters by category and prize instead. It is told apart from the first by
	 * argument count: six arguments for the user query, five for this one.
	 */
	public LotteryRecordGroup getLotteryRecord(long turnid, long cateId, long prizeId, int offset, int limit)
			throws DaoException {
		Map<String, Object> hp = new HashMap<String, Object>();
		hp.put("turn_id", turnid);
		hp.put("cate_id", cateId);
		hp.put("prize_id", prizeId);
		hp.put("offset", offset);
		hp.put("limit", limit);
		return get(getResourceUri() + "?turn_id=${turn_id}&cate_id=${cate_id}&prize_id=${prize_id}"
				+ "&$offset=${offset}&$limit=${limit}", hp, LotteryRecordGroup.class);
	}

	/** the turn's winners grouped by prize, each group with its latest records */
	public LotteryRecordGroupWrapper getRecentLotteryRecord(long turnid) throws DaoException {
		Map<String, Object> hp = new HashMap<String, Object>();
		hp.put("turn_id", turnid);
		// Only the turn is passed, and the answer is parsed as the grouped wrapper rather than a
		// single group.
		return get(getResourceUri() + "/recent?turn_id=${turn_id}", hp, LotteryRecordGroupWrapper.class);
	}

	/** the turn's latest winning records, for the marquee */
	public LotteryRecordGroup getLotteryRecordInMarquee(long turnid) throws DaoException {
		Map<String, Object> hp = new HashMap<String, Object>();
		hp.put("turn_id", turnid);
		return get(getResourceUri() + "/marquee?turn_id=${turn_id}", hp, LotteryRecordGroup.class);
	}
}
