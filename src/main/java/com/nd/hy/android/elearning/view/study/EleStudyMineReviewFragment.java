/*
 * Shows the user's study items in the review group (group 2) as a paged RecyclerView, with
 * pull-to-refresh, navigation to each item and cancelling an enrollment. A loader started in
 * loadLocalData calls onUpdate, which replaces the whole list. onResume and pull-to-refresh
 * request the first page from the project service. A load-more request passes the last shown
 * item's id in the parameter chosen by that item's channel. showContent appends items and records
 * that last channel and id as the cursor for the next page. The adapter's bottom state gates
 * further requests: 0 while a page loads, 1 after an error, 2 after a short page, 3 after a full
 * page.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.study.adapter.EleStudyMineReviewRVAdapter;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * description:我的学习-复习中  fragment
 */
public class EleStudyMineReviewFragment extends BaseStudyTabFragment implements AdapterView.OnItemClickListener, BaseViewBridge<List<EleStudyMineItem>>, EleStudyMineOnClickListener, IUpdateListener<EleStudyMine> {

    public static final String TAG = EleStudyMineReviewFragment.class.getSimpleName();
    private CommonStateView commonStateView;
    private RecyclerView mRvList;

    private RelativeLayout lllist;

    private EleStudyMineReviewRVAdapter mAdapter;

    private List<EleStudyMineItem> dataList = new ArrayList<>();

    private SwipeRefreshLayout mSrlContainer;
    /**
     * Group code sent with every search request and given to the loader, so both read the same
     * group.
     */
    private final int group = 2;

