/*
 * Shows one job's overview screen: a header, a logo, two tab pages (intro and courses) and a strip
 * that either starts or continues study of the user's current job or offers to make the viewed job
 * current. On each resume it restarts two loaders keyed by user id: the job loader calls onUpdate,
 * which stores mJob and binds the views, and the current-job loader binds the strip. A separate
 * service request only switches the loading and empty views. Setting the current job goes through
 * a login check, an optional confirmation dialog and a save call, then requests the job again.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.dialog.CommonProgressDlg;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 岗位-概览界面-主TAB
 */
public class EleJobMainFragment extends BaseEleFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, EleJobModifyPostionConfirmDialog.EleJobModifyDialogCallback, IUpdateListener<ProjectJobInfo> {

    public static final String TAG = EleJobMainFragment.class.getSimpleName();

    private TabLayout mTabLayout;
    /**
     * Course tab page; it gets the same job_id bundle as the intro page.
     */
    private EleJobIntroCourseFragment mCourseFragment;
    private EleJobIntroSubFragment mIntroFragment;
    private EleJobintroViewPagerAdapter mJobIntroViewPagerAdapter;


    /**
     * Logo view; its tag, stored under its own view id, holds the URL last given to Glide so that
     * rebinding the same job skips a reload.
     */
    private ImageView mJobIntroImageView;
    /** 加载中组件 */
    private LoadingView mLoadingView;
    /** 错误页面组件 */
    private EmptyView mEmptyView;

    /**
     * Pager that holds the two tab pages built in initTabFragment.
     */
    private ViewPager mViewPager;

    /** 岗位ID参数 */
    @Restore("job_id")
    private String mJobId;
    /** 岗位名字 */
    @Restore("job_name")
    private String mJobName;

    /** 当前岗位所在Container */
    private RelativeLayout mRlCurrentJobContainer;

    /**
     * Shows the user's current-job title, cut to 26 characters with "..." appended.
     */
    private TextView mTvCurrentJob;
    /**
     * Shows the continue or start label and carries the last bound ProjectJobInfo as its tag.
     */
    private TextView mTvStart;
    private ImageView mIvArrowRight;
    /**
     * Visible only in state 1, when the viewed job is not the current one or no current job is
     * set.
     */
    private Button mBtnSetCurrentJob;

    /** loader ID */
    private static final int LOAD_ID_JOB_INFO = genLoaderId();
    /**
     * Both loader ids come from genLoaderId when the class loads, so each keeps one id that
     * restartLoader can replace.
     */
    private static final int LOAD_ID_CURREMT_JOB_INFO = genLoaderId();
    /**
     * Created in initView and created again in submitSetting if it is null.
     */
    private CommonProgressDlg mProgressDlg;

    private SimpleHeader mHeader;
    /** 当前岗位信息 */
    private ProjectJobInfo mJob;

