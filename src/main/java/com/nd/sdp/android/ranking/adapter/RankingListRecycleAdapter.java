/*
 * Drives a RecyclerView of ranking rows that may begin with a header showing the viewer's own rank
 * and end with a footer once the last page is loaded. While the header exists, an adapter position
 * maps to a list index by subtracting one; whether it exists depends on setShowMyRankView and the
 * MY_RANK_FIX constant. getItemViewType picks header, footer, special or normal.
 * onCreateViewHolder builds the matching view, using the first row's style type to choose
 * organization or person layouts, and onBindViewHolder hands header and row holders to setUserData
 * and setItemData. Paging calls addDataList and clearData, each of which refreshes the whole list.
 */
package com.nd.sdp.android.ranking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.android.ranking.itemView.RankListGradeItemView;
import com.nd.sdp.android.ranking.itemView.RankListNormalItemView;
import com.nd.sdp.android.ranking.itemView.RankOrgListGradeItemView;
import com.nd.sdp.android.ranking.itemView.RankOrgListNormalItemView;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.widget.view.RankListNoMoreDataView;

import java.util.ArrayList;
import java.util.List;

public class RankingListRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 设置用户数据
    private RankingUserInfo userInfo;

    // 表明类型 0-普通样式 1-组织样式
    private int mStyleType;


    /**
     * Distinct view-type ids returned by getItemViewType and matched in onCreateViewHolder; any id
     * other than head, special and footer builds a normal row.
     */
    private int TYPE_SPECIAL = 0x0b;    //  特殊排名条目

    private int TYPE_NORMAL = 0x0c;    //  普通条目
    private int TYPE_HEAD = 0x0e;    // header
    private int TYPE_FOOTER = 0x10;

    /**
     * Read only when a footer holder is created, so it must be set before the footer first
     * appears.
     */
    private String mstrEndText = "";


    /**
     * Adds a footer slot after the rows; set by addDataList and cleared only by clearData.
     */
    private boolean mbContainsLastPage = false;





    private Context mContext;

    // 数据
    private List<RankingItemData> mRankingList = new ArrayList<>();

    /**
     * Passed on to the header view each time it binds.
     */
    private boolean mbNeedClear = false;

    private IRankHeadClickCallBack mCallBack;

    private boolean mbShowMyRankView = false;

    private String mstrCurRank = "";

    public RankingListRecycleAdapter(Context context) {
        this.mContext = context;
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * 设置头的用户信息
     */
    public void setUserInfo(RankingUserInfo userInfo, int type) {
        this.userInfo = userInfo;
        mStyleType = type;
    }


    /**
     * Index 0 prepends and getRankingList().size() appends; bNeedClear replaces the previous value
     * on every call, while bIsLastPage can only turn the footer on.
     */
    public void addDataList(int position, List<RankingItemData> list, boolean bIsLastPage, boolean bNeedClear) {
        mbNeedClear = bNeedClear;
        mRankingList.addAll(position, list);
        if (bIsLastPage) {
            mbContainsLastPage = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits to it change what the adapter shows at the next
     * refresh.
     */
    public List<RankingItemData> getRankingList(){
        return mRankingList;
    }

    public void clearData(boolean bRemoveHead) {
        mbContainsLastPage = false;
        // The header flag is kept unless bRemoveHead is true, so rows can reload while the header
        // slot stays.
        if (bRemoveHead) {
            mbShowMyRankView = false;
        }
        mRankingList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the header, then the rows, then the footer; e.g. 10 rows with a header and the
        // last page loaded give 12, and an empty list never counts a footer.
        int iCount = 0;
        if (isExistHead()) {
            iCount = mRankingList.size() + 1;
        } else {
            iCount = mRankingList.size();
        }
        if (mbContainsLastPage && !mRankingList.isEmpty()) {
            iCount++;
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankingListRecycleAdapter.HeadViewHolder) {// 设置用户数据
            setUserData(holder);
        } else if (holder instanceof RankingListRecycleAdapter.ItemViewHolder) {// 设置条目数据
            setItemData(position, holder);
        }
    }

    /**
     * The header slot exists only when requested and MY_RANK_FIX is false; every position shift in
     * this class depends on this check.
     */
    private boolean isExistHead() {
        return mbShowMyRankView && !RankingConstants.MY_RANK_FIX;
    }


    /**
     * 获取榜单格式类型
     */
    private int getType() {
        // Reads the first row only; style type 1 selects organization layouts, and any other value
        // selects the person layouts.
        return (mRankingList == null || mRankingList.get(0) == null) ? -1 : mRankingList.get(0).getStyleType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_HEAD) {

            View headView = new RankingHeadView(mContext);
            viewHolder = new HeadViewHolder(headView);

        } else if (viewType == TYPE_SPECIAL) {// 加载特殊的条目视图
            View itemView;
            // The layout is fixed when the holder is created, so a later change of the first row's
            // style type does not affect recycled views.
            if (getType() == 1) {
                itemView = new RankOrgListGradeItemView(mContext);
            } else {
                itemView = new RankListGradeItemView(mContext);
            }
            viewHolder = new ItemViewHolder(itemView);

        } else if (viewType == TYPE_FOOTER) {
            RankListNoMoreDataView footerView = new RankListNoMoreDataView(mContext);
            // The text is copied at creation; later setEndText calls do not reach an existing
            // footer.
            footerView.setBottomText(mstrEndText);
            viewHolder = new FooterViewHolder(footerView);
        } else {// 加载普通的条目视图
            View itemView;
            if (getType() == 1) {
                itemView = new RankOrgListNormalItemView(mContext);
            } else {
                itemView = new RankListNormalItemView(mContext);
            }
            viewHolder = new ItemViewHolder(itemView);
        }
        return viewHolder;
    }

    public void setEndText(String strEndText) {
        if (!TextUtils.isEmpty(strEndText)) {
            mstrEndText = strEndText;
        }
    }
    /**
     * 绑定用户数据
     */
    private void setUserData(RecyclerView.ViewHolder holder) {
        // Skips binding when no user info is set, leaving the header view as it was.
        if (userInfo != null) {
            RankingHeadView headView = (RankingHeadView) ((RankingListRecycleAdapter.HeadViewHolder) holder).itemView;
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
            // Converts the adapter position to a list index; e.g. with a header, position 1 is row
            // 0.
            position = pos - 1;
        }
        boolean bShowBottomLine = true;
        // After the last page loads, the final row hides its bottom line; before that, every row
        // shows it.
        if (mbContainsLastPage) {
            bShowBottomLine = position != mRankingList.size() - 1;
        }
        RankingItemData itemData = mRankingList.get(position);
        // Dispatches on the concrete view class made in onCreateViewHolder; each view gets the
        // current rank text and the list index, not the adapter position.
        if (((RankingListRecycleAdapter.ItemViewHolder) holder).itemView instanceof RankListGradeItemView) {
            ((RankListGradeItemView)((RankingListRecycleAdapter.ItemViewHolder) holder).itemView).setCurRank(mstrCurRank);
            ((RankListGradeItemView)((RankingListRecycleAdapter.ItemViewHolder) holder).itemView).setData(position,itemData, bShowBottomLine);
        } else if (((RankingListRecycleAdapter.ItemViewHolder) holder).itemView instanceof RankListNormalItemView) {
            ((RankListNormalItemView)((RankingListRecycleAdapter.ItemViewHolder) holder).itemView).setCurRank(mstrCurRank);
            ((RankListNormalItemView)((RankingListRecycleAdapter.ItemViewHolder) holder).itemView).setData(position,itemData, bShowBottomLine);
        } else if (((RankingListRecycleAdapter.ItemViewHolder) holder).itemView instanceof RankOrgListGradeItemView) {
            ((RankOrgListGradeItemView)((RankingListRecycleAdapter.ItemViewHolder) holder).itemView).setCurRank(mstrCurRank);
            ((RankOrgListGradeItemView)((RankingListRecycleAdapter.ItemViewHolder) holder).itemView).setData(position,itemData, bShowBottomLine);
        } else if (((RankingListRecycleAdapter.ItemViewHolder) holder).itemView instanceof RankOrgListNormalItemView) {
            ((RankOrgListNormalItemView)((RankingListRecycleAdapter.ItemViewHolder) holder).itemView).setCurRank(mstrCurRank);
            ((RankOrgListNormalItemView)((RankingListRecycleAdapter.ItemViewHolder) holder).itemView).setData(position,itemData, bShowBottomLine);
        }
    }
    public void setHeadClickListener(IRankHeadClickCallBack callback) {
        mCallBack = callback;
    }

    /**
     * 设置领取按钮状态
     */
    public void setRetrieveBtn(boolean bIsReward, int iRewardStatus) {
        // Has effect only while the header is shown; it edits the stored user info in place and
        // then rebinds every item.
        if (isExistHead() && userInfo != null) {
            userInfo.setReward(bIsReward);
            userInfo.setRewardStatus(iRewardStatus);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns an index into the data list, not an adapter position, of the first row whose row
     * type is 0; it returns 0 for an empty list and 1 when no row matches.
     */
    public int getFirstRealPosition() {

        if (mRankingList == null || mRankingList.isEmpty())
            return 0;
        int size = mRankingList.size();
        for (int index = 0; index < size; index++) {
            if (mRankingList.get(index).getRowType() == 0)
                return index;
        }

        return 1;
    }

    /**
     * Runs the same search from the end, with the same 0 and 1 fallbacks.
     */
    public int getLastRealPosition() {

        if (mRankingList == null || mRankingList.isEmpty())
            return 0;
        int size = mRankingList.size();
        for (int i = size - 1; i >= 0; i--) {
            if (mRankingList.get(i).getRowType() == 0) {
                return i;
            }
        }
        return 1;

    }

    @Override
    public int getItemViewType(int position) {
        int iType = TYPE_NORMAL;

        //是否为尾部
        if (mbContainsLastPage && !mRankingList.isEmpty() && position + 1 == getItemCount()) {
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
        // Rows flagged isRank get the special view, and all other rows get the normal one.
        RankingItemData itemData = mRankingList.get(iRealPos);
        if (itemData.isRank()) {
            iType = TYPE_SPECIAL;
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
    }

    public void setCurRank(String strCurRank) {
        // An empty or null value is ignored, keeping the last rank.
        if (!TextUtils.isEmpty(strCurRank)) {
            mstrCurRank = strCurRank;
        }

    }

    /**
     * Does not notify the adapter; the header slot appears or disappears at the next refresh, such
     * as one from addDataList.
     */
    public void setShowMyRankView(boolean bShowMyRankView) {
        this.mbShowMyRankView = bShowMyRankView;
    }

}