    /**
     * initView overwrites this and mUserId from the fragment arguments.
     */
    @Restore("project_id")
    private String mProjectId;
    @Restore("user_id")
    private String mUserId;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Updated on every scroll and read when scrolling stops, to tell whether the last row is in
     * view.
     */
    private int lastVisibleItem;
    /**
     * Used both as the request size and as the full-page threshold in setBottomState.
     */
    private int page_Size=10;//每页获取的数目
    private boolean isAppBarAllVisible;
    /**
     * Channel list read in initData and handed to the adapter.
     */
    private List<StudyTypeItem> mChannels;
    /**
     * Cursor for the next page: the id and channel of the last item in dataList, set in
     * showContent. While mLastChannel is empty it matches no case in requestSearchLoadMore, so no
     * page is requested before content is shown.
     */
    private int mLastId=0;
    private String mLastChannel="";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_study_mine_tab_fragment_review;
    }

    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean isAppBarAllVisible) {
        this.isAppBarAllVisible = isAppBarAllVisible;
        mSrlContainer.setEnabled(this.isAppBarAllVisible);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        loadLocalData();
    }

    private void initData() {
        mChannels = getDataLayer().getProjectService().queryChannelList(mUserId);
    }

    @Override
    public void onResume() {
        requestData(null, null, null, null, page_Size);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Appends without clearing, so calling it twice with the same data shows the items twice.
     */
    public void bindView(List<EleStudyMineItem> data) {
        if (null != data) {
            dataList.addAll(data);
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * All ids null asks for the first page; load-more sets exactly one id to the cursor. Every
     * caller passes page_Size as page.
     */
    private void requestData(Integer courseId, Integer jobID, Integer traninID, Integer cloudCourseId,int page) {
        bindLifecycle(getDataLayer().getProjectService().getStudyMineSearch(mProjectId, group,page, courseId, jobID, traninID, cloudCourseId))
                .subscribe(getEleStudyMineObserver(courseId, jobID, traninID, cloudCourseId,page));
    }

    /**
     * description:获取EleStudyMine结果,并显示
     */
    private Observer<EleStudyMine> getEleStudyMineObserver(final Integer courseId, final Integer jobID, final Integer traninID, final Integer cloudcourseId, final int page) {

        // onError shows the failure view only when nothing is listed yet, so rows already shown
        // stay visible. Bottom state 1 lets onBottomLoadMoreClick retry.
        return new Observer<EleStudyMine>() {
            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                showSnackBar(e.getMessage());
                if (dataList.size() == 0) {
                    showLoadFail();
                }
                mAdapter.setBottomState(1);
                this.onCompleted();
            }

            @Override
            public void onNext(EleStudyMine studyMine) {
                handleSearchResult(studyMine);
            }

            /*处理我的学习的请求成功的返回*/
            public void handleSearchResult(EleStudyMine study) {
                // Only load-more responses, where one id is set, are appended here. A first-page
                // response adds nothing here; the list is filled through onUpdate.
                if (courseId != null || jobID != null || traninID != null || cloudcourseId != null) {
                    if (study != null && study.getItems() != null) {
                        setBottomState(study, page_Size);
                        showContent(study.getItems());
                    }
                }
                dismissRefresh();
            }
        };
    }

    /**
     * description:请求我的学习刷新的网络请求
     */
    private void requestRefreshData() {
        requestData(null, null, null, null, page_Size);
    }


    private void requestSearchLoadMore() {
        // The last item's channel picks which parameter carries mLastId. For a last item with
        // channel "job" and id 57 the call is requestData(null, 57, null, null, 10). A channel not
        // listed sends no request and leaves the bottom state as the caller set it.
        switch (mLastChannel){
            case "train":
                requestData(null, null, mLastId, null, page_Size);
                break;
            case "job":
                requestData(null, mLastId, null, null, page_Size);
                break;
            case "other":
                requestData(mLastId, null, null, null, page_Size);
                break;
            case "cloudcourse":
                requestData(null, null, null, mLastId, page_Size);
                break;
        }
    }

    /**
     * description:加载本地缓存数据
     */
    private void loadLocalData() {

        // Passes this as the update listener, so the loader's results arrive in onUpdate.
        getLoaderManager().initLoader(genLoaderId(), null,
                EleLoaderFactory.createEleStudyMineSearchLoader(group, mUserId, this));
    }

    private Observer<EleStudyMine> getEleStudyMineObserver() {
        return new Observer<EleStudyMine>() {
            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                showSnackBar(e);
                if (dataList.size() == 0) {
                    showLoadFail();
                }
                mAdapter.setBottomState(1);
                this.onCompleted();
            }

            @Override
            public void onNext(EleStudyMine studyMine) {
                handleLocalResult(studyMine);
            }

            public void handleLocalResult(EleStudyMine study) {
                if (study != null && study.getItems() != null) {
                    if (0 != mLastId) {
                        setBottomState(study, page_Size);
                        showContent(study.getItems());
                    }
                }
                this.onCompleted();
            }
        };
    }


    /**
     * With numbers 10, a page of 10 or more items sets state 3, so scrolling to the end may load
     * again. A page of 4 items, or an empty one, sets state 2 and stops further loads.
     */
    private void setBottomState(EleStudyMine study, int numbers) {
        if (!study.getItems().isEmpty() && study.getItems().size() >= numbers) {
            mAdapter.setBottomState(3);
        } else {
            mAdapter.setBottomState(2);
        }
    }

    /*初始化UI*/
    private void initView() {

        // Both arguments are read here; getArguments() must not be null.
        mProjectId = getArguments().getString("project_id");
        mUserId = getArguments().getString("user_id");

        mSrlContainer = findViewCall(R.id.ele_study_learning_swipe);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh event is posted before the first page is requested again.
                EventBus.postEvent("event_mystudy_refresh");
                requestRefreshData();
            }
        });

        commonStateView = findViewCall(R.id.ele_fl_common_state_review);
        mRvList = findViewCall(R.id.ele_study_list);
        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);

        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling has stopped on the adapter's last position. With 11
                // rows, lastVisibleItem 10 gives 10 + 1 == 11. Setting state 0 before the request
                // keeps later idle events from sending the same request again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (mAdapter.getLoadState() == 3){
                        mAdapter.setBottomState(0);
                        requestSearchLoadMore();
                    }
                }
            }
        });

        // The adapter gets the same dataList instance that showContent and bindView append to.
        mAdapter = new EleStudyMineReviewRVAdapter(getActivity(), dataList, mChannels, this);

        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(getActivity(),
                mLinearLayoutManager.getOrientation(), R.color.ele_color_10, (int) getResources().getDimension(R.dimen.list_divider_15dp));
        mRvList.addItemDecoration(itemDecoration);

        mRvList.setAdapter(mAdapter);

        lllist = findViewCall(R.id.lllist);
        lllist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "eeee", Toast.LENGTH_LONG).show();
            }
        });
        mRvList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_study_mine_review;
    }

    @Override
    public void onUpdate(EleStudyMine data) {
        // A non-empty result clears the list before showing it, so the loader's data replaces what
        // was listed. An empty result only posts the refresh event. Any exception is printed and
        // the list is left as it was.
        if (null != data) {
            try {
                if (data.getItems() != null && 0 != data.getItems().size()) {
                    dataList.clear();
                    setBottomState(data, page_Size);
                    showContent(data.getItems());
                } else {
                    EventBus.postEvent("event_mystudy_refresh");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*显示加载中*/
    @Override
    public void showLoading() {
        commonStateView.showLoading();
    }


    /*显示为空*/
    @Override
    public void showEmpty() {
        commonStateView.showEmpty();
    }

    /*显示数据*/
    @Override
    public void showContent(List<EleStudyMineItem> data) {
        // Switches the state view to content even when data is null or empty.
        commonStateView.showContent();
        if (data != null) {
            dataList.addAll(data);
        }

        if (!dataList.isEmpty()) {
            // Records the cursor from the last row after appending. For example, a last row with
            // channel "train" and id 12 makes the next load-more send trainId 12.
            mLastChannel = dataList.get(dataList.size() - 1).getChannel();
            mLastId = dataList.get(dataList.size() - 1).getId();
        }

        // If no adapter exists yet one is created over dataList; otherwise the adapter gets the
        // list again and is told to redraw.
        if (mAdapter == null) {
            mAdapter = new EleStudyMineReviewRVAdapter(getActivity(), dataList, mChannels, this);
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
        }

    }

    /*显示滚动条*/
    @Override
    public void showRefresh() {
        mSrlContainer.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enable) {

    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {

    }


    /*取消滚动条*/
    @Override
    public void dismissRefresh() {
        mSrlContainer.setRefreshing(false);
    }

    /*显示加载失败*/
    @Override
    public void showLoadFail() {
        commonStateView.showLoadFail();
    }

    /*显示底部的toast*/
    @Override
    public void showToast(String msg) {
        showSnackBar(msg);
    }

    @Override
    public void onItemClick(EleStudyMineItem item) {
        toStudyDdeil(item);
    }

    private void toStudyDdeil(final EleStudyMineItem item) {
        // Routes by channel. "train" and "job" open intro screens with the id passed as text.
        // "other" launches the course directly. "cloudcourse" first looks up a target id
        // asynchronously and launches only on success, showing the error text otherwise. Any other
        // channel does nothing.
        if (item.getChannel().contentEquals("train")) {
            Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
            intent.putExtra("train_id", item.getId() + "");
            intent.putExtra("train_name", item.getTitle());
            getActivity().startActivity(intent);
        } else if (item.getChannel().contentEquals("job")) {
            Intent intent = new Intent(getActivity(), EleJobIntroActivity.class);
            intent.putExtra("job_id", String.valueOf(item.getId()));
            intent.putExtra("job_name", item.getTitle());
            getActivity().startActivity(intent);
        } else if (item.getChannel().contentEquals("other")) {
            EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId, "2", item.convertPlatformCourse(), 0);
        } else if (item.getChannel().contentEquals("cloudcourse")) {
            ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String targetId) {
                    EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId, targetId, item.convertPlatformCourse(), 0);
                }

                @Override
                public void onFailed(String err) {
                    ToastUtil.toast(err);
                }
            });
        }
    }

    @Override
    public void onItemLastCourseClick(EleStudyMineItem item) {

    }

    @Override
    public void cancelEnroll(EleStudyMineItem item) {
        // Only shows the confirmation dialog; the cancel request is sent from its right button.
        showCandleDialog(item);
    }

    /**
     * After a cancel succeeds, the first page is requested again; the item itself is not used.
     */
    private void train_cancle(EleStudyMineItem itemflag) {
        if (null != dataList) {
            requestRefreshData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dataList directly, so it must be within the list's bounds.
        onItemClick(dataList.get(position));
    }

    private void showCandleDialog(final EleStudyMineItem item) {
        // The dialog is built through ViewUtil and shown under CommonConfirmDlg.TAG.
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                return createConfirmDlg();
            }

            public CommonConfirmDlg createConfirmDlg() {
                final CommonConfirmDlg cancleConfirmDlg = getCancleConfirmDlg(item);
                return cancleConfirmDlg;
            }

        }, CommonConfirmDlg.TAG);

    }

    /**
     * The left button only dismisses. The right button sends the cancel request and then dismisses
     * without waiting for the result.
     */
    private CommonConfirmDlg getCancleConfirmDlg(final EleStudyMineItem itemflag) {
        final CommonConfirmDlg cancleConfirmDlg = new CommonConfirmDlg();
        cancleConfirmDlg.setContentGravity(Gravity.CENTER_HORIZONTAL);

        cancleConfirmDlg.setContent(getString(R.string.ele_study_mine_cancele_dialog_content));
        cancleConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                cancleConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                requestForcancle(itemflag);
                cancleConfirmDlg.dismiss();
            }
        });
        return cancleConfirmDlg;
    }


    private void requestForcancle(final EleStudyMineItem itemflag) {
        // Sends the platform project id and the item id as text. On success the list is reloaded
        // and a success toast is shown; on failure the error message is toasted.
        bindLifecycle(getDataLayer().getProjectService().CancleEnroll(ElearningDataModule.PLATFORM.getProjectId(), itemflag.getId() + ""))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String success) {
                        handleCancelSuccess(success);
                    }

                    /*退选成功*/
                    public void handleCancelSuccess(String success) {
                        train_cancle(itemflag);
                        Toast.makeText(getActivity(), getString(R.string.ele_study_mine_cancle_signup_success), Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        handleCancelError(e);
                    }

                    /*退选失败*/
                    public void handleCancelError(Throwable e) {
                        ToastUtil.toast(e.getMessage());
                    }
                });
    }

    @Override
    public void onBottomLoadMoreClick() {
        // A bottom-row click retries only after a failed load (state 1) and sets state 0 before
        // requesting.
        if(1 == mAdapter.getLoadState()){
            mAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }
}
