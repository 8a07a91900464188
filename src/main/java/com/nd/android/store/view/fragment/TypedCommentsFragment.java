/*
 * Shows a product's comments page by page inside a swipe-to-refresh RecyclerView, loading liked,
 * disliked or all comments according to a list type passed in the arguments. onCreate reads the
 * arguments set by getInstance, and onCreateView binds the views and starts a first refresh.
 * Pull-to-refresh and reaching the last item both call getObjectLevelList, which runs the service
 * call through postCommand and applies the result in its callback. mPageToGet, mIsDataEnd and the
 * mbGettingMore flag are shared by these paths, and the flag stops a new load from starting while
 * one is running.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.store.R;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.adapter.CommentsListAdapter;
import com.nd.android.store.view.base.StoreBaseFragment;

import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

public class TypedCommentsFragment extends StoreBaseFragment{

    private String mGoodsId;
    /**
     * 0 (the default when absent) loads all comments, 1 liked and 2 disliked; any other value also
     * loads all.
     */
    private int mListType;
    private CommentsListAdapter mAdapter;
    private SwipeRefreshLayout mCommentsSrl;
    private RecyclerViewExt mCommentsLv;
    private View mEmptyView;
    /**
     * Zero-based page index for the next request; it is reset to 0 on refresh and advanced only
     * after a non-empty page.
     */
    private int mPageToGet;
    /**
     * Starts true, so load-more is ignored until a refresh has returned at least one comment.
     */
    private boolean mIsDataEnd = true;

    /**
     * Leaves the list type out, so onCreate reads 0 and the fragment shows all comments.
     */
    public static TypedCommentsFragment getInstance(String goodsId) {
        TypedCommentsFragment fragment = new TypedCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_COMMODITY_ID", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TypedCommentsFragment getInstance(String goodsId, int listType) {
        TypedCommentsFragment fragment = new TypedCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_COMMODITY_ID", goodsId);
        bundle.putInt("comments_list_type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments, so the fragment must be created through one of the getInstance
        // factories.
        mGoodsId = bundle.getString("KEY_COMMODITY_ID");
        mListType = bundle.getInt("comments_list_type", 0);
        mAdapter = new CommentsListAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.store_fragment_typed_comments, null);
        initViews(contentView);
        // Each time the view is created it loads page 0 as a refresh, so a recreated view starts
        // from the first page.
        getObjectLevelList(true);
        return contentView;
    }

    private void initViews(View contentView) {
        mCommentsSrl = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_comments_list);
        mCommentsLv = (RecyclerViewExt) contentView.findViewById(R.id.rv_comments_list);
        mEmptyView = contentView.findViewById(R.id.tv_comment_list_empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mCommentsLv.setLayoutManager(layoutManager);
        mCommentsLv.setAdapter(mAdapter);
        // On pull-down, asks the parent to refresh its counters, then reloads from page 0; the
        // parent must be a CommentsListFragment or the cast throws.
        mCommentsSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((CommentsListFragment)getParentFragment()).refreshLevelCounter();
                getObjectLevelList(true);
            }
        });
        mCommentsLv.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getObjectLevelList(false);
            }
        });
    }

    private void getObjectLevelList(final boolean isRefresh) {
        // A running load blocks both paths, and load-more is also blocked once the end is reached;
        // for example, with mIsDataEnd true and isRefresh false nothing happens.
        if (mbGettingMore || (isRefresh == false) && mIsDataEnd == true) {
            return;
        }

        if (isRefresh) {
            mPageToGet = 0;
        } else {
            // Only load-more shows the loading footer; both callbacks remove it.
            mAdapter.addDefaultFooterView();
        }
        // Set before posting so that scroll events during the request cannot start a second load.
        mbGettingMore = true;
        lockLoadData(getString(R.string.store_mall_editing_address));
        postCommand(new CmdRequest(getActivity()) {
            @Override
            public Object executeRequest() throws Exception {
                // mListType and mPageToGet are read when the request executes, not when it is
                // posted.
                return getCommentsByType();
            }

            public List<StoreCommentExt> getCommentsByType() throws Exception{
                // 1: liked comments, 2: disliked comments, otherwise all comments
                switch (mListType) {
                    case 1:
                        return StoreServiceManager.INSTANCE.getInteractionService().getLikeCommentList(mGoodsId, mPageToGet);
                    case 2:
                        return StoreServiceManager.INSTANCE.getInteractionService().getDislikeCommentList(mGoodsId, mPageToGet);
                    default:
                        return StoreServiceManager.INSTANCE.getInteractionService().getAllCommentList(mGoodsId, mPageToGet);
                }
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                showCommentList((List<StoreCommentExt>)result);
            }

            public void showCommentList(List<StoreCommentExt> commentList) {
                unLockLoadData();
                // The lock is released first so that it is freed even when the activity is gone
                // and the views are left alone.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                mCommentsSrl.setRefreshing(false);
                mAdapter.removeDefaultFooterView();
                mbGettingMore = false;

                if (commentList != null && !commentList.isEmpty()) {

                    // Trace: a refresh that returns 10 comments moves mPageToGet from 0 to 1,
                    // clears the old rows and marks more data as available, so the next load-more
                    // asks for page 1.
                    ++mPageToGet;
                    if (isRefresh) {
                        mAdapter.clear();
                        //下拉刷新的时候标识数据未到底
                        mIsDataEnd = false;
                    }
                    mAdapter.addDataToFooter(commentList);
                } else {
                    // A null or empty page ends paging; on a refresh it also empties the list,
                    // which then shows the empty view.
                    mIsDataEnd = true;
                    if (isRefresh) {
                        mAdapter.clear();
                    }
                }
                // Exactly one of the empty view and the list is visible, decided by the adapter's
                // count after the update.
                mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                mCommentsLv.setVisibility(mAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Exception e) {
                unLockLoadData();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mCommentsSrl.setRefreshing(false);
                mAdapter.removeDefaultFooterView();
                mbGettingMore = false;
                // A failure keeps the current rows and page index, so the next load asks for the
                // same page again.
                ToastUtil.show(e.getMessage());
            }
        });
    }
}
