/*
 * Rank list of received flower amounts. It is a TopRankView whose page loader fetches the
 * received-amount ranking through FlowerServiceExt and converts its items into RankInfo entries,
 * recording the total count.
 */
package com.nd.android.flower.view;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.android.flower.bean.RankInfo;
import com.nd.android.flower.service.FlowerServiceExt;
import com.nd.android.flower.widget.TopRankView;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的鲜花量
 * 
 */
public class FlowerImagePullListView extends TopRankView {
	
	public FlowerImagePullListView(Context context, int screenWidth) {
		super(context, 1, screenWidth);
	}

	@Override
	protected ArrayList<RankInfo> getRankList(long startId, int order, int size,
			List<RankInfo> list) throws DaoException {
		// The ranking is fetched by order and size alone. When the result is null, the previous
		// mTempListRank and mTotalFlower stay as they were, and the old list is returned.
		FlowerRankList rankList = FlowerServiceExt.getReceiveAmountRankList(mContext, order, size);
		if (rankList != null) {
			mTempListRank = FlowerServiceExt.transformRankInfo(rankList.getItems());
			mTotalFlower = rankList.getCount();
		}
		return mTempListRank;
	}
	
	@Override
	protected int getHandlerRefleshCountWhat() {
		// Returns a fixed message code that this subclass supplies for the refresh-count handler
		// message.
		return 200;
	}

}
