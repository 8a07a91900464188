/*
 * Lists the project's learning-path jobs in a pull-to-refresh RecyclerView and shows a banner for
 * the user's current job that starts or continues its courses. onResume restarts two loaders keyed
 * to the user, one for the current job and one for the job list, and subscribes to a job-service
 * request for the project's jobs. Loader updates fill the adapter and the banner, while the
 * request's callbacks handle the empty and error states. When a current job with an item id
 * arrives, a third loader fetches its detail into mProjectJobInfo, which onClick needs to open a
 * course. Swipe-to-refresh is toggled by the list's scroll position and by pager-scrolling events.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.CoursceUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/*
* 学习路径
* */
public class EleJobListFragment extends BaseStudyTabFragment implements View.OnClickListener {
    /**
     * Argument key read in initView; true shows the header with a back button, while a missing key
     * or a null bundle hides it.
     */
    public static final String HEADER_SHOWN = "header_shown";

    public static final String TAG = "EleJobListFragment";

    /**
     * Separate ids for the job list, current job and current-job detail loaders; restartLoader and
     * initCurrentJobDetailLoader restart loaders by these ids.
     */
    private static final int LOAD_ID_JOB_LIST = genLoaderId();

    private static final int LOAD_ID_CURRENT_JOB = genLoaderId();

    private static final int LOAD_ID_CURRENT_JOB_DETAIL = genLoaderId();

    private List<JobsItem> mDatas;

    private boolean isHeaderShown = false;

    private RecyclerView mRvList;

    private JobListRVAdapter mAdapter;

    private SwipeRefreshLayout mSrlContainer;

    private RelativeLayout mRlCurrentJobContainer;

    private TextView mTvCurrentJob;

    private TextView mTvStart;

    private LoadingView mLoadingView;

    private EmptyView mEmptyView;

    private ImageView mIvArrowRight;

    /**
     * Stays true until the first jobs request succeeds; while it is true, requestJobsData turns on
     * the refresh spinner itself.
     */
    private boolean isFirstEnter = true;

    /**
     * Makes the analytics event in onResume fire once per fragment instance.
     */
    private boolean isFirstViewInit = true;

    private LinearLayoutManager mLinearLayoutManager;

    private SimpleHeader mSimpleHeader;

    /**
     * Latest current job from its loader. bindCurrentJobView attaches the banner's click listener
     * only when this has an item id, so onClick reads it only in that state.
     */
    private CurrentJob mCurrentJob;

    /**
     * Detail of the current job. It is cleared when the current job changes and set only by the
     * detail loader's callback, and only with a non-empty item id.
     */
    private ProjectJobInfo mProjectJobInfo;

    /**
     * User the loaders were last started for; onResume compares it with the data manager's user to
     * decide whether to reload.
     */
    private String mUserId;