    /**
     * Stays null until the first initLoader, so that first call always restarts both loaders.
     */
    private String mUserId = null;
    /**
     * List order sets tab order: intro at position 0, courses at position 1.
     */
    private ArrayList<BaseStudyTabFragment> mJobSubFragment = new ArrayList<>();
    private PictureAdaptiveUtil pictureAdaptiveUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro;
    }

    /**
     * Builds the views only; loaders and the data request start in onResume, so they run again
     * each time the screen comes back.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Loaders are set up before the request so that the loader results and the request result both
     * arrive after views exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        initLoader();
        requestData();
    }

    /**
     * Restarts both loaders when mUserId is null or the check below sees a different user id; the
     * job loader reports to this fragment's onUpdate and the current-job loader to the anonymous
     * listener.
     */
    private void initLoader() {
        String changeUserId = BaseEleDataManager.getUserId();
        if (mUserId == null || mUserId != changeUserId) {
            mUserId = changeUserId;
            getLoaderManager()
                    .restartLoader(LOAD_ID_JOB_INFO, null, EleLoaderFactory.createJobLoader(mUserId, mJobId, this));
            //初始化当前岗位数据
            getLoaderManager().restartLoader(LOAD_ID_CURREMT_JOB_INFO, null, EleLoaderFactory.createJobListCurJobLoader(mUserId, new IUpdateListener<CurrentJob>() {
                @Override
                public void onUpdate(CurrentJob currentJob) {
                    onCurrentJobLoaded(currentJob);
                }

                // Skips a null current job or one without an id, leaving the strip as bindData set
                // it; exceptions are printed, not rethrown.
                private void onCurrentJobLoaded(CurrentJob currentJob) {
                    try {
                        if (null == currentJob || null == currentJob.getItemId()) {
                            return;
                        }
                        bindCurrentJobToView(currentJob);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns the job last stored by bindData, or null before the job loader has delivered one.
     */
    public ProjectJobInfo getJob() {
        return mJob;
    }

    /**
     * Asks the job service for this job in the platform's project; bindLifecycle ties the
     * subscription to the fragment, success goes to onJobLoaded and failure to onRequestError.
     */
    private void requestData() {
        bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true)).subscribe(this::onJobLoaded,
                this::onRequestError);
    }
    /**
     * Shows the error in a snackbar and hides the spinner; the empty view is left as it is.
     */
    private void onRequestError(Throwable throwable) {
        showSnackBar(throwable);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Does not bind the job; binding happens in onUpdate. A null result or one without an id shows
     * the empty hint instead.
     */
    private void onJobLoaded(ProjectJobInfo job) {
        if (null == job || null == job.getItemId()) {
            mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mLoadingView.setVisibility(View.GONE);
    }
    /**
     * Finds every view, sizes the logo for the screen, sets the header title and back button, then
     * builds the tabs last because they need the pager and tab layout.
     */
    private void initView() {
        mJobIntroImageView = (ImageView) getView().findViewById(R.id.ele_job_intro_logo);
        pictureAdaptiveUtil = new PictureAdaptiveUtil(getActivity());
        pictureAdaptiveUtil.resizeView(mJobIntroImageView);
        mEmptyView = (EmptyView) getView().findViewById(R.id.ele_fg_job_intro_empty);
        mLoadingView = (LoadingView) getView().findViewById(R.id.ele_fg_job_intro_loading);
        mRlCurrentJobContainer = (RelativeLayout) getView().findViewById(R.id.rl_current_job_container);
        mTvCurrentJob = (TextView) getView().findViewById(R.id.tv_job_list_current_job);
        mTvStart = (TextView) getView().findViewById(R.id.tv_job_list_start);
        mIvArrowRight = (ImageView) getView().findViewById(R.id.iv_job_list_arrow_right);
        mBtnSetCurrentJob = (Button) getView().findViewById(R.id.ele_fg_job_intro_set_current_job);
        mHeader = (SimpleHeader) getView().findViewById(R.id.ele_simple_header);
        // With no job name in the arguments, the header shows a generic intro title until bindData
        // replaces it with the job's title.
        if (TextUtils.isEmpty(mJobName)) {
            mJobName = getResources().getString(R.string.ele_str_job_position_intro);
        }
        mHeader.setCenterText(mJobName);
        mHeader.getCenterView().setTextColor(getActivity().getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.setPadding(20, 0, 20, 0);
        // In right-to-left layouts the back button goes on the right side; either way it finishes
        // the activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeader.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            mHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        mTabLayout = (TabLayout) getView().findViewById(R.id.ele_fg_job_intro_indicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.ele_fg_job_intro_container);
        mProgressDlg = new CommonProgressDlg(getActivity(), R.style.ele_progress_dialog_style);
        initTabFragment();
    }

    /**
     * Both pages share one Bundle holding job_id and are added to the list before the adapter is
     * built from it.
     */
    private void initTabFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("job_id", mJobId);

        mIntroFragment = new EleJobIntroSubFragment();
        mIntroFragment.setArguments(bundle);

        mCourseFragment = new EleJobIntroCourseFragment();
        mCourseFragment.setArguments(bundle);

        mJobSubFragment.add(mIntroFragment);
        mJobSubFragment.add(mCourseFragment);
        // The child fragment manager nests the pages inside this fragment.
        mJobIntroViewPagerAdapter = new EleJobintroViewPagerAdapter(getActivity(), getChildFragmentManager(), mJobSubFragment);
        mViewPager.setAdapter(mJobIntroViewPagerAdapter);
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
        // The limit equals the page count (2), so neither page is destroyed when the user swipes
        // away.
        mViewPager.setOffscreenPageLimit(mJobSubFragment.size());
        // Selecting a tab moves the pager to that tab's position; unselect and reselect do
        // nothing.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shows the progress dialog, then asks the service to record mJobId as the user's job in the
     * project; both result handlers dismiss the dialog.
     */
    private void submitSetting(ProjectJobInfo job) {
        if (null == mProgressDlg) {
            mProgressDlg = new CommonProgressDlg(getActivity(), R.style.ele_progress_dialog_style);
        }
        mProgressDlg.show();
        bindLifecycle(getDataLayer().getJobService().putProjectJobMine(ElearningDataModule.PLATFORM.getProjectId(), mJobId)).subscribe(this::onJobMineSaved,
                this::onJobMineSaveError);
    }

    private void onJobMineSaveError(Throwable throwable) {
        showSnackBar(throwable);
        mProgressDlg.dismiss();
    }

    /**
     * With a result, toasts the new current job's title and requests the job again; with null it
     * only dismisses the dialog.
     */
    private void onJobMineSaved(ProjectJobMine jobMine) {
        if (null != jobMine) {
            //当前岗位name
            String title = jobMine.getCurrentJob().getTitle();
            ToastUtil.toast(String.format(getActivity().getString(R.string.ele_str_job_set_suc), title));
            requestData();
        }
        mProgressDlg.dismiss();
    }

    /**
     * Job loader callback: ignores a null job or item id 0, otherwise binds it and hides the empty
     * view; exceptions are printed.
     */
    @Override
    public void onUpdate(ProjectJobInfo job) {
        try {
            if (null == job || job.getItemId() == 0) {
                return;
            }
            bindData(job);
            mEmptyView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores mJob, which setCurrentJob and the strip's click handlers read later, loads the logo,
     * binds the current-job strip from the job's own data and sets the header title.
     */
    private void bindData(ProjectJobInfo job) {
        try {
            mJob = job;
            String imgUrl = job.getLogoUrl();
            // Example: on the first bind the tag is null, so Glide loads the URL and the URL is
            // saved; a later bind with the same URL matches the tag and skips Glide.
            if (mJobIntroImageView.getTag(mJobIntroImageView.getId()) == null || !mJobIntroImageView.getTag(mJobIntroImageView.getId()).toString().equals(imgUrl)) {
                Glide.with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.ele_default_3)
                        .crossFade()
                        .into(mJobIntroImageView);
                mJobIntroImageView.setTag(mJobIntroImageView.getId(), imgUrl);
            }
            mTvStart.setTag(job);
            //如果设置过当前岗位
            if (null != job.getCurrentJob() && null != job.getCurrentJob().getItemId()) {
                bindCurrentJobToView(job.getCurrentJob().convertToCurrentJob());
            } else {
                bindCurrentJobToView(null);
            }
            mHeader.setCenterText(job.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens course study for the given target job and course with the project id and mJob; any
     * exception is printed so the click does not crash the screen.
     */
    private void goCoursePager(String targetId, CoursesItem cItem) {
        try {
            EleCourseStudyLauncher.goFromJobContinue(
                    getActivity(),
                    ElearningDataModule.PLATFORM.getProjectId(),
                    targetId,
                    cItem.convertPlatformCourse(),
                    0,
                    mJob);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With null, shows state 1 and the set button. Otherwise sets the title text, then shows state
     * 2 if the current job is the one viewed, or state 1 with a switch action if not.
     */
    private void bindCurrentJobToView(CurrentJob currentJob) {
        if (null != currentJob) {
            try {
                mTvCurrentJob.setText(String.format(getActivity().getString(R.string.ele_str_my_job_tips), StringUtil.getLimitLengthString(currentJob.getTitle(), 26, "...")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //“Current Job”与“正在查看的岗位”一致时，显示“继续学习Current Job”按钮。
            if (mJobId.equals(currentJob.getItemId())) {
                if (mRlCurrentJobContainer.getVisibility() == View.GONE)
                    mRlCurrentJobContainer.setVisibility(View.VISIBLE);
                setCurrentJobViewState(2);
                //①有最近学习的课程时，显示继续学习；②否则显示开始学习
                if (null != currentJob.getLastLearnCourse() && null != currentJob.getLastLearnCourse().getItemId()) {
                    mTvStart.setText(getActivity().getString(R.string.ele_str_job_continue_btn));
                    mRlCurrentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads mJob at click time rather than the currentJob argument, so it
                            // uses the latest bound job; it does nothing if the last course has no
                            // id.
                            if (null != mJob && null != mJob.getCurrentJob() && null != mJob.getCurrentJob().getLastLearnCourse() && null != mJob.getCurrentJob().getLastLearnCourse().getItemId()) {
                                goCoursePager(mJob.getCurrentJob().getItemId(), mJob.getCurrentJob().getLastLearnCourse().convertCourseCousrse());
                            }
                        }
                    });
                } else {
                    mTvStart.setText(getActivity().getString(R.string.ele_str_job_start_btn));
                    mRlCurrentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the first course of mJob, targeting the current job's id if
                            // there is one, else mJobId; an empty or missing course list shows a
                            // toast instead.
                            if (mJob != null && mJob.getCourses() != null && mJob.getCourses().size() > 0) {
                                CoursesItem course = mJob.getCourses().get(0);
                                goCoursePager(null != mJob.getCurrentJob() ? mJob.getCurrentJob().getItemId() : mJobId, course);
                            } else {
                                ToastUtil.toast(R.string.ele_course_list_empty);
                            }
                        }
                    });
                }
            } else {
                // A different job is current, so the button offers to switch to the viewed job.
                setCurrentJobViewState(1);
                //当前岗位不为空但与查看岗位不一致，需要显示切换岗位的View
                mBtnSetCurrentJob.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentJob();
                    }
                });
            }
        } else {
            //当前岗位为空
            setCurrentJobViewState(1);
            //注册设置岗位事件
            mBtnSetCurrentJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentJob();
                }
            });
        }
    }

    /**
     * Acts only when the login check passes and a job is bound. If a current job with an id
     * exists, a dialog naming it asks for confirmation, and doConfirm then submits; otherwise the
     * save runs at once.
     */
    private void setCurrentJob() {
        FragmentActivity fragmentActivity = getActivity();
        if (LoginValidateUtil.loginValidate(fragmentActivity.getSupportFragmentManager()) && null != mJob) {
            //当前岗位不为空,提示确认操作
            if (null != mJob.getCurrentJob() && !TextUtils.isEmpty(mJob.getCurrentJob().getItemId())) {
                EleJobModifyPostionConfirmDialog.showConfirmDialog(fragmentActivity, String.format(getActivity().getString(R.string.ele_str_job_set_dialog_tips), mJob.getCurrentJob().getTitle()), this);
            } else {
                submitSetting(mJob);
            }
        }
    }

    /**
     * 设置当前岗位状态
     *
     * @param state 1:未设为当前岗位 2:正在进行中
     */
    private void setCurrentJobViewState(int state) {
        // State 1 hides the strip and shows the button; state 2 does the reverse; any other value
        // shows both.
        mRlCurrentJobContainer.setVisibility(1 == state ? View.GONE : View.VISIBLE);
        mBtnSetCurrentJob.setVisibility(2 == state ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Pager callbacks are empty; paging is handled by setupWithViewPager and the tab listener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Empty; each clickable view gets its own listener in bindCurrentJobToView.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Confirmation from the switch dialog saves the viewed job as current.
     */
    @Override
    public void doConfirm(EleJobModifyPostionConfirmDialog cDialog) {
        submitSetting(mJob);
    }

    /**
     * Cancelling leaves the current job unchanged.
     */
    @Override
    public void doCancel(EleJobModifyPostionConfirmDialog cDialog) {

    }
}
