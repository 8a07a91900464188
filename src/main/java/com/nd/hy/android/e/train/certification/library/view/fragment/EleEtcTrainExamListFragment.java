/*
 * Shows a training's exam list in a RecyclerView with pull-to-refresh, a loading view and an empty
 * view. afterCreate reads the train id from the host activity's intent and builds the views. Each
 * onResume then loads the list from the network source when connected, or shows a network message
 * otherwise. getTrainExamList fetches on an IO thread, delivers on the main thread and keeps one
 * subscription at a time, cancelling the earlier one and releasing it in onDestroyView. Three bus
 * events only redraw the rows already held.
 */
package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.utils.NetWorkUtil;
import com.nd.hy.android.e.train.certification.library.view.adapter.ETrainIntroExamListAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseEleEtcTrainFragment;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.EmptyView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.LoadingView;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.store.TrainExamStore;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 考试列表fragment
 */
public class EleEtcTrainExamListFragment extends BaseEleEtcTrainFragment {
    /**
     * initData assigns this from the activity intent's "train_id" extra; it selects which
     * TrainExamStore is read.
     */
    @Restore("train_id")
    private String mTrainId;
    private FragmentActivity mFragmentActivity;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvExam;
    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LinearLayoutManager mLayoutManager;
    private ETrainIntroExamListAdapter mAdapter;
    private List<TrainIntroExam> mDataList;
    private Bundle mBundle;
    /**
     * The one list request in flight; each getTrainExamList call replaces it, and onDestroyView
     * cancels it.
     */
    private Subscription mSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_train_intro_exam_list;
    }

    /**
     * The views found by initView are touched by the request callbacks, so they must be set before
     * the first request that onResume starts.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline only a message appears; the loading view made visible in initView stays on
        // screen until a later request finishes.
        if (!NetWorkUtil.isNetworkConnected(AppContextUtil.getContext())) {
            showMessage(R.string.ele_etc_network_exception);
        } else {
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the views are torn down keeps a late result or error from touching
        // destroyed views.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }

    private void initData() {
        mBundle = new Bundle();
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mBundle.putString("train_id", mTrainId);
    }

    /**
     * 加载数据
     */
    private void requestData() {
        // Fetches the list from the store's network source for the current train.
        getTrainExamList(TrainExamStore.get(mTrainId).network(), true);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Reads the store's local copy instead of the network.
        getTrainExamList(TrainExamStore.get(mTrainId).query(), false);
    }

    private void getTrainExamList(Observable<List<TrainIntroExam>> trainikeIntroInfoDTOObservable, final boolean isNetwork) {
        // Dropping the older request means a slow earlier response, such as the onResume load,
        // cannot overwrite the result of a newer pull-to-refresh.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Work runs on the IO scheduler, but both callbacks run on the main thread because they
        // change views.
        mSubscription = trainikeIntroInfoDTOObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainIntroExam>>() {
                    @Override
                    public void call(List<TrainIntroExam> trainIntroExamList) {
                        Logger.write(4, "E_TRAIN_CERTIFICATE", "getTrainExamList success");
                        // Success ends both kinds of loading: the swipe spinner from a pull and
                        // the loading view shown since initView.
                        mSrlContainer.setRefreshing(false);
                        mLoadingView.finishLoading();
                        mLoadingView.setVisibility(View.GONE);
                        // An empty or null result shows the empty view and clears the
                        // adapter's previous data.
                        if (trainIntroExamList == null || trainIntroExamList.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mDataList = new ArrayList<>();
                            mAdapter.setDataList(mDataList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mDataList = trainIntroExamList;
                            mAdapter.setDataList(mDataList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failure logs at level 6 and hides the loading indicators, but leaves the
                        // empty view and the current rows as they were.
                        Logger.write(6, "E_TRAIN_CERTIFICATE", "getTrainExamList fail " + throwable.getMessage());
                        mSrlContainer.setRefreshing(false);
                        mSrlContainer.setRefreshing(false);
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mFragmentActivity = getActivity();
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_exam_list);
        mRvExam = (RecyclerView) findView(R.id.rv_exam_list);
        mEmptyView = (EmptyView) findView(R.id.ele_exam_list_empty);
        mLoadingView = (LoadingView) findView(R.id.ele_exam_list_loading);
        // Shown from the start; the first success or failure callback hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        initRecyclerView();
        initEvents();
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull shows the spinner, restarts the loading animation with the wait hint,
                // then requests fresh data from the network.
                mSrlContainer.setRefreshing(true);
                mLoadingView.setTvHint(R.string.ele_etc_loading_wait);
                mLoadingView.startLoading();
                requestData();
            }
        });
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mFragmentActivity);
        mDataList = new ArrayList<>();
        mAdapter = new ETrainIntroExamListAdapter(mFragmentActivity);
        mRvExam.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        mRvExam.setHasFixedSize(true);
        mRvExam.setAdapter(mAdapter);
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_etc_trin_intro_table_title_exam_list;
    }

    /**
     * ENROLL_SUCCESS, CHECK_PASSED and UNLOCK_SECCESS each only redraw the current rows; none of
     * them fetches new data.
     */
    @ReceiveEvents(name = "ENROLL_SUCCESS")
    private void reLoadData() {
        mAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = "CHECK_PASSED")
    private void resetView() {
        mAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = "UNLOCK_SECCESS")
    private void reLoad() {
        mAdapter.notifyDataSetChanged();
    }
}
