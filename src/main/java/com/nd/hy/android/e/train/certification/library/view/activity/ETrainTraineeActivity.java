/*
 * Shows a paged list of trainees for one training. afterCreate binds the views, attaches a
 * TraineeAdapter that shares mTraineeInfoItemList, and loads page 0 with the spinner showing.
 * Pull-to-refresh reloads page 0. Scrolling to the last row while idle loads the next page when
 * the server total is larger than the rows shown. requestData calls the data-layer service on the
 * io scheduler and handles the result on the main thread. isRequesting keeps requests from
 * overlapping, and it is cleared in both the loaded and failed handlers.
 */
package com.nd.hy.android.e.train.certification.library.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.view.adapter.TraineeAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity;
import com.nd.hy.e.train.certification.data.model.TraineeInfoItem;
import com.nd.hy.e.train.certification.data.model.TraineeInfoList;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 参训人员列表
 *
 */
public class ETrainTraineeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Sent as the page size and used to work out the next page index from the rows already loaded.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Sent to the service as the training whose trainees are listed.
     */
    @Restore("train_id")
    private String mTrainId;

    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyView;
    private TextView mFailView;

    private TraineeAdapter mTraineeAdapter;
    private List<TraineeInfoItem> mTraineeInfoItemList;

    private int mPageNo;
    private int mTotal;
    private boolean isRequesting;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isRequesting()) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Loads more only when the last visible row is the final item and the server
                // reported more trainees than are shown.
                if (lastVisibleItemPosition >= mTraineeAdapter.getItemCount() - 1 && mTotal > mTraineeAdapter.getItemCount()) {
                    // Pages are zero-based because the first load uses 0; with 40 rows loaded this
                    // asks for page 2.
                    mPageNo = mTraineeInfoItemList.size() / PAGE_SIZE;
                    requestData();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_train_trainee_activity;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_trainee_list);
        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mFailView = (TextView) findViewById(R.id.tv_fail_view);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mTraineeInfoItemList = new ArrayList<>();

        // The adapter holds this same list instance, so later updates change it in place with
        // clear and addAll and never replace it.
        mTraineeAdapter = new TraineeAdapter(this, mTraineeInfoItemList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mTraineeAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        refreshAndRequestData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onRefresh() {
        // While a request is running the spinner is dismissed and no second request starts.
        if (isRequesting()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mPageNo = 0;
            requestData();
        }
    }

    private void refreshAndRequestData() {
        mSwipeRefreshLayout.setRefreshing(true);
        mPageNo = 0;
        requestData();
    }

    private void requestData() {
        isRequesting = true;
        // The query runs on the io scheduler and both handlers run on the main thread, so they can
        // update views directly.
        getDataLayer().getmTrainCertificationService().getTraineesPages(mTrainId, mPageNo, PAGE_SIZE)
                .compose(ETrainTraineeActivity.this.<TraineeInfoList>transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TraineeInfoList>() {
                    @Override
                    public void call(TraineeInfoList traineeInfoList) {
                        onTraineeListLoaded(traineeInfoList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onTraineeListFailed(throwable);
                    }
                });
    }

    protected void onTraineeListLoaded(TraineeInfoList traineeInfoItemList) {
        isRequesting = false;
        mTotal = traineeInfoItemList.getTotal();
        mFailView.setVisibility(View.GONE);
        // Whether the empty view shows depends on the server total, not on how many rows the list
        // holds.
        mEmptyView.setVisibility(mTotal == 0 ? View.VISIBLE : View.GONE);
        // A page-0 result replaces the rows, as after a refresh; any later page is appended.
        if (mPageNo == 0) {
            mTraineeInfoItemList.clear();
        }
        mTraineeInfoItemList.addAll(traineeInfoItemList.getTrainees());
        mTraineeAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    protected void onTraineeListFailed(Throwable throwable) {
        isRequesting = false;

        // With no rows shown the full failure view appears; otherwise the shown rows stay and a
        // toast explains. The next scroll asks again for the page after the rows shown.
        if (mTraineeInfoItemList.isEmpty()) {
            mFailView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(ETrainTraineeActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private boolean isRequesting() {
        return isRequesting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scroll listener is removed so no further page loads start once the activity is
        // destroyed.
        if (mRecyclerView != null && mOnScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }
}
