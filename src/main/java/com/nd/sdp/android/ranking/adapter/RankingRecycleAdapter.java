/*
 * Drives a RecyclerView of ranking rows mixed with advertisement rows, suited to a staggered grid,
 * with an optional header for the viewer's own rank and a footer after the last page. While the
 * header exists, an adapter position maps to a list index by subtracting one. getItemViewType then
 * picks special, ad or normal by the row, onCreateViewHolder builds the matching view, and
 * onBindViewHolder routes each holder to setUserData, setItemData or setAdData. Under a
 * StaggeredGridLayoutManager, the header and footer span every column. Tapping an ad row opens its
 * page through AppFactory.
 */
package com.nd.sdp.android.ranking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingADItemData;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.android.ranking.itemView.RankWaterFallADView;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.itemView.RankingItemRankView;
import com.nd.sdp.android.ranking.itemView.RankingItemView;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.widget.view.RankListNoMoreDataView;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class RankingRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 设置用户数据
    private RankingUserInfo userInfo;

    // 表明类型 0-普通样式 1-组织样式
    private int mStyleType;


    /**
     * Distinct view-type ids matched between getItemViewType and onCreateViewHolder; any unmatched
     * id builds a normal row.
     */
    private int TYPE_SPECIAL = 0x0b;    //  特殊排名条目

    private int TYPE_NORMAL = 0x0c;    //  普通条目
    private int TYPE_HEAD = 0x0e;    // header
    private int TYPE_AD = 0x0f;
    private int TYPE_FOOTER = 0x10;
    /**
     * Row type that marks an advertisement row; getRankCount and the position searches count
     * ranking rows as row type 0.
     */
    private int ROW_TYPE_AD = 0x01;

    /**
     * Adds a footer slot after the rows; set by addDataList and cleared only by clearData.
     */
    private boolean mbContainsLastPage = false;

    private Context mContext;

    // 数据
    private List<RankingItemData> listDatas = new ArrayList<>();

    private String mstrCurRank = "";

    /**
     * Read only when a footer holder is created.
     */
    private String mstrEndText = "";

    /**
     * Passed on to the header view each time it binds.
     */
    private boolean mbNeedClear = false;
    public RankingRecycleAdapter(Context context) {
        this.mContext = context;
    }

    private IRankHeadClickCallBack mCallBack;

    public void setHeadClickListener(IRankHeadClickCallBack callback) {
        mCallBack = callback;
    }

    private boolean mbShowMyRankView = false;
    /**
     * Does not notify the adapter; the header slot appears or disappears at the next refresh, such
     * as one from addDataList.
     */
    public void setShowMyRankView(boolean bShowMyRankView) {
        this.mbShowMyRankView = bShowMyRankView;
    }
    /**
     * 设置头的用户信息
     */
    public void setUserInfo(RankingUserInfo userInfo, int type) {
        this.userInfo = userInfo;
        mStyleType = type;
    }


    /**
     * Index 0 prepends and getRankingList().size() appends; bIsLastPage can only turn the footer
     * on, and bNeedClear replaces the earlier value.
     */
    public void addDataList(int position, List<RankingItemData> list, boolean bIsLastPage, boolean bNeedClear) {
        mbNeedClear = bNeedClear;
        listDatas.addAll(position, list);
        if (bIsLastPage) {
            mbContainsLastPage = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    public List<RankingItemData> getRankingList(){
        return listDatas;
    }

    public void clearData(boolean bRemoveHead) {
        mbContainsLastPage = false;
        if (bRemoveHead) {
            // Keeping the header flag lets rows reload without dropping the header slot.
            mbShowMyRankView = false;
        }
        listDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the header, then the rows, then the footer; e.g. 8 rows with a header and the
        // last page loaded give 10, and an empty list gets no footer.
        int iCount = 0;
        if (isExistHead()) {
            iCount = listDatas.size() + 1;
        } else {
            iCount = listDatas.size();
        }
        if (mbContainsLastPage && !listDatas.isEmpty()) {
            iCount++;
        }
        return iCount;
    }

    /**
     * Counts only rows of row type 0, so ad rows are left out; e.g. 6 ranks and 2 ads give 6.
     */
    public int getRankCount() {
        int iCount = 0;
        for(RankingItemData itemData : listDatas) {
            if (itemData.getRowType() == 0) {
                iCount++;
            }
        }
        return iCount;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through unbound, because their text was set at creation.
        if (holder instanceof HeadViewHolder) {// 设置用户数据
            setUserData(holder);
        } else if (holder instanceof ItemViewHolder) {// 设置条目数据
            setItemData(position, holder);
        } else if (holder instanceof  AdViewHolder) {
            setAdData(position,holder);
        }
    }

    private boolean isExistHead() {
        // The header exists only when requested and MY_RANK_FIX is false; every position offset in
        // this class depends on it.
        return mbShowMyRankView && !RankingConstants.MY_RANK_FIX;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Log.d("RankingConstants","onCreateViewHolder");
        if (viewType == TYPE_HEAD) {

            View headView = new RankingHeadView(mContext);
            viewHolder = new HeadViewHolder(headView);

        } else if (viewType == TYPE_SPECIAL) {// 加载特殊的条目视图
            View itemView = new RankingItemRankView(mContext);
            viewHolder = new ItemViewHolder(itemView);

        } else if (viewType == TYPE_AD) {
            View itemView = new RankWaterFallADView(mContext);
            viewHolder = new AdViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            RankListNoMoreDataView footerView = new RankListNoMoreDataView(mContext);
            // Copies the end text at creation; later setEndText calls do not reach an existing
            // footer.
            footerView.setBottomText(mstrEndText);
            viewHolder = new FooterViewHolder(footerView);
        } else {// 加载普通的条目视图
            View itemView = new RankingItemView(mContext);
            viewHolder = new ItemViewHolder(itemView);
        }
        return viewHolder;
    }

    public void setEndText(String strEndText) {
        if (!TextUtils.isEmpty(strEndText)) {
            mstrEndText = strEndText;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int iType = -1;

        //是否为尾部
        if (mbContainsLastPage && !listDatas.isEmpty() && position + 1 == getItemCount()) {
            iType = TYPE_FOOTER;
            return iType;
        }
        int iRealPos = position;
        if (isExistHead()) {
            if (position == 0) {
                return TYPE_HEAD;
            } else {
                iRealPos = position - 1;
            }
        }
        RankingItemData itemData = listDatas.get(iRealPos);
        // isRank is checked before the row type, so a rank-flagged row is never treated as an ad.
        if (itemData.isRank()) {
            iType = TYPE_SPECIAL;
        } else if(itemData.getRowType() == ROW_TYPE_AD) {
            iType = TYPE_AD;
        } else {
            iType = TYPE_NORMAL;
        }
        return iType;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        Log.d("RankingConstants","onViewRecycled");
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The header at position 0 and the footer at the last position are widened to full span so
        // they are not squeezed into one column; layouts of other managers are left untouched.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && ((isExistHead() && holder.getLayoutPosition() == 0)
                || (mbContainsLastPage && holder.getLayoutPosition() == getItemCount() - 1))) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }

    }


    private void setAdData(int position,RecyclerView.ViewHolder holder) {
        int realPos = position;
        if (isExistHead()) {
            // Uses the same header offset as setItemData; with a header, adapter position 3 is
            // list index 2.
            realPos = position - 1;
        }

        RankingItemData dealData = listDatas.get(realPos);
        RankingADItemData adData = dealData.getAdData();
        //handle adData
        if (adData != null && holder.itemView instanceof  RankWaterFallADView) {
            RankWaterFallADView adView = (RankWaterFallADView) holder.itemView;
            adView.setADData(adData);
            adView.setTag(adData);
            adView.setOnClickListener(mClickListener);
        }
    }

    /**
     * 设置领取按钮状态
     */
    public void setRetrieveBtn(boolean bIsReward, int iRewardStatus) {
        // Has effect only while the header shows; it edits the stored user info in place, then
        // rebinds every item.
        if (isExistHead() && userInfo != null) {
            userInfo.setReward(bIsReward);
            userInfo.setRewardStatus(iRewardStatus);
            notifyDataSetChanged();
        }
    }

    /**
     * 绑定用户数据
     */
    private void setUserData(RecyclerView.ViewHolder holder) {
        if (userInfo != null) {
            RankingHeadView headView = (RankingHeadView) ((HeadViewHolder) holder).itemView;
            headView.setData(userInfo, mStyleType, mbNeedClear);
            headView.setCallBack(mCallBack);
        }
    }

    /**
     * 绑定数据源
     */
    private void setItemData(int pos, RecyclerView.ViewHolder holder) {
        int position = pos;
        if (isExistHead()) {// 如果存在headview,去掉headview的数量,显示后面的数据
            position = pos - 1;
        }
        // The cast must match the holder made for this row's type, so isRank picks the view class
        // here just as in getItemViewType and onCreateViewHolder.
        RankingItemData itemData = listDatas.get(position);
        if (itemData.isRank()) {
            RankingItemRankView rankView = (RankingItemRankView) ((ItemViewHolder) holder).itemView;
            rankView.setData(itemData, mstrCurRank);
        } else {
            RankingItemView rankingItemView = (RankingItemView) ((ItemViewHolder) holder).itemView;
            rankingItemView.setData(itemData, mstrCurRank);

        }

    }

    /**
     * Returns a data-list index, not an adapter position, of the first row of row type 0; it
     * returns 0 for an empty list and 1 when no row matches.
     */
    public int getFirstRealPosition() {

        if (listDatas == null || listDatas.isEmpty())
            return 0;
        int size = listDatas.size();
        for(int index = 0; index < size;index++){
            if (listDatas.get(index).getRowType() == 0)
                return index;
        }
        return 1;
    }

    /**
     * Runs the same search from the end, with the same fallbacks.
     */
    public int getLastRealPosition() {

        if (listDatas == null || listDatas.isEmpty())
            return 0;
        int size = listDatas.size();
        for (int i = size - 1; i >= 0; i--) {
            if (listDatas.get(i).getRowType() == 0) {
                return i;
            }
        }
        return 1;

    }

    /**
     * One listener is shared by every ad view; it reads the ad data from the tag that setAdData
     * put on the view.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof RankWaterFallADView && v.getTag() instanceof RankingADItemData) {
                RankingADItemData data = (RankingADItemData)v.getTag();
                // An empty link does nothing; otherwise AppFactory opens the page it names.
                if (!TextUtils.isEmpty(data.getCmpUrl())) {
                    AppFactory.instance().goPage(mContext,data.getCmpUrl());
                }
            }
        }
    };
    public void setCurRank(String strCurRank) {
        // An empty or null rank is ignored, keeping the last value.
        if (!TextUtils.isEmpty(strCurRank)) {
            mstrCurRank = strCurRank;
        }

    }
}
