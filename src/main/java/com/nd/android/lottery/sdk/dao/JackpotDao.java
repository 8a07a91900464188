package com.nd.android.lottery.sdk.dao;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * REST calls of the jackpot service.
 */
public class JackpotDao extends RestDao<LotteryResult> {

	@Override
	protected String getResourceUri() {
		return LotterySdkConfig.getEnvironmentUrl() + "/jackpots";
	}

	/** 抽奖: one draw in the turn, using one chance of the lottery type */
	public LotteryResult lottery(long turnid, int lotteryType) throws DaoException {
		Map<String, Object> hp = new HashMap<String, Object>();
		hp.put("turn_id", turnid);
		hp.put("lottery_type", lotteryType);
		return post(getResourceUri() + "/${turn_id}/actions/lottery?lottery_type=${lottery_type}", null, hp,
				LotteryResult.class);
	}

	/** 领奖: picks one of the drawn category's optional prizes for the lottery record sid */
	public Prize pickPrize(long turnId, long sid, long cateId, long prizeId) throws DaoException {
		Map<String, Object> hp = new HashMap<String, Object>();
		hp.put("sid", sid);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("turn_id", turnId);
		body.put("cate_id", cateId);
		body.put("prize_id", prizeId);
		return post(LotterySdkConfig.getEnvironmentUrl() + "/lotteries/${sid}/actions/pick", body, hp, Prize.class);
	}

	/** the open jackpots of a lottery type */
	public JackpotList getJackpot(int lotteryType) throws DaoException {
		Map<String, Object> hp = new HashMap<String, Object>();
		hp.put("lottery_type", lotteryType);
		return get(getResourceUri() + "?lottery_type=${lottery_type}", hp, JackpotList.class);
	}

	/** the prizes of a turn's jackpot */
	public PrizeList getPrizeListInJackPot(long turnid) throws DaoException {
		Map<String, Object> hp = new HashMap<String, Object>();
		hp.put("turn_id", turnid);
		return get(getResourceUri() + "/${turn_id}/prizes", hp, PrizeList.class);
	}
}
