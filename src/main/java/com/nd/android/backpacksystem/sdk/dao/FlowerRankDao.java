/*
 * Builds the ranking URI from the resource path plus a rank type segment and passes a map whose
 * keys match the uri's ${...} placeholders to the inherited timed GET, which reads the page into a
 * FlowerRankList. The three public methods differ only in the rank type segment they pass.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

/**
 * 鲜花排行榜Dao: the receive rankings (by amount, by times received) and the send ranking of one
 * flower item type, by page.
 */
public class FlowerRankDao extends LoggableRestDao<FlowerRankList> {

	@Override
	protected String getResourceUri() {
		return BackpackSdkConfig.getEnvironmentUrl() + "/c/flower/rank";
	}

	/** 收花排行榜，按收花数量 */
	public FlowerRankList getReceiveAmountRankList(int itemTypeId, int offset, int limit) throws DaoException {
		return getRankList("receive_amount", itemTypeId, offset, limit);
	}

	/** 收花排行榜，按收花次数 */
	public FlowerRankList getReceiveTimeRankList(int itemTypeId, int offset, int limit) throws DaoException {
		return getRankList("receive_time", itemTypeId, offset, limit);
	}

	/** 送花排行榜 */
	public FlowerRankList getSendAmountRankList(int itemTypeId, int offset, int limit) throws DaoException {
		return getRankList("send_amount", itemTypeId, offset, limit);
	}

	private FlowerRankList getRankList(String rankType, int itemTypeId, int offset, int limit) throws DaoException {
		// Example: receive_amount, type 5, offset 0 and limit 20 ask for
		// /c/flower/rank/receive_amount?item_type_id=5&$offset=0&$limit=20 on the environment URL
		// once the placeholders take the map values; the $ is part of the offset and limit keys.
		String uri = getResourceUri() + "/" + rankType
				+ "?item_type_id=${item_type_id}&$offset=${offset}&$limit=${limit}";
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("item_type_id", itemTypeId);
		hp.put("offset", offset);
		hp.put("limit", limit);
		return get(uri, hp, FlowerRankList.class);
	}
}
