/*
 * Provides synchronous helpers for the flower leaderboards. The three rank queries call the
 * backpack SDK on the caller's thread and let DaoException propagate. Other helpers map rank
 * entries into RankInfo, gather user details keyed by uid, and build a fixed sample list.
 */
package com.nd.android.flower.service;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.FlowerRank;
import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.android.backpacksystem.sdk.serviceInterface.IFlowerService;
import com.nd.android.flower.bean.RankInfo;
import com.nd.android.flower.common.ConstDefine;
import com.nd.android.flower.common.GlobalSetting;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专用于查询的明星/土豪榜<br>
 */
public class FlowerServiceExt {
	public static final boolean IS_DEBUG = false;

	private FlowerServiceExt() {

	}

	/**
	 * 获取 送/收 花和次数排行榜,
	 *
	 * #return 排行榜信息 <br>
	 */
	public static FlowerRankList getReceiveTimeRankList(Context context, int pages, int offset)
			throws DaoException {
		IFlowerService service = BackpackManager.getInstance().getFlowerService();
		// pages acts as a zero-based page index and offset as the page size. For example, pages 2
		// with offset 20 asks for 20 entries starting at 40.
		return service.getReceiveTimeRankList(ConstDefine.getFlowerItemType(context), pages * offset, offset);
	}

	/**
	 * 获取 送/收 花和次数排行榜,
	 *
	 * ＠return 排行榜信息 <br>
	 */
	public static FlowerRankList getReceiveAmountRankList(Context context, int pages, int offset)
			throws DaoException {
		IFlowerService service = BackpackManager.getInstance().getFlowerService();
		return service.getReceiveAmountRankList(ConstDefine.getFlowerItemType(context), pages * offset, offset);
	}

	/**
	 * 获取 送/收 花和次数排行榜,
	 *
	 * ＠return 排行榜信息 <br>
	 */
	public static FlowerRankList getSendAmountRankList(Context context, int pages, int offset)
			throws DaoException {
		IFlowerService service = BackpackManager.getInstance().getFlowerService();
		return service.getSendAmountRankList(ConstDefine.getFlowerItemType(context), pages * offset, offset);
	}

	/**
	 * 根据用户ID列表批量获取用户信息<br>
	 * 
	 * @param ids 用户ID列表
	 * @return Map 用户集合，为当前最大可能获得的用户信息
	 */
	public static Map<Long, User> getUserList(long[] ids) {
		Map<Long, User> data = new HashMap<Long, User>();
		if (ids != null && ids.length > 0) {
			// The map holds whatever users this call returns, keyed by uid. If a uid appears
			// twice, the later user wins.
			List<User> userList = User.getUserInfoDetailCacheList(ids);
			if (userList != null && !userList.isEmpty()) {
				for (User user : userList) {
					data.put(user.getUid(), user);
				}
			}
		}

		return data;
	}

	/***
	 * 转换RankInfo
	 *
	 * @return ArrayList<RankInfo>, 无数据时为null
	 */
	public static ArrayList<RankInfo> transformRankInfo(List<FlowerRank> data) {
		// Null, rather than an empty list, signals that there is no data.
		if (data != null && !data.isEmpty()) {
			ArrayList<RankInfo> list = new ArrayList<RankInfo>();
			for (FlowerRank model : data) {
				RankInfo info = new RankInfo();
				info.setRanking(model.getRankId());
				info.setTotal(model.getAmount());
				info.setUid(model.getUid());
				list.add(info);
			}
			return list;
		}

		return null;
	}

	// -----------测试数据----------------------------------------------
	public static FlowerRankList getFakeData() {
		// Builds 30 entries with ranks 0 to 29 and amounts 100 down to 71, all for the current
		// user, under a total count of 200.
		ArrayList<FlowerRank> RankInfos = new ArrayList<FlowerRank>();
		FlowerRank info = null;
		for (int i = 0; i < 30; i++) {
			info = new FlowerRank();
			info.setRankId(i);
			info.setUid(GlobalSetting.getCurrentUserUid());
			info.setAmount(100 - i);
			RankInfos.add(info);
		}

		FlowerRankList list = new FlowerRankList();
		list.setCount(200);
		list.setItems(RankInfos);
		return list;
	}

}
