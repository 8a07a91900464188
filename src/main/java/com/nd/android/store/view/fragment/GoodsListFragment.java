/*
 * Shows the goods of one shop tag as a vertical list loaded in pages of 20, fetching more when the
 * last row appears and earlier pages when the first row appears. getGoodsList posts a background
 * request through PostCommandUtils. Its callback places the page in the adapter, advances
 * mMoreOffset or lowers mPreOffset, and clears the matching loading flag. The first load starts
 * from onCreateView through initGetData, while getLatestGoodsList resets all paging state and
 * reloads from offset 0. A list version that changes between pages replaces the whole list, and
 * the OnRefreshListener is told when a first-page load ends.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.PostCommandUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.adapter.StoreGoodsAdapter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;

import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

/**
 * 设备商城shop标签对应的商品列表页面
 */

public class GoodsListFragment extends Fragment {

    private RecyclerViewExt mRefreshListView;
    private LinearLayout mLlemptyView;
    private StoreGoodsAdapter mStoreGoodsAdapter;

    /**
     * 设备商城shop标签ID
     */
    private long mTagId;
    /**
     * 每页请求的商品数量
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 是否数据已经到了最后
     */
    private boolean mIsDataEnd;

    /**
     * mVersion 商品列表版本号 不一样时更换商品列表 mPreOffset 上拉刷新起始位置 mIsLoadingPre
     * 是否正在进行上拉刷新 mMoreOffset 下拉加载更多起始位置 mIsLoadingMore 是否正在进行下拉加载更多
     * mIsInitGetData 是否已完成初始加载数据
     */
    private String mVersion;
    /**
     * mPreOffset is the start offset of the earliest page in the list; it only rises above 0 when
     * the list version changes, so earlier pages are requested only after such a change.
     */
    private int mPreOffset;
    private boolean mIsLoadingPre;
    /**
     * mMoreOffset is the offset of the next page to append; 0 means no page has loaded yet, which
     * the callbacks treat as a first-page refresh.
     */
    private int mMoreOffset;
    private boolean mIsLoadingMore;
    private boolean mIsInitGetData;

    /**
     * 没有请求正在进行的标志 true 可以发起新的请求
     */
    private boolean mNoLoading = true;

    /**
     * 刷新成功 修改界面按钮状态
     */
    private OnRefreshListener mOnRefreshListener;

