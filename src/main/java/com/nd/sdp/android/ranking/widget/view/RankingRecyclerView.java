/*
 * Shows ranking entries in a two-column vertical staggered grid inside a pull-to-refresh
 * container, and loads pages through RankingListPresenter. Pulling to refresh loads either from
 * rank 1 or the ranks just before the first one shown. Scrolling down near the end loads the ranks
 * after the last one shown. The single mbGettingList flag allows one request at a time, and the
 * shared mGetListCallBack clears it, copies style types onto the data, updates the "my rank"
 * header and inserts the page at the top or bottom of the adapter. Results that arrive after the
 * view detaches leave the views alone.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.adapter.RankingRecycleAdapter;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankOperateCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankViewInterface;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.Arrays;
import java.util.List;

/**
 * recyclerView 的封装类
 */
public class RankingRecyclerView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, IRankViewInterface {
    private RecyclerView mRecyclerView;
    private RankingRecycleAdapter adapter;
    private RecyclerView.LayoutManager manager;
    /**
     * Highest adapter position visible across both spans, recomputed only while scrolling down.
     */
    private int lastVisibleItem = 0;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private IRankOperateCallBack mOperateCallBack;
    private IRankHeadClickCallBack mHeadClickCallBack;
    /**
     * True puts the next result at position 0 (earlier ranks loaded by a refresh); false appends
     * it after the current items.
     */
    private boolean mbForward = false;
    private String mstrTabCode;
    private String mstrTagCode;
    /**
     * Set when a request starts and cleared in both onSuccess and onFail; while it is true,
     * refresh, scroll paging and getMyRankingData do nothing.
     */
    private boolean mbGettingList = false;
    /**
     * When true the next non-empty result replaces the current list and scrolls to the top; it is
     * reset after such a result.
     */
    private boolean mbNeedClear = false;
    /**
     * Position from the last getRankList call, passed back unchanged on refresh and scroll paging.
     */
    private int mCurrPositin;
    /**
     * Comparison parameter sent with every list request; starts as a copy of the default and can
     * be replaced through setCmpParam.
     */
    private String mstrCmpParam = new String(RankingConstants.sCMP_PARAM);
    /**
     * Checked by the callback so a late result or failure does not update a view that has left the
     * window.
     */
    private boolean mbViewDetached = false;

    public RankingRecyclerView(Context context) {
        super(context);
        doInit(context);
    }

