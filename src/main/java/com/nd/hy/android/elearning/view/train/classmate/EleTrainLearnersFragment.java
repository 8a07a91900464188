/*
 * Shows a training's learners as a paged list with pull-to-refresh and load-more. The train and
 * user ids come from the host activity's intent. They feed both the loader built by
 * EleLoaderFactory, whose results arrive in onUpdate, and requestData, which asks the train
 * service for limit rows starting at offset. Both paths funnel into showResultList, which appends
 * to mUserInfos, hands the whole list to the item intermediary and sets the load-more footer to
 * idle, no-more or hidden. offset, mUserInfos and mDataTotalCount are shared by every path, and
 * offset is the index the next request starts from.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ELeSimpleUserInfo;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.util.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleTrainLearnersFragment extends BaseEleFragment implements OnRecyclerViewItemClickListener<ELeSimpleUserInfo>, IUpdateListener<EleTrainLearners> {

    /**
     * Whatever these fields hold before afterCreate is overwritten in initData by the intent
     * extras, which may be null; TextUtils.isEmpty in requestData treats null and empty alike.
     */
    @Restore("train_id")
    private String mTrainId = "";
    @Restore("user_id")
    private String mUserId = "";

    private ImageView ivHeaderLeft;
    private TextView tvHeaderCenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    private LoadingView mLoadingView;

    private ClassmateItemIntermediary mClassmateIntermediary;

    /**
     * Start index of the next page: 0 for a refresh, and after each partial page the number of
     * rows already held.
     */
    private int offset = 0;
    private int limit = 20;
    private int mDataTotalCount = 0; //返回数据的总数
    private List<ELeSimpleUserInfo> mUserInfos = new ArrayList<>();


    private int lastVisibleItem;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_learners;
    }

    /**
     * initData must run before initLoader, which passes both ids to the loader, and initView must
     * run before requestRefresh, whose callbacks touch the loading view, the refresh layout and
     * the footer.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initLoader();
        requestRefresh();
    }


    private void initData() {
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mUserId = getActivity().getIntent().getStringExtra("user_id");

    }

    private void initView() {
        ivHeaderLeft = (ImageView) findViewCall(R.id.iv_header_left);
        tvHeaderCenter = (TextView) findViewCall(R.id.tv_header_center);
        ivHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.srl_train_learners);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });
        mLoadingView = (LoadingView) findViewCall(R.id.ele_train_learners_loading);
        mRecyclerView = (RecyclerView) findViewCall(R.id.rv_train_learners_list);
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mClassmateIntermediary = new ClassmateItemIntermediary(getActivity(), this);
        // The intermediary renders the rows and reports clicks back to this fragment; the
        // load-more util owns the footer state and calls requestLoadMore through its listener.
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLinearLayoutManager, mClassmateIntermediary);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRecyclerView, mAdapter);
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initLoader() {
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createTrainLearnersLoader(mUserId, mTrainId, this));
    }

    /**
     * A refresh only rewinds offset to 0; mUserInfos is not cleared here, and onLearnersLoaded
     * does not add a response to the list while offset is 0.
     */
    private void requestRefresh() {
        offset = 0;
        requestData();
    }

    private void requestLoadMore() {
        requestData();
    }

    private void requestData() {
        // With a null or empty train id no request is made and neither callback runs.
        if (!TextUtils.isEmpty(mTrainId)) {
            bindLifecycle(getDataLayer().getTrainService().getTrainLearners(ElearningDataModule.PLATFORM.getProjectId(),
                                                                            mTrainId,
                                                                            offset,
                                                                            limit))
                    .subscribe(new Action1<EleTrainLearners>() {
                        @Override
                        public void call(EleTrainLearners learners) {
                            onLearnersLoaded(learners);
                        }

                        void onLearnersLoaded(EleTrainLearners learners) {
                            mLoadingView.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Responses are appended only for later pages: with offset 0, or a
                            // null or zero-count response, this path just hides the loading view
                            // and ends the refresh.
                            if ((offset > 0)
                                    && (learners != null)
                                    && (learners.getCount() != 0)) {
                                showResultList(learners);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showSnackBar(throwable);
                            mLoadingView.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // On failure an empty list hides the footer, while a list that already
                            // has rows shows the load-failure footer instead.
                            if (mClassmateIntermediary.getItemCount() == 0) {
                                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_HIND);
                            } else {
                                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                            }
                        }
                    });

        }
    }

    /**
     * Example: a count of 45 with pages of 20 leaves 20 rows, so the footer goes idle and offset
     * becomes 20; the next page gives 40 and offset 40; a final 5 reaches 45 and the footer shows
     * no more data.
     */
    private void showResultList(EleTrainLearners data) {
        mDataTotalCount = data.getCount();
        if (data.getItems() != null) {
            mUserInfos.addAll(data.getItems());
        }

        int mDataNum = mUserInfos.size();
        if (mDataNum >= mDataTotalCount) {
            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
            offset = mDataNum;
        }
        // A total of zero or less overrides the state chosen above and hides the footer, since a
        // size of 0 already satisfies the no-more test.
        if (mDataTotalCount <= 0) {
            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_HIND);

        }
        // The intermediary receives the whole accumulated list, not just the new page, before the
        // adapter is told that everything changed.
        mClassmateIntermediary.setData(mUserInfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int pos, ELeSimpleUserInfo tempModel) {

    }

    @Override
    public void onLoadMoreClick() {

    }


    @Override
    public void onUpdate(EleTrainLearners trainLearners) {
        // Loader results replace the list: offset and the held rows are reset so showResultList
        // starts from this response alone, and a null update is ignored.
        if (trainLearners != null) {
            offset = 0;
            mUserInfos.clear();
            showResultList(trainLearners);
        }

    }
}
