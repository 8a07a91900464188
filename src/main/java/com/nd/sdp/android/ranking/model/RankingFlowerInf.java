package com.nd.sdp.android.ranking.model;

import com.nd.sdp.android.ranking.entiy.RankingFlower;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * Paged flower ranking queries. Results are delivered through the callback as RankingFlower.
 */
public interface RankingFlowerInf {

	/**
	 * 获得鲜花排行榜收到的花
	 * 
	 * @param PageNum 第几页
	 * @param PageSize 每页获取的条目数
	 * @param callback 回调接口，回调实体为RankingFlower
	 */
	void getRankingFlowerReceive(int PageNum, int PageSize, StarCallBack<RankingFlower> callback);

	/**
 	 * 获得鲜花排行榜送出的花 
	 * 
	 * @param PageNum 第几页
	 * @param PageSize 每页获取的条目数
	 * @param callback 回调接口，回调实体为RankingFlower
	 */
	void getRankingFlowerSend(int PageNum, int PageSize, StarCallBack<RankingFlower> callback);
}