    /**
     * The tag id travels in the arguments, and onCreateView reads it back before the first
     * request.
     */
    public static GoodsListFragment getInstance(long tagId) {
        GoodsListFragment fragment = new GoodsListFragment();

        Bundle args = new Bundle();
        args.putLong("tagId", tagId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the fragment.
     */
    public GoodsListFragment setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_category_pager_item, container, false);
        mRefreshListView = (RecyclerViewExt) view.findViewById(R.id.rv_comments_list);
        mLlemptyView = (LinearLayout)view.findViewById(R.id.ll_empty_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshListView.setLayoutManager(linearLayoutManager);

        mRefreshListView.setOnFirstItemVisibleListener(new RecyclerViewExt.OnFirstItemVisibleListener() {
            @Override
            public void onFirstItemVisible() {
                // Requests the page just above the earliest one shown; mIsLoadingPre blocks a
                // second request until finishLoadingPre clears it.
                if (mPreOffset > 0 && !mIsLoadingPre) {
                    mIsLoadingPre = true;
                    getGoodsList(mPreOffset - PAGE_SIZE, true);
                }
            }
        });

        mRefreshListView.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // mMoreOffset above 0 means the first page is in, so this never overlaps the
                // initial load; mIsDataEnd stops requests once the service reports the last page.
                if (mMoreOffset > 0 && !mIsLoadingMore && !mIsDataEnd) {
                    mIsLoadingMore = true;
                    getGoodsList(mMoreOffset, false);
                }

            }
        });

        mTagId = getArguments().getLong("tagId");
        mStoreGoodsAdapter = new StoreGoodsAdapter(getActivity());
        mRefreshListView.setAdapter(mStoreGoodsAdapter);
        //第一次进到列表界面 加载网络数据
        initGetData();

        return view;
    }


    public void setData(List<GoodsSummaryInfo> category) {
        mStoreGoodsAdapter.setData(category);
    }

    public void addData(List<GoodsSummaryInfo> category) {
        mStoreGoodsAdapter.addData(category);
    }

    /**
     * offset is the start index sent to the service and isLoadPre selects prepending; both are
     * final and captured by the callbacks, so each response takes the branch of the request that
     * produced it.
     */
    public void getGoodsList(final int offset, final boolean isLoadPre) {
        mNoLoading = false;
        // Only downward loads show the loading footer; finishRefresh and finishLoadingMore remove
        // it, while finishLoadingPre leaves it alone.
        if (!isLoadPre) {
            //当前在刷新或在加载更多，显示加载view
            mStoreGoodsAdapter.addDefaultFooterView();
        }

        PostCommandUtils.postCommand(getActivity(), new CmdRequest(getActivity()) {
            @Override
            public Object executeRequest() throws Exception {
                return loadGoodsSummaryList();
            }

            public GoodsSummaryList loadGoodsSummaryList() throws Exception {
                return ServiceFactory.INSTANCE.getGoodsService()
                        .getGoodsSummaryListByTag(mTagId, offset, PAGE_SIZE);
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object object) {
                handleGoodsSummaryList((GoodsSummaryList) object);
            }

            public void handleGoodsSummaryList(GoodsSummaryList result) {
                mNoLoading = true;
                // Saved before mMoreOffset advances, so the closing branch still knows this was
                // the first page: a first load moves mMoreOffset from 0 to 20 but still ends in
                // finishRefresh.
                int tempMoreOffset = mMoreOffset;
                if (null != result) {
                    // isEnd is stored even for an empty page, which stops further last-row loads;
                    // an empty later page leaves the list unchanged.
                    mIsDataEnd = result.isEnd();
                    List<GoodsSummaryInfo> goodsSummaryInfos = result.getItems();
                    //最后一页返回数据为0条的情况以及刷新返回数据为0条
                    if (null == goodsSummaryInfos || goodsSummaryInfos.size() == 0) {
                        //刷新数据为空,显示空布局frameLayout，刷新列表；加载更多显示没有更多
                        if (mMoreOffset == 0) {
                            //获取的数据为空，显示空布局
                            mLlemptyView.setVisibility(View.VISIBLE);
                            mRefreshListView.setVisibility(View.GONE);
                        }

                        //下拉加载或其他情况，为空不处理

                    } else {
                        //显示列表，隐藏空布局
                        mLlemptyView.setVisibility(View.GONE);
                        mRefreshListView.setVisibility(View.VISIBLE);


                        // Only a non-empty page marks the first load done, so after an empty
                        // result initGetData can request again.
                        mIsInitGetData = true;

                        // The condition reduces to mVersion being non-empty and different from the
                        // returned version, so it is skipped on the first load (null) and after
                        // getLatestGoodsList (empty). For example, with 40 goods shown and a new
                        // version, mPreOffset grows from 0 to 40 and the list is replaced by the
                        // new page; first-row loads then fetch offsets 20 and then 0.
                        if (!TextUtils.isEmpty(mVersion) && (TextUtils.isEmpty(mVersion) || !mVersion.equals(result.getVersionID()))) {
                            if (!isLoadPre) {
                                mPreOffset += mStoreGoodsAdapter.getCommodityCount();
                            }
                            mStoreGoodsAdapter.clearRankList();
                            setData(goodsSummaryInfos);
                        } else if (mMoreOffset == 0) {
                            setData(goodsSummaryInfos);
                        } else if (isLoadPre) {
                            // An earlier page goes above the goods already shown.
                            mStoreGoodsAdapter.addPreData(goodsSummaryInfos);
                        } else {
                            addData(goodsSummaryInfos);
                        }
                        //刷新成功更改保存下一次刷新起始位置及列表版本号
                        mVersion = result.getVersionID();
                        // Offsets move by a full PAGE_SIZE however many goods came back.
                        if (isLoadPre) {
                            mPreOffset -= PAGE_SIZE;
                        } else {
                            mMoreOffset += PAGE_SIZE;
                        }
                    }
                }
                if (isLoadPre) {
                    finishLoadingPre();
                } else if (tempMoreOffset == 0) {
                    finishRefresh();
                } else {
                    finishLoadingMore();
                }
            }

            @Override
            public void onFail(Exception e) {
                mNoLoading = true;
                if (isLoadPre) {
                    finishLoadingPre();
                } else if (mMoreOffset == 0) {
                    finishRefresh();
                    // Clearing this lets a later initGetData call retry the first load.
                    mIsInitGetData = false;
                } else {
                    finishLoadingMore();
                }

                // The same network message is shown for any exception the request raises.
                ToastUtil.show(R.string.store_network_unavailable);
                e.printStackTrace();
            }
        },true);
    }

    /**
     * 第一次进入商品列表进行加载数据
     */
    public void initGetData() {
        // Runs only if no page has loaded and no request is pending; getGoodsList clears
        // mNoLoading and both callbacks set it again.
        if (!mIsInitGetData && mNoLoading) {
            getGoodsList(0, false);
        }
    }

    /**
     * 手动刷新
     */
    public void getLatestGoodsList() {
        // An empty version skips the version-change branch, and with mMoreOffset at 0 the response
        // replaces the list; mIsInitGetData is left as it is.
        mVersion = "";

        mIsDataEnd = false;

        mPreOffset = 0;
        mIsLoadingPre = false;

        mMoreOffset = 0;
        mIsLoadingMore = false;

        getGoodsList(0, false);
    }

    private void finishRefresh() {
        // Removes the footer added by getGoodsList, then notifies the listener, if one is set,
        // that a first-page load ended.
        mStoreGoodsAdapter.removeDefaultFooterView();
        if (null != mOnRefreshListener) {
            mOnRefreshListener.refreshComplete();
        }
    }

    private void finishLoadingMore() {
        mIsLoadingMore = false;
        mStoreGoodsAdapter.removeDefaultFooterView();
    }

    private void finishLoadingPre() {
        mIsLoadingPre = false;
    }

    /**
     * 刷新完成接口，修改刷新按钮状态
     */
    public interface OnRefreshListener {
        void refreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the fragment's destruction on to the adapter.
        mStoreGoodsAdapter.onDestroy();
    }
}
