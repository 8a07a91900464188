/*
 * Loads one page of a flower ranking for the list behaviour inherited from TopRankView. The type
 * passed to the constructor picks the ranking: received ranking by time, or sent ranking by
 * amount. The type also picks the handler message code used to refresh the count.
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

public class FlowerPullListView extends TopRankView {

    private int rankType;

    /**
     * 用于标记获更新鲜花榜的Handler 的 Action what
     */
    public static final int HANDLER_REFLESH_REC = 200;
    public static final int HANDLER_REFLESH_SEND = 300;
    
    public static final int RECEIVE_RANK = 0;
    
    public static final int SEND_RANK = 1;
    
    public FlowerPullListView(Context context,int type, int screenWidth) {
        // The rank type is kept here and read on every page fetch and handler lookup.
        super(context,0,screenWidth);
        rankType = type;
    }

    @Override
    protected ArrayList<RankInfo> getRankList(long pUid, int currentPage, int pageSize, List<RankInfo> tempListRank)
            throws DaoException {
        FlowerRankList mTmpList = null;
        // Only 0 selects the received ranking; any other type value, not just SEND_RANK, falls
        // through to the sent-amount ranking.
        if(rankType == RECEIVE_RANK){
            mTmpList = FlowerServiceExt.getReceiveTimeRankList(mContext, currentPage, pageSize);
        }else{
            mTmpList = FlowerServiceExt.getSendAmountRankList(mContext, currentPage, pageSize);
        }
    
        // On a null result the list and total from the last good fetch stay as they were, and that
        // old list is returned again.
        if (mTmpList != null) {
            mTempListRank = FlowerServiceExt.transformRankInfo(mTmpList.getItems());
            mTotalFlower = mTmpList.getCount();
        }
        return mTempListRank;
    }

    @Override
    protected int getHandlerRefleshCountWhat() {
        // A type of 0 maps to 200; every other type maps to 300.
        return rankType == RECEIVE_RANK ? HANDLER_REFLESH_REC : HANDLER_REFLESH_SEND;
    }

}