    private ProjectJobs mProjectJobs;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();

    }


    @Override
    public void onResume() {
        super.onResume();
        if (isFirstViewInit) {
            isFirstViewInit = false;
            UmengAnalyticsUtils.eventJob(getActivity());
        }
        // The first resume always reloads, because mUserId starts null; later resumes reload only
        // when this check sees a different user id from the data manager.
        String changeUserId = BaseEleDataManager.getUserId();
        if (mUserId == null || mUserId.equals("") || mUserId != changeUserId) {
            mUserId = changeUserId;
            restartLoader();
            requestJobsData();
        }
    }
    /**
     * The swipe container is turned off while the pager scrolls, and turned back on afterwards
     * when the list is at its top; onScrolled also updates it.
     */
    @ReceiveEvents(name = "viewpager_scrolling")
    private void onReceiveEvents(boolean isAvilable) {
        if (mSrlContainer != null) {
            // canScrollVertically(-1) is true while the list can still scroll up, that is, while
            // it is not at its top; with no list yet only the pager flag counts. Example:
            // isAvilable false with the list at its top gives enabled true.
            mSrlContainer.setEnabled(!isAvilable && (mRvList == null || !mRvList.canScrollVertically(-1)));
        }
    }

    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String uri) {
        // The spinner is set and a request is sent only for a non-empty list.
        if (!isHidden()) {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                // Refresh runs only while the fragment is not hidden; the spinner is turned off
                // later by the loader or request callbacks.
                mSrlContainer.setRefreshing(true);
                mRvList.scrollToPosition(0);
                requestJobsData();
            }
        }
    }

    /**
     * restartLoader replaces any loader under the same id, so each call binds both loaders to the
     * current mUserId.
     */
    private void restartLoader() {

        getLoaderManager().restartLoader(LOAD_ID_CURRENT_JOB,
                null, EleLoaderFactory.createJobListCurJobLoader(mUserId, new IUpdateListener<CurrentJob>() {
                    @Override
                    public void onUpdate(CurrentJob currentJob) {

                        onCurrentJobLoaded(currentJob);
                    }

                    private void onCurrentJobLoaded(CurrentJob currentJob) {
                        try {
                            // The old detail is dropped when either job is null or the item ids
                            // differ, so onClick does not use another job's detail; the same id
                            // keeps the detail already loaded.
                            if (mCurrentJob == null || currentJob == null
                                    || !TextUtils.equals(mCurrentJob.getItemId(), currentJob.getItemId())) {
                                mProjectJobInfo = null;
                            }
                            mCurrentJob = currentJob;
                            bindCurrentJobView();
                            // The detail loader and request run only for a current job with a
                            // non-empty item id; a changed job clears the previous detail.
                            if (currentJob != null && currentJob.getItemId() != null
                                    && !currentJob.getItemId().equals("")) {
                                // mProjectJobInfo is stored by the detail loader's callback, not
                                // by this request.
                                initCurrentJobDetailLoader();
                                requestCurrentJobDataDetail(currentJob.getItemId());
                            }
                            mSrlContainer.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }));
        getLoaderManager().restartLoader(LOAD_ID_JOB_LIST, null,
                EleLoaderFactory.createJobsItemLoader(
                        mUserId, new IUpdateListener<List<JobsItem>>() {

                            @Override
                            public void onUpdate(List<JobsItem> jobsItems) {
                                onJobsLoaded(jobsItems);
                            }

                            private void onJobsLoaded(List<JobsItem> jobsItems) {
                                try {
                                    // An empty or null list clears the adapter's old rows and
                                    // leaves the loading view in place.
                                    if (jobsItems != null && jobsItems.size() > 0) {
                                        // setData followed by notifyDataSetChanged redraws every
                                        // row; the loading view is hidden only on this branch.
                                        mAdapter.setData(jobsItems);
                                        mAdapter.notifyDataSetChanged();
                                        mLoadingView.setVisibility(View.GONE);
                                        // 数据加载成功，隐藏空视图
                                        mEmptyView.setVisibility(View.GONE);
                                    } else {
                                        mAdapter.setData(new ArrayList<JobsItem>());
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    // The spinner stops on both branches, so an empty list still
                                    // ends a refresh.
                                    mSrlContainer.setRefreshing(false);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }));

    }

    /**
     * Builds the detail loader with the data manager's user id at call time, not mUserId. Without
     * a current job that has an item id, nothing is restarted.
     */
    private void initCurrentJobDetailLoader() {
        try {
            if (mCurrentJob != null && !TextUtils.isEmpty(mCurrentJob.getItemId())) {
                getLoaderManager().restartLoader(LOAD_ID_CURRENT_JOB_DETAIL,
                        null, EleLoaderFactory.createJobLoader(BaseEleDataManager.getUserId(), mCurrentJob.getItemId(),
                                new IUpdateListener<ProjectJobInfo>() {

                                    @Override
                                    public void onUpdate(ProjectJobInfo projectJobInfo) {
                                        onCurrentJobDetailLoaded(projectJobInfo);
                                    }

                                    private void onCurrentJobDetailLoaded(ProjectJobInfo projectJobInfo) {
                                        try {

                                            // A result without a non-empty item id is dropped and
                                            // leaves the previous detail in place.
                                            if (projectJobInfo != null && projectJobInfo.getItemId() != null
                                                    && !projectJobInfo.getItemId().equals("")) {
                                                mProjectJobInfo = projectJobInfo;
                                            }
                                            // The spinner stops even when the result is not kept.
                                            mSrlContainer.setRefreshing(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores the header flag in the arguments that initView reads.
     */
    public static EleJobListFragment newInstance(boolean isHeaderShown) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(HEADER_SHOWN, isHeaderShown);
        EleJobListFragment listFragment = new EleJobListFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * A null or empty id sends nothing; failures are reported through showSnackBar.
     */
    private void requestCurrentJobDataDetail(String id) {
        if (id != null && !id.equals("")) {
            bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), id, false))
                    .subscribe(new Action1<ProjectJobInfo>() {
                        @Override
                        public void call(ProjectJobInfo projectJobInfo) {
                            onProjectJobDetailLoaded(projectJobInfo);
                        }

                        private void onProjectJobDetailLoaded(ProjectJobInfo projectJobInfo) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onCurrentJobDetailError(throwable);
                        }

                        private void onCurrentJobDetailError(Throwable throwable) {
                            showSnackBar(throwable);
                        }
                    });
        }
    }

    /**
     * Must run before anything touches the views. Every lookup uses mRootView, and the adapter is
     * created empty here and attached to the list in initView.
     */
    private void initFields() {
        mSimpleHeader = (SimpleHeader) mRootView.findViewById(R.id.ele_job_list_simple_header);
        mSrlContainer = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_job_swipe);
        mRvList = (RecyclerView) mRootView.findViewById(R.id.rv_job_list);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.ele_job_list_loading);
        // An empty click listener makes the loading view clickable, so taps on it are consumed and
        // do not reach the views beneath it.
        mLoadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.ele_job_list_empty);

        mRlCurrentJobContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_current_job_container);
        mTvCurrentJob = (TextView) mRootView.findViewById(R.id.tv_job_list_current_job);
        mTvStart = (TextView) mRootView.findViewById(R.id.tv_job_list_start);
        mIvArrowRight = (ImageView) mRootView.findViewById(R.id.iv_job_list_arrow_right);
        mAdapter = new JobListRVAdapter(getActivity());
    }

    /**
     * Only the first call turns the spinner on here; onRefresh and onTabRefresh set it themselves.
     * The success path does not fill the list, which comes from the job list loader. It only shows
     * the empty hint for a null or empty jobs list and clears isFirstEnter.
     */
    private void requestJobsData() {
        if (isFirstEnter) {
            mSrlContainer.setRefreshing(true);
        }
        bindLifecycle(getDataLayer().getJobService().getProjectJobs(ElearningDataModule.PLATFORM.getProjectId()))
                .subscribe(new Action1<ProjectJobs>() {
                    @Override
                    public void call(ProjectJobs projectJobs) {
                        onProjectJobsLoaded(projectJobs);
                    }

                    private void onProjectJobsLoaded(ProjectJobs projectInfo) {
                        mSrlContainer.setRefreshing(false);
                        if (projectInfo == null || projectInfo.getJobs() == null || projectInfo.getJobs().size() == 0) {
                            mEmptyView.setTvHintText(R.string.ele_job_list_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        isFirstEnter = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onProjectJobsError(throwable);
                    }

                    // The spinner stops and the loading view switches to a network hint through
                    // finishLoading. isFirstEnter stays true, so the next request shows the
                    // spinner again.
                    private void onProjectJobsError(Throwable e) {
                        mSrlContainer.setRefreshing(false);
                        showSnackBar(e);
                        mLoadingView.setTvHint(R.string.ele_net_note_tip1);
                        mLoadingView.finishLoading();
                    }
                });
    }

    /**
     * Reads the header flag, then wires the header's back button, the refresh listener and the
     * list. In a right-to-left layout the back button is bound on the right, otherwise on the
     * left; both finish the activity.
     */
    private void initView() {
        initFields();

        if (getArguments() != null) {
            isHeaderShown = getArguments().getBoolean(HEADER_SHOWN);
        }

        if (isHeaderShown) {
            mSimpleHeader.setVisibility(View.VISIBLE);
            mSimpleHeader.setCenterText(getResources().getString(R.string.ele_career_planning));
            mSimpleHeader.setBackgroundColor(getActivity().getResources().getColor(R.color.ele_header_primary));

            if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
                mSimpleHeader.bindRightView(R.drawable.ele_header_btn_back_selector, null, new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        getActivity().finish();
                    }
                });
            } else {
                mSimpleHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        getActivity().finish();
                    }
                });
            }
        } else {
            mSimpleHeader.setVisibility(View.GONE);
        }

        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSrlContainer.setRefreshing(true);
                // Pull-to-refresh restarts the loading view with the wait hint, replacing the
                // network hint an earlier failure left, and then requests the jobs again.
                mLoadingView.setTvHint(R.string.ele_loading_wait);
                mLoadingView.startLoading();
                requestJobsData();
            }
        });
        // Tells the RecyclerView that adapter changes do not alter its own size, so it need not
        // relayout itself on each update.
        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 判断列表是否在首部

                boolean enable = false;
                // Only a first item that is fully in view counts as the top. Example: first fully
                // visible position 0 enables the swipe; position 3 disables it.
                if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    enable = true;
                } else {
                    enable = false;
                }
                mSrlContainer.setEnabled(enable);
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    /**
     * For a current job with an item id, the banner becomes clickable and shows the title passed
     * through StringUtil.getLimitLengthString with a limit of 26 and an ellipsis, along with the
     * start text and the arrow. The text reads continue when a last-learnt course with an item id
     * exists, otherwise start. Without such a job the click listener is removed and both controls
     * are hidden.
     */
    private void bindCurrentJobView() {
        try {
            if (mCurrentJob != null && !TextUtils.isEmpty(mCurrentJob.getItemId())) {
                mRlCurrentJobContainer.setOnClickListener(this);
                mTvCurrentJob.setText(String.format(getActivity().getString(R.string.ele_current_planning), StringUtil.getLimitLengthString(mCurrentJob.getTitle(), 26, "...")));
                mTvStart.setVisibility(View.VISIBLE);
                mIvArrowRight.setVisibility(View.VISIBLE);
                if (mCurrentJob.getLastLearnCourse() != null && mCurrentJob.getLastLearnCourse().getItemId() != null) {
                    mTvStart.setText(getActivity().getString(R.string.ele_str_job_continue_btn));
                } else {
                    mTvStart.setText(getActivity().getString(R.string.ele_str_job_start_btn));
                }
            } else {
                mRlCurrentJobContainer.setOnClickListener(null);
                mTvCurrentJob.setText(getActivity().getString(R.string.ele_no_planning));
                mTvStart.setVisibility(View.GONE);
                mIvArrowRight.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the course study screen for the given job and course, passing 0 and the loaded detail;
     * a null course throws inside the try, and the exception is only printed.
     */
    private void goCoursePager(String itemId, CoursesItem currentCourseItem) {
        try {
            EleCourseStudyLauncher.goFromJobContinue(getActivity(),
                    ElearningDataModule.PLATFORM.getProjectId(), itemId,
                    currentCourseItem.convertPlatformCourse(), 0, mProjectJobInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_current_job_container) {
            try {
                // Continue: the current job's last-learnt course is converted and given the logo
                // found in the detail. If the detail, its current job or that job's last course is
                // missing, the tap does nothing.
                if (mCurrentJob.getLastLearnCourse() != null && mCurrentJob.getLastLearnCourse().getItemId() != null) {//继续学习
                    if (mProjectJobInfo != null && mProjectJobInfo.getCurrentJob() != null && mProjectJobInfo.getCurrentJob().getLastLearnCourse() != null) {
                        CoursesItem courseItem = mCurrentJob.getLastLearnCourse().convertCourseCousrse();
                        courseItem.setLogoUrl(CoursceUtil.getLastLogoUrl(mProjectJobInfo));
                        goCoursePager(mCurrentJob.getItemId(), courseItem);
                    }

                } else {//开始学习
                    // Starts with the first course of the loaded detail, under the current job's id.
                    if (mProjectJobInfo != null && mProjectJobInfo.getCourses() != null && mProjectJobInfo.getCourses().size() > 0) {
                        CoursesItem currentCourseItem = mProjectJobInfo.getCourses().get(0);
                        goCoursePager(mCurrentJob.getItemId(), currentCourseItem);
                    } else {
                        // A detail that has not loaded yet also lands here, so this toast shows
                        // until the detail loader has delivered courses.
                        ToastUtil.toast(R.string.ele_course_list_empty);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tab title resource for this page; the header shows the same string.
     */
    @Override
    public int getSubPageTitle() {
        return R.string.ele_career_planning;
    }
}