    public RankingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    /**
     * Inflates the layout into this view, makes this view the refresh listener, and installs the
     * adapter on a two-span vertical staggered grid, which getLastVisiblePosition relies on.
     */
    protected void doInit(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ranking_recycle_view, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.ranking_recycler_view);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.ranking_swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        adapter = new RankingRecycleAdapter(context);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging runs only when no request is pending and the list moves down. With 20
                // items and last visible position 18, 18 >= 18 loads the next page, starting at
                // the last rank shown plus one.
                if (!mbGettingList) {
                    if (dy > 0) {
                        lastVisibleItem = getLastVisiblePosition();
                        if (lastVisibleItem >= adapter.getItemCount() - 2) {
                            mbForward = false;
                            getRankList(false, 1, mstrTabCode, mstrTagCode, mCurrPositin);
                        }
                    }
                }
            }
        });
    }

    /**
     * 刷新操作
     */
    @Override
    public void onRefresh() {
        // Direction 1 with a forced reload from rank 1 is chosen when nothing is shown or rank 1
        // is already first; otherwise -1 loads earlier ranks, so a first rank of 21 requests from
        // 20.
        int iDirection = ((adapter.getRankingList().isEmpty()) || getContainsRankFirst()) ? 1 : -1;
        if (!mbGettingList) {
            getRankList(1 == iDirection, iDirection, mstrTabCode, mstrTagCode, mCurrPositin);
            // This is set after getRankList returns, but the result only arrives through the
            // callback, so it is in place before handleListResult reads it.
            mbForward = true;
        }
    }

    /**
     * 检测是否包含rank 1 的数据
     * @return
     */
    private boolean getContainsRankFirst() {
        // An empty list or a rank that is not a number counts as not containing rank 1.
        boolean bRet = false;
        if (!adapter.getRankingList().isEmpty()) {
            try {
                String strRank = adapter.getRankingList().get(adapter.getFirstRealPosition()).getRank();
                bRet = (1 == Integer.parseInt(strRank));
            } catch (NumberFormatException e) {

            }
        }
        return bRet;
    }

    /**
     * 添加头数据
     *
     * @param listData
     */
    private void addHeadView(RankingListData listData) {
        // MY_RANK_FIX decides where the user's own rank appears: in a header owned by the operate
        // callback, or as a row inside the adapter with its own click listener.
        if (null != listData) {
            adapter.setShowMyRankView(listData.getShowMyRank());
            if (listData.getShowMyRank()) {
                if (RankingConstants.MY_RANK_FIX) {
                    if (null != mOperateCallBack) {
                        mOperateCallBack.showHeader(listData, mbNeedClear);
                    }
                } else {
                    if (null != listData.getUserInfo()) {
                        adapter.setUserInfo(listData.getUserInfo(), listData.getStyleType());
                        adapter.setHeadClickListener(mHeadClickCallBack);
                    }
                }
            } else if (RankingConstants.MY_RANK_FIX) {
                if (null != mOperateCallBack) {
                    mOperateCallBack.hideHeaderIfNeed();
                }
            }
        }
    }

    /**
     * 获得最后一个可见项的 position
     * @return
     */
    private int getLastVisiblePosition() {
        int position;
        // The cast holds because doInit installs a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        // One slot per span, so two here; the largest of them is the last position on screen.
        int[] lastVisiblePositions = new int[layoutManager.getSpanCount()];
        lastVisiblePositions = layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
        position = getMaxPosition(lastVisiblePositions);
        return position;
    }

    /**
     * Returns the largest entry, for example 18 for {17, 18}; an empty array yields
     * Integer.MIN_VALUE.
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    @Override
    public void setCmpParam(String strCmpParam) {
        mstrCmpParam = strCmpParam;
    }

    @Override
    public void clearData() {
        adapter.clearData(true);
    }

    @Override
    public void getMyRankingData() {
        // Always replaces the list with the result, but leaves mbForward as set by the last
        // refresh or paging.
        if (!mbGettingList) {
            mbGettingList = true;
            mbNeedClear = true;
            mSwipeRefreshWidget.setRefreshing(true);
            RankingListPresenter.getInstance().getMyRankingData(1, mstrTabCode, mstrTagCode,
                    mstrCmpParam, mGetListCallBack);
        }
    }

    @Override
    public void getRankList(boolean bForceRefresh, int iDirection, String strTabCode, String strTagCode, int position) {
        if (!mbGettingList) {
            mCurrPositin = position;
            mbGettingList = true;
            mbNeedClear = bForceRefresh;
            mstrTabCode = strTabCode;
            mstrTagCode = strTagCode;
            // Stores the tab and tag codes so later refresh and paging reuse them; a forced
            // refresh always starts at rank 1.
            int iStartPos = bForceRefresh ? 1 : getDataStartAt(iDirection);
            // The spinner stays on until the callback turns it off.
            mSwipeRefreshWidget.setRefreshing(true);
            RankingListPresenter.getInstance().getRankingListData(mstrTabCode, mstrTagCode, 1,
                    iStartPos, iDirection, mstrCmpParam, mGetListCallBack);
        }
    }

    /**
     * Direction -1 gives the first real rank minus one, and any other direction gives the last
     * real rank plus one. For example, a last rank of 40 gives 41. An empty list or a rank that is
     * not a number gives 1.
     */
    private int getDataStartAt(int iDirection) {
        int iRet = 1;
        if (0 != adapter.getRankingList().size()) {
            try {
                iRet = -1 == iDirection ?
                        Integer.parseInt(adapter.getRankingList().get(adapter.getFirstRealPosition()).getRank()) - 1 :
                        Integer.parseInt(adapter.getRankingList().get(adapter.getLastRealPosition()).getRank()) + 1;
            } catch (NumberFormatException e) {

            }
        }
        return iRet;
    }

    @Override
    public void setRetrieveBtn(int iRewardStatus) {
        // The retrieve button lives in the in-list header, so it is set only when the header is
        // not fixed outside the list.
        if (!RankingConstants.MY_RANK_FIX) {
            adapter.setRetrieveBtn(true, iRewardStatus);
        }
    }

    @Override
    public void setOperateCallBack(IRankOperateCallBack callBack) {
        mOperateCallBack = callBack;
    }

    @Override
    public void setHeadClickCallBack(IRankHeadClickCallBack callBack) {
        mHeadClickCallBack = callBack;
    }

    /**
     * Shared by every request of this view, so the flags it reads describe the request that was
     * started last.
     */
    private StarCallBack<RankingListData> mGetListCallBack = new StarCallBack<RankingListData>() {
        @Override
        public void onSuccess(RankingListData result) {
            handleListResult(result);
        }

        public void handleListResult(RankingListData result) {
            // The loading flag is cleared even after detaching, so that later requests can start.
            mbGettingList = false;
            if (!mbViewDetached) {
                // Style type is copied from the result onto the user info and each item before the
                // adapter sees them.
                if (null != result && null != result.getUserInfo()) {
                    result.getUserInfo().setStyleType(result.getStyleType());
                }
                if (null != result && null != result.getData() && result.getData().length > 0) {
                    for (RankingItemData itemData : result.getData()) {
                        itemData.setStyleType(result.getStyleType());
                    }
                }

                mSwipeRefreshWidget.setRefreshing(false);
                if (null != result) {
                    addHeadView(result);
                    adapter.setEndText(result.getEndText());
                    if (null != result.getUserInfo()) {
                        adapter.setCurRank(result.getUserInfo().getRank());
                    }
                    if (null != result.getData() && result.getData().length > 0) {
                        List<RankingItemData> list = Arrays.asList(result.getData());
                        // Old items are cleared only once a non-empty page has arrived, so an
                        // empty reply keeps what is shown.
                        if (mbNeedClear) {
                            adapter.clearData(false);
                        }
                        // A refresh prepends earlier ranks; paging and forced reloads without
                        // mbForward append at the end.
                        if (mbForward) {
                            adapter.addDataList(0, list, result.isLastPage(), mbNeedClear);
                        } else {
                            adapter.addDataList(adapter.getRankingList().size(), list, result.isLastPage(), mbNeedClear);
                        }
                        if (mbNeedClear) {
                            mRecyclerView.smoothScrollToPosition(0);
                            mbNeedClear = false;
                        }
                    } else if (mbNeedClear || adapter.getRankingList().isEmpty()) {
                        adapter.notifyDataSetChanged(); //没有了
                    }
                }
            }
        }

        @Override
        public void onFail(Exception e) {
            super.onFail(e);
            // The flag is cleared even when detached so a later request can start.
            mbGettingList = false;
            if (!mbViewDetached) {
                mSwipeRefreshWidget.setRefreshing(false);
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching lets callback results update the views again.
        mbViewDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set before the superclass call so a callback arriving afterwards is already
        // ignored.
        mbViewDetached = true;
        super.onDetachedFromWindow();
    }
}
