/*
 * Shows one training's exams in a study tab using two sources. A loader watches the locally stored
 * exam infos for the current user and train and delivers them to onUpdate, which fills the
 * adapter. A network request refreshes the exam list on each resume and on pull-to-refresh, but
 * its callbacks never touch the adapter. The flags hasLoaderFinished and hasReqFinished, with the
 * request error count, decide when the empty view appears and whether it shows the network-error
 * or the no-data message. Items are clickable only for some enroll statuses. Pull-to-refresh is
 * enabled only while the activity's app bar is fully expanded.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.adapter.EleExamListRVAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class EleExamInfoListFragment extends BaseStudyTabFragment implements View.OnClickListener, IUpdateListener<List<EleExamInfo>> {

    public static final String USER_AND_TRAIN_SELECTOR = SelectionUtil.getSelectionByColumns("user_id", "targetId");
    /**
     * Generated once when the class loads and shared by all instances; restartLoader replaces any
     * loader already running under this id.
     */
    private static int mLoaderId = genLoaderId();
    protected EleExamListRVAdapter mExamInfosAdapter;
    protected List<EleExamInfo> examInfoList = new ArrayList<EleExamInfo>();
    @Restore("train_id")
    private String mTrainId;
    private RecyclerView mRecyclerView;
    /**
     * Failed requests since the current request started; a value above 0 selects the network-error
     * view.
     */
    private int mReqConError = 0;
    private LoadingView mLoadingView;
    private EmptyView mEmptyView;
    /**
     * Both flags must be true before showEmptyTip shows anything; each is cleared when its source
     * is restarted.
     */
    private boolean hasReqFinished = false;
    private boolean hasLoaderFinished = false;
    private LinearLayoutManager mLinearLayoutManager;
    private TrainInfo mTrainInfo;
    private boolean hasBindView = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Captured when the fragment is built; onResume compares it with the logged-in user to reload
     * after an account switch.
     */
    private String userId = BaseEleDataManager.getUserId();
    private AppBarLayout mAppBarLayout;
    /**
     * Created once, added on every resume and removed on every pause, so it is never registered
     * twice.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.mAppBarLayout = appBarLayout;
    }

    protected void setSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_my_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The views must be found before showLoading and the adapter setup use them; the loader
        // starts last so onUpdate finds the adapter attached.
        initData();
        initFields();
        showLoading();
        initListViewAdapter(getActivity());
        mRecyclerView.setAdapter(mExamInfosAdapter);
        initSwipeRefreshLayout();
        initRecyclerView();
        initLoader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The app bar lives in the activity's layout, so it can only be looked up once the
        // activity is created.
        setAppBarLayout((AppBarLayout) getActivity().findViewById(R.id.ele_fg_train_intro_appbar));
        setSwipeRefreshLayout(mSwipeRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume creates the listener only when both views exist; later resumes just
        // re-add it.
        if (null == mOffsetChangedListener) {
            if (null != mAppBarLayout && null != mSwipeRefreshLayout) {
                mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (isSwipeRefreshEnabled()) {
                            // An offset of 0 means the app bar is fully expanded; only then does a
                            // pull-down start a refresh.
                            if (verticalOffset == 0) {
                                mSwipeRefreshLayout.setEnabled(true);
                            } else {
                                mSwipeRefreshLayout.setEnabled(false);
                            }
                        }
                    }
                };
                mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
            }
        } else {
            mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        }
        if (UCManagerUtil.isUserLogin()) {
            String user = BaseEleDataManager.getUserId();
            // Reloads when no id was known, or when the current id is non-empty and different,
            // e.g. stored "a" with login "b" restarts the loader for "b".
            if (userId == null || (!StringUtil.isEmpty(user) && !userId.equals(user))) {
                userId = user;
                initLoader();
            }
        }
        // Runs on every resume, not only the first.
        requestData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mOffsetChangedListener) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
        }
    }

    @ReceiveEvents(name = "event_train_info_update")
    private void onTrainInfoChanged(TrainInfo trainInfo) {
        this.mTrainInfo = trainInfo;
        if (mExamInfosAdapter != null) {
            // Enroll status -1, 0 or 1 makes the items unclickable with the enroll hint; any other
            // status enables clicks.
            if (mTrainInfo.getEnrollStatus() != -1
                    && mTrainInfo.getEnrollStatus() != 0
                    && mTrainInfo.getEnrollStatus() != 1) {
                mExamInfosAdapter.setClickable(true, "");
            } else {
                mExamInfosAdapter.setClickable(false, getString(R.string.ele_train_enroll_hint_choice_enroll));
            }
        }
    }

    private void initData() {
        // requestData reads the enroll status from mTrainInfo, so the arguments are expected to
        // carry "train_info".
        this.mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mTrainInfo = (TrainInfo) getArguments().getSerializable("train_info");
    }

    private void initFields() {
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_exam_list);
        this.mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_exam_list);
        this.mEmptyView = (EmptyView) mRootView.findViewById(R.id.ele_exam_list_empty);
        this.mLoadingView = (LoadingView) mRootView.findViewById(R.id.ele_exam_list_loading);
        mLoadingView.setLayoutGravity(10);
        mLoadingView.setLayoutMargin(0, 70, 0, 0);
        mEmptyView.setLayoutGravity(14);
        mEmptyView.setLayoutMargin(0, 70, 0, 0);
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    public void initLoader() {
        // Cleared so that an empty tip waits for the restarted loader's first result.
        hasLoaderFinished = false;
        getLoaderManager().restartLoader(mLoaderId,
                null,
                EleLoaderFactory.createExamInfoListLoader(userId, mTrainId, this));
    }

    private void requestData() {
        try {
            // Without a train id no request is made and the no-data view is shown at once.
            if (!(TextUtils.isEmpty(this.mTrainId))) {
                remoteExamInfoList(mTrainId);
                if (mExamInfosAdapter != null) {
                    if (mTrainInfo.getEnrollStatus() != -1
                            && mTrainInfo.getEnrollStatus() != 0
                            && mTrainInfo.getEnrollStatus() != 1) {
                        mExamInfosAdapter.setClickable(true, "");
                    } else {
                        mExamInfosAdapter.setClickable(false, getString(R.string.ele_train_enroll_hint_choice_enroll));
                    }
                }
            } else {
                showOtherErrorEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(List<EleExamInfo> examInfoes) {
        try {
            // Marks the loader side done. An empty list shows a tip only if the request has also
            // finished; otherwise the request's callback shows it later.
            hasLoaderFinished = true;
            examInfoList = examInfoes;
            if (examInfoList == null || examInfoList.size() == 0) {
                showEmptyTip(false);
            } else {
                loadDataFinish(examInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListViewAdapter(FragmentActivity context) {
        mExamInfosAdapter = new EleExamListRVAdapter(context);
    }

    /**
     * initialize {@link android.support.v4.widget.SwipeRefreshLayout}
     */
    private void initSwipeRefreshLayout() {
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows both the swipe spinner and the loading view's spinner while the request
                // runs.
                mSwipeRefreshLayout.setRefreshing(true);
                mLoadingView.setTvHint(R.string.ele_loading_wait);
                mLoadingView.startLoading();
                remoteExamInfoList(mTrainId);
            }
        });
    }

    private void remoteExamInfoList(String trainId) {
        // Resets the request state before subscribing, so a refresh clears earlier errors.
        hasReqFinished = false;
        mReqConError = 0;
        Observable<List<EleExamInfo>> observable = bindLifecycle(getDataLayer().getTrainService()
                .getExamInfoList(ElearningDataModule.PLATFORM.getProjectId(), trainId));
        observable.subscribe(new Action1<List<EleExamInfo>>() {
            @Override
            public void call(List<EleExamInfo> examInfoes) {
                onExamInfosLoaded(examInfoes);
            }

            private void onExamInfosLoaded(List<EleExamInfo> infos) {
                mSwipeRefreshLayout.setRefreshing(false);
                hasReqFinished = true;
                // A successful response is not shown directly; rows come from the loader, and an
                // empty response only asks for the no-data tip.
                if (infos == null || infos.size() <= 0) {
                    showEmptyTip(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onExamInfosLoadFailed(throwable);
            }

            private void onExamInfosLoadFailed(Throwable throwable) {
                mSwipeRefreshLayout.setRefreshing(false);
                showSnackBar(throwable);
                hasReqFinished = true;
                // Counts the failure, so a later showEmptyTip(false) from the loader still picks
                // the network-error view.
                mReqConError++;
                showEmptyTip(true);
            }
        });
    }

    protected void showEmptyTip(boolean isNetError) {
        // Example: the request fails before the loader delivers, so the tip is skipped. When the
        // loader then delivers an empty list, the network-error view appears because mReqConError
        // is 1.
        if (hasLoaderFinished && hasReqFinished) {
            if (examInfoList == null || examInfoList.size() == 0) {
                if (isNetError || mReqConError > 0) {
                    showNetErrorEmpty();
                } else {
                    showOtherErrorEmpty();
                }
            }
        }
    }

    /**
     * The network error is shown inside the loading view, which becomes clickable so onClick can
     * retry the request.
     */
    private void showNetErrorEmpty() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.finishLoading();
        mEmptyView.setVisibility(View.GONE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getActivity().getResources().getString(R.string.
                my_exam_info_list_failed));
        SpannableString span = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
        span.setSpan(new RelativeSizeSpan(0.8f), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(span);
        mLoadingView.getTvHint().setText(ssb);
        mLoadingView.setOnClickListener(this);
        mLoadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
    }

    /**
     * The no-data message is two strings: the first in black, the second at 80% size.
     */
    private void showOtherErrorEmpty() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString noInfo1 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_1));
        SpannableString noInfo2 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_2));
        noInfo1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, noInfo1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noInfo2.setSpan(new RelativeSizeSpan(0.8f), 0, noInfo2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(noInfo1);
        ssb.append(noInfo2);
        mEmptyView.getTvHint().setText(ssb);
        mEmptyView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    protected void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setTvHint(R.string.wait_for_loading);
        mLoadingView.startLoading();
        mLoadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the loading view, clickable in the network-error state, triggers a retry.
        if (id == R.id.ele_exam_list_loading) {
            remoteExamInfoList(mTrainId);
        }
    }

    protected void sortListData(List<EleExamInfo> data) {
        if (data != null && data.size() > 1) {
            // Sorts by end time, latest first, e.g. ends 10 and 20 order as 20 then 10. Equal end
            // times compare as -1, so the comparator never returns 0.
            Collections.sort(data, new Comparator<EleExamInfo>() {
                @Override
                public int compare(EleExamInfo lhs, EleExamInfo rhs) {
                    return compareExamEndTime(lhs, rhs);
                }

                public int compareExamEndTime(EleExamInfo lhs, EleExamInfo rhs) {
                    long lExamEnd = lhs.getEndTime().getTime();
                    long rExamEnd = rhs.getEndTime().getTime();
                    return lExamEnd >= rExamEnd ? -1 : 1;
                }
            });
        }
    }

    /**
     * Showing rows hides both the loading and the empty views.
     */
    protected void loadDataFinish(List<EleExamInfo> data) {
        if (mExamInfosAdapter != null) {
            mExamInfosAdapter.setExamInfos(data);
            mExamInfosAdapter.notifyDataSetChanged();
        }
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_exam;
    }
}
