/*
 * Generic paged list fragment. afterCreate builds the swipe-refresh layout, a RecyclerView whose
 * header/footer adapter wraps the subclass intermediary, and a load-more helper, then calls
 * queryData. A refresh requests data with skip 0, and load-more requests it with skip equal to the
 * current item count. The subclass fetches the data and calls updateView, which replaces or
 * appends items, switches the state view and sets the footer by comparing the count with total.
 */
package com.nd.hy.android.course.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.course.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.view.common.CommonStateView;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseCourseFragment {
    private SwipeRefreshLayout mSrlRefresh;
    private RecyclerView mRvList;
    private CommonStateView mCommonState;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary mIntermediary;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;


    /**
     * Page size for subclasses to use in their requests; defaults to 20.
     */
    public int limit = 20;
    /**
     * Becomes true after the first non-null list reaches updateView and is never reset here; until
     * then a pull-to-refresh also shows the loading state.
     */
    private boolean isLoadSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_base_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because setView and initListener use the fields it assigns.
        initView();
        setView();
        initListener();
        queryData();
    }

    protected abstract void queryData();


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first record.
        requestRefresh();
    }

    /**
     * 初始化View
     */
    private void initView() {
        FragmentActivity mActivity = getActivity();
        mSrlRefresh = (SwipeRefreshLayout) findViewCall(R.id.ele_swipe_refresh);
        mRvList = (RecyclerView) findViewCall(R.id.ele_rv_course_user_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        // Fetched once; the same intermediary supplies the item counts for empty checks, paging
        // and the load-more skip.
        mIntermediary = getIntermediary();
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLinearLayoutManager, mIntermediary);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(mActivity, mRvList, mRecyclerViewHeaderFooterAdapter);
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loading state is shown only if nothing has loaded yet, so content already on
                // screen stays visible during a refresh.
                if (!isLoadSuccess) {
                    showLoading();
                }
                requestRefresh();
            }
        });

        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });
    }

    /**
     * 设置View
     */
    private void setView() {
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }

    /**
     * 将独立的操作抽出来作
     *
     * @param list
     */
    protected abstract void setVmList(List<T> list);

    protected abstract void addVmList(List<T> list);

    protected abstract RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary getIntermediary();

    /**
     * 统一更新View状态
     *
     * @param isLoadMore true 代表加载更多，false 代表刷新
     */
    protected void updateView(List<T> list, int total, boolean isLoadMore) {
        // A null list leaves items, state view, footer and isLoadSuccess unchanged.
        if (list == null) {
            return;
        }
        isLoadSuccess = true;
        if (isLoadMore) {
            addVmList(list);
        } else {
            setVmList(list);

            // The empty check runs only on refresh, so a load-more that returns nothing keeps the
            // content view.
            if (mIntermediary.getItemCount() == 0) {
                showEmpty();
            } else {
                showContent();
            }
        }

        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();

        // With total 45, pages of 20 give counts 20 and 40 with an idle footer, then 45 with no
        // more data; an empty refresh with total 0 also gives no more data.
        if (mIntermediary.getItemCount() >= total) {
            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }
    }

    /**
     * 显示loading状态
     */
    private void showLoading() {
        mCommonState.showLoading();
    }

    /**
     * 显示空界面
     */
    private void showEmpty() {
        mCommonState.showEmpty();
    }

    /**
     * 显示loaded状态
     */
    private void showLoadFail() {
        mCommonState.showLoadFail();
    }

    /**
     * 显示内容状态
     */
    private void showContent() {
        mCommonState.showContent();
    }

    private void requestRefresh() {
        requestData(0);
    }

    private void requestLoadMore() {
        // Skips what is already shown, so with 40 items loaded this calls requestData(40).
        requestData(mIntermediary.getItemCount());
    }

    /**
     * Implementations fetch records after skip and pass them to updateView; isLoadMore must be
     * false for the skip-0 refresh so the list is replaced rather than appended.
     */
    protected abstract void requestData(int skip);
}
