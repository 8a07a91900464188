/*
 * Paged ranking list inside a SwipeRefreshLayout, with pages fetched by rank number through
 * RankingListPresenter. Pull-to-refresh, scrolling near the bottom and getMyRankingData all start
 * requests, and mbGettingList allows only one in flight. mbNeedClear and mbForward, set when a
 * request starts, tell the shared callback whether to replace, prepend or append the result. The
 * callback also sets the header ("my rank") either through IRankOperateCallBack or inside the
 * adapter, depending on RankingConstants.MY_RANK_FIX. Once the view is detached, results no longer
 * touch the UI.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.android.commons.bus.EventBus;
import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.adapter.RankingListRecycleAdapter;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.eventBus.MenuEvent;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankOperateCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankViewInterface;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.Arrays;
import java.util.List;

public class RankingListRecyclerView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener,
        IRankViewInterface {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private RankingListRecycleAdapter adapter;
    private RecyclerView.LayoutManager manager;
    private int lastVisibleItem = 0;
    /**
     * True means the next result is inserted at the front, for earlier ranks. onRefresh sets it,
     * and scroll paging clears it.
     */
    private boolean mbForward = false;
    /**
     * Single-request guard. It is set when a request starts and cleared in both onSuccess and
     * onFail, so a request that never calls back blocks all later loads.
     */
    private boolean mbGettingList = false;

    /**
     * When true, the next non-empty result replaces the list and the view scrolls to the top. The
     * flag is reset after that.
     */
    private boolean mbNeedClear = false;
    private boolean mbViewDetached = false;
    private String mstrTabCode;
    private String mstrTagCode;
    /**
     * Defaults to a copy of the shared constant and is replaced by setCmpParam. It is sent with
     * every list request.
     */
    private String mstrCmpParam = new String(RankingConstants.sCMP_PARAM);
    /**
     * Position passed to the last accepted getRankList call. Scroll paging, refresh and the
     * MenuEvent all reuse it.
     */
    private int mCurrPositin = 0;
    private IRankOperateCallBack mOperateCallBack;
    private IRankHeadClickCallBack mHeadClickCallBack;

    public RankingListRecyclerView(Context context) {
        super(context);
        doInit(context);
    }

    public RankingListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    protected void doInit(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ranking_recycle_view, this, true);

        mRecyclerView = (RecyclerView) findViewById(R.id.ranking_recycler_view);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.ranking_swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);

        adapter = new RankingListRecycleAdapter(context);
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        // Infinite scroll: pages are requested only while scrolling down (dy > 0) and when no
        // request is pending.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mbGettingList && dy > 0) {
                    lastVisibleItem = getLastVisiblePosition();
                    // Loads when the last visible position is within two of the end. With 20
                    // items, a last visible position of 18 meets 18 >= 18 and fetches the ranks
                    // after the last one shown.
                    if (lastVisibleItem >= adapter.getItemCount() - 2) {
                        mbForward = false;
                        getRankList(false, 1, mstrTabCode, mstrTagCode, mCurrPositin);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // An empty list, or one whose first row is rank 1, gets a forced reload from rank 1
        // (direction 1, clear). Otherwise it fetches the ranks just above the first row (direction
        // -1) and prepends them.
        int iDirection = (adapter.getRankingList().isEmpty() || getContainsRankFirst()) ?
                1 : -1;
        if (!mbGettingList) {
            getRankList(1 == iDirection, iDirection, mstrTabCode,
                    mstrTagCode, mCurrPositin);
            mbForward = true;
        }
    }

    /**
     * Parses the rank at the adapter's first real position. A non-numeric rank counts as not
     * first.
     */
    private boolean getContainsRankFirst(){
        boolean bResult = false;
        if (!adapter.getRankingList().isEmpty()) {
            String strRank;
            try {
                strRank = adapter.getRankingList().get(adapter.getFirstRealPosition()).getRank();
                bResult = 1 == Integer.parseInt(strRank);
            } catch (NumberFormatException e) {
                // 什么都不做，表示不是first
            }
        }
        return bResult;

    }

    private int getLastVisiblePosition() {
        // The cast relies on doInit installing a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int iLastVisibleItem = layoutManager.findLastVisibleItemPosition();
        return iLastVisibleItem;
    }

    @Override
    public void setCmpParam(String strCmpParam) {
        mstrCmpParam = strCmpParam;
    }

    @Override
    public void clearData() {
        adapter.clearData(true);
    }


    /**
     * Reloads the user's own ranking page with the stored tab and tag codes and replaces the list.
     * mbForward is left unchanged, so the insertion point depends on the previous request.
     */
    @Override
    public void getMyRankingData() {
        if (!mbGettingList) {
            mbGettingList = true;
            mbNeedClear = true;
            //refresh new list
            mSwipeRefreshWidget.setRefreshing(true);
            RankingListPresenter.getInstance().getMyRankingData(0, mstrTabCode, mstrTagCode, mstrCmpParam, mGetListCallBack);
        }
    }

    @Override
    public void getRankList(boolean bForceRefresh, int iDirection, String strTabCode, String strTagCode,
                            int position) {
        // While a request is pending the whole call is dropped, including the new tab, tag and
        // position.
        if (!mbGettingList) {
            mCurrPositin = position;
            mbGettingList = true;
            mbNeedClear = bForceRefresh;
            mstrTabCode = strTabCode;
            mstrTagCode = strTagCode;

            // A forced refresh always starts at rank 1, otherwise the start rank comes from the
            // current list edges.
            int i = bForceRefresh ? 1 : getDataStartAt(iDirection);
            mSwipeRefreshWidget.setRefreshing(true);
            RankingListPresenter.getInstance().getRankingListData(mstrTabCode, mstrTagCode,
                    0, i, iDirection,
                    mstrCmpParam, mGetListCallBack);
        }
    }

    /**
     * For direction -1 the start is the first shown rank minus 1, and for any other direction the
     * last shown rank plus 1. For example, with ranks 11 to 30 shown, -1 gives 10 and 1 gives 31.
     * An empty list or an unparsable rank gives 1.
     */
    private int getDataStartAt(int iDirection) {
        int iResult = 1;
        String strRank;
        if (adapter.getRankingList().size() == 0) {
            iResult = 1;
        } else {
            try {
                if (-1 == iDirection) {
                    strRank = adapter.getRankingList().get(adapter.getFirstRealPosition()).getRank();
                    iResult = Integer.parseInt(strRank) - 1;
                } else {
                    strRank = adapter.getRankingList().get(adapter.getLastRealPosition()).getRank();
                    iResult = Integer.parseInt(strRank) + 1;
                }
            } catch (NumberFormatException e) {
                 // 排名无法解析时保持默认值1
            }

        }
        return iResult;
    }

    private StarCallBack<RankingListData> mGetListCallBack = new StarCallBack<RankingListData>() {

        @Override
        public void onSuccess(RankingListData result) {
            handleRankingResult(result);
        }

        public void handleRankingResult(RankingListData result) {
            // Once the view is detached, results are ignored, but mbGettingList is still cleared
            // so that later requests can start.
            mbGettingList = false;
            if (!mbViewDetached) {
                // Copies the response-level style type onto the user info and every item, because
                // item views such as RankingIconTextView read it per item.
                if (result != null && result.getUserInfo() != null) {
                    result.getUserInfo().setStyleType(result.getStyleType());
                }
                if (result != null && result.getData() != null && result.getData().length > 0) {
                    for (RankingItemData data: result.getData()) {
                        data.setStyleType(result.getStyleType());
                    }
                }
                mbGettingList = false;
                mSwipeRefreshWidget.setRefreshing(false);
                // The header and end text are updated even when the page has no items.
                if (result != null) {
                    addHeadView(result);
                    adapter.setEndText(result.getEndText());
                    if (result.getUserInfo() != null) {
                        adapter.setCurRank(result.getUserInfo().getRank());
                    }
                    if (result.getData() != null && result.getData().length > 0) {
                        List<RankingItemData> list = Arrays.asList(result.getData());
                        // Clearing without notifying, followed by addDataList with the clear flag,
                        // lets the adapter refresh once for the replaced data.
                        if (mbNeedClear) {
                            adapter.clearData(false);
                        }
                        // Forward results go to index 0 and others are appended after the current
                        // rows.
                        if (mbForward) {
                            adapter.addDataList(0, list, result.isLastPage(), mbNeedClear);
                        } else {
                            adapter.addDataList(adapter.getRankingList().size(), list, result.isLastPage(), mbNeedClear);
                        }
                        if (mbNeedClear) {
                            mRecyclerView.smoothScrollToPosition(0);
                            mbNeedClear = false;
                        }
                    }else if (mbNeedClear || adapter.getRankingList().isEmpty()){
                        adapter.notifyDataSetChanged();
                    }
                    // Style type 1 tells listeners on this bus channel, through a MenuEvent
                    // carrying the current position, to show the style menu.
                    if (result.getStyleType() == 1) {
                        EventBus.postEvent("EVENT_BUS_SHOW_STYLE_MENU", new MenuEvent(mCurrPositin, 17));
                    }
                }
            }
        }

        @Override
        public void onFail(Exception e) {
            super.onFail(e);
            mbGettingList = false;
            if (!mbViewDetached) {
                mSwipeRefreshWidget.setRefreshing(false);
                e.printStackTrace();
                mbGettingList = false;
            }
        }
    };

    /**
     * In fixed mode (MY_RANK_FIX) the caller's IRankOperateCallBack shows or hides an external
     * header. Otherwise the user's row is handed to the adapter together with the head-click
     * callback.
     */
    private void addHeadView(RankingListData result) {
        if (result != null) {
            adapter.setShowMyRankView(result.getShowMyRank());
            if (result.getShowMyRank()) {
                if (RankingConstants.MY_RANK_FIX) {
                    if (mOperateCallBack != null) {
                        mOperateCallBack.showHeader(result, mbNeedClear);
                    }
                } else {
                    if (result.getUserInfo() != null) {
                        adapter.setUserInfo(result.getUserInfo(), result.getStyleType());
                        adapter.setHeadClickListener(mHeadClickCallBack);
                    }
                }
            } else {
                if (RankingConstants.MY_RANK_FIX && mOperateCallBack != null) {
                    mOperateCallBack.hideHeaderIfNeed();
                }
            }
        }
    }

    @Override
    public void setRetrieveBtn(int iRewardStatus) {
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset on reattach so results that arrive later update the UI again.
        mbViewDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before super so callbacks arriving after detach skip all view work.
        mbViewDetached = true;
        super.onDetachedFromWindow();
    }
}
