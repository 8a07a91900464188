/*
 * Backs a ListView of ranking rows. Each row gets a top-three style or a plain style, and within
 * each style an organization layout or a person layout, chosen by the first row's style type. Rows
 * are added through addDataList and wiped by clearData, and both refresh the list. Every bound row
 * gets the current user's rank text and a last-page flag; the flag hides the bottom divider of the
 * final row.
 */
package com.nd.sdp.android.ranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.itemView.RankListGradeItemView;
import com.nd.sdp.android.ranking.itemView.RankListNormalItemView;
import com.nd.sdp.android.ranking.itemView.RankOrgListGradeItemView;
import com.nd.sdp.android.ranking.itemView.RankOrgListNormalItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表适配器
 */
public class RankingListAdapter extends BaseAdapter {

    private List<RankingItemData> mRankingList;// 数据源
    private Context mContext;
    private static final int VIEW_TYPE_GRADE = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private String mstrCurRank = "";
    private static final int GRADE_COUNT = 3;
    /**
     * True once a page known to be the last has been loaded; only clearData sets it back to false.
     */
    private boolean mbContainsLastPage = false;
    /** Instantiates a new Ranking list adapter. */
    public RankingListAdapter(Context context) {
        mRankingList = new ArrayList<>();
        mContext = context;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        mRankingList.clear();
        mbContainsLastPage = false;
        notifyDataSetChanged();
    }

    /**
     * Only ever sets the flag; a false argument leaves an earlier true in place until clearData.
     */
    public void makeSureIsLastPage(boolean bVal) {
        if (bVal) {
            mbContainsLastPage = bVal;
        }
    }

    /**
     * 添加数据
     */
    public void addDataList(int position, List<RankingItemData> list) {
        // Inserts at the given index, so position 0 prepends and getCount() appends; an index past
        // the size throws.
        mRankingList.addAll(position, list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRankingList == null ? 0 : mRankingList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRankingList.isEmpty() ? null : mRankingList.get(position);
    }

    /**
     * 获取榜单格式类型
     */
    public int getType() {
        // Style type 1 selects the organization item views in getView; the value is read from the
        // first row only.
        return (mRankingList == null || mRankingList.get(0) == null) ? -1 : mRankingList.get(0).getStyleType();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingItemData itemData = mRankingList.get(position);
        int iType = getItemViewType(position);
        // A non-null convertView comes from the list's recycler for the same view type, so it is
        // bound as-is without checking its class.
        if (null == convertView) {
            if (iType == VIEW_TYPE_GRADE) {
                if (getType() == 1) {
                    convertView = new RankOrgListGradeItemView(mContext);
                } else {
                    convertView = new RankListGradeItemView(mContext);
                }
            } else if(1 == iType) {
                if (getType() == 1) {
                    convertView = new RankOrgListNormalItemView(mContext);
                } else {
                    convertView = new RankListNormalItemView(mContext);
                }
            }
        }
        boolean bShowBottomLine = true;
        // With the last page loaded, the final row gets no bottom line; e.g. with 20 rows,
        // position 19 gives false.
        if (mbContainsLastPage) {
            bShowBottomLine = position != getCount() - 1;
        }
        if (convertView instanceof RankListGradeItemView) {
            ((RankListGradeItemView)convertView).setCurRank(mstrCurRank);
            ((RankListGradeItemView)convertView).setData(position,itemData, bShowBottomLine);
        } else if (convertView instanceof RankListNormalItemView) {
            ((RankListNormalItemView)convertView).setCurRank(mstrCurRank);
            ((RankListNormalItemView)convertView).setData(position,itemData, bShowBottomLine);
        }
        if (convertView instanceof RankOrgListGradeItemView) {
            ((RankOrgListGradeItemView)convertView).setCurRank(mstrCurRank);
            ((RankOrgListGradeItemView)convertView).setData(position,itemData, bShowBottomLine);
        } else if (convertView instanceof RankOrgListNormalItemView) {
            ((RankOrgListNormalItemView)convertView).setCurRank(mstrCurRank);
            ((RankOrgListNormalItemView)convertView).setData(position,itemData, bShowBottomLine);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType can return, grade and normal.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to 4, one above GRADE_COUNT, so a rank that is not an integer, such as an empty
        // string, falls to the normal style.
        int iRank = 4;
        try {
            iRank = Integer.parseInt(mRankingList.get(position).getRank());
        } catch (NumberFormatException e) {

        }
        // Ranks of 3 and below, including 0 and negatives, use the grade view; e.g. "3" gives
        // grade and "4" gives normal.
        return iRank <= GRADE_COUNT ? VIEW_TYPE_GRADE : VIEW_TYPE_NORMAL;

    }

    public void setCurRank(String strCurRank) {
        // An empty or null rank is ignored, keeping the previous value.
        if (!TextUtils.isEmpty(strCurRank)) {
            mstrCurRank = strCurRank;
        }

    }
}
