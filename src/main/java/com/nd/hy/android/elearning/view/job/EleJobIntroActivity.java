/*
 * Shows one job's introduction screen: a collapsing header with the job logo and title, two tab
 * pages (introduction and courses) that get the same job id, and a bottom area that either offers
 * to make this job the user's current job or lets them start or continue its courses. On every
 * resume it fetches the job again. When the signed-in user has changed, it also restarts two
 * loaders, and their callbacks (onUpdate and the inner current-job listener) fill the views.
 * Setting the job as current goes through a login check, then a confirm dialog if another job is
 * already current, then a server call, and after that the job is requested again.
 */
package com.nd.hy.android.elearning.view.job;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.CoursceUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 职位简介
 */
public class EleJobIntroActivity  extends BaseEleActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, EleJobModifyPostionConfirmDialog.EleJobModifyDialogCallback, IUpdateListener<ProjectJobInfo> {

    public static final String TAG = EleJobMainFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader runs before requestData. The loader callbacks, not requestData, are what bind
        // job content to the views.
        initLoader();
        requestData();
    }

    private void initLoader() {
        //首次加载或用户切换时重新加载
        if (mUserId == null || mUserId != BaseEleDataManager.getUserId()) {
            mUserId = BaseEleDataManager.getUserId();
            // Job-info loader: each update lands in this activity's onUpdate.
            getSupportLoaderManager().restartLoader(
                    LOAD_ID_JOB_INFO,
                    null,
                    EleLoaderFactory.createJobLoader(mUserId, mJobId, this));

            getSupportLoaderManager().restartLoader(
                    LOAD_ID_CURREMT_JOB_INFO,
                    null,
                    EleLoaderFactory.createJobListCurJobLoader(mUserId, new IUpdateListener<CurrentJob>() {
                        @Override
                        public void onUpdate(CurrentJob currentJob) {
                            try {
                                if (currentJob != null && currentJob.getItemId() != null) {
                                    bindCurrentJobToView(currentJob);
                                }
                            }catch(Exception e){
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


    private static final int LOAD_ID_JOB_INFO = genLoaderId();
    private static final int LOAD_ID_CURREMT_JOB_INFO = genLoaderId();

    /**
     * User id the loaders were last started for; it is null until the first resume, and initLoader
     * compares it to the current id to detect a user switch.
     */
    @Restore("user_id")
    private String mUserId = null;

    /**
     * Id of the job shown. It goes to both loaders, to both network calls and, under key job_id,
     * to the tab pages.
     */
    @Restore("job_id")
    private String mJobId;

    /**
     * Header title until the job loads. initView replaces an empty value with the generic
     * job-intro string, and bindData later sets the job's own title instead.
     */
    @Restore("job_name")
    private String mJobName;


    /**
     * Job from the latest job-info update, null until then; the click handlers check it before
     * use.
     */
    private ProjectJobInfo mJob;

    private Button mBtnSetCurrentJob;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mJobIntroImageView;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private Toolbar mToolbar;
    private TextView mTvCurrentJob, mTvStart;
    private RelativeLayout mRlCurrentJobContainer;
    private ImageView mIvArrowRight;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<BaseStudyTabFragment> mJobSubFragment = new ArrayList<>();

    private EleJobIntroSubFragment mIntroFragment;
    private EleJobIntroCourseFragment mCourseFragment;
    private PictureAdaptiveUtil pictureAdaptiveUtil;


    private EleJobintroViewPagerAdapter mJobIntroViewPagerAdapter;
    /**
     * Returns the job last bound by bindData, or null before the first job-info update.
     */
    public ProjectJobInfo getJob(){
        return mJob;
    }


    private void requestData(){
        // The fetched job is not bound here; this call only settles the loading and empty views.
        // On error a snackbar reports it and the loading view is hidden, and any content already
        // shown stays.
        bind(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true))
                .subscribe(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo job) {
                        // A job without an item id counts as empty. Both branches hide the
                        // loading view.
                        if(job!=null&&job.getItemId()!=null){
                            mLoadingView.setVisibility(View.GONE);
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                            mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void initView(){
        mJobIntroImageView = (ImageView) findViewById(R.id.ele_job_intro_logo);
        pictureAdaptiveUtil  = new PictureAdaptiveUtil(EleJobIntroActivity.this);
        pictureAdaptiveUtil.resizeView(mJobIntroImageView);
        mEmptyView = (EmptyView) findViewById(R.id.ele_fg_job_intro_empty);
        mLoadingView = (LoadingView) findViewById(R.id.ele_fg_job_intro_loading);
        mRlCurrentJobContainer = (RelativeLayout) findViewById(R.id.rl_current_job_container);
        mTvCurrentJob = (TextView) findViewById(R.id.tv_job_list_current_job);
        mTvStart = (TextView) findViewById(R.id.tv_job_list_start);
        mIvArrowRight = (ImageView) findViewById(R.id.iv_job_list_arrow_right);
        mBtnSetCurrentJob = (Button) findViewById(R.id.ele_fg_job_intro_set_current_job);

        // Falls back to the generic title before setupToolbar reads mJobName, so the header has a
        // title while the job loads.
        if (TextUtils.isEmpty(mJobName)) {
            mJobName = getResources().getString(R.string.ele_str_job_position_intro);
        }
        setupToolbar();
        mTabLayout = (TabLayout) findViewById(R.id.ele_fg_job_intro_indicator);
        mViewPager = (ViewPager) findViewById(R.id.ele_fg_job_intro_container);
        initTabFragment();
    }


    private void setupToolbar(){
        // Toolbar setup is skipped if the layout has no toolbar; its navigation icon closes the
        // screen.
        mToolbar= (Toolbar)findViewCall(R.id.job_intro_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.ic_course_study_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewCall(R.id.job_intro_collapsing_toolbar);
        mCollapsingToolbarLayout.setTitle(mJobName);
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
    }

    private void initTabFragment(){
            // One shared Bundle carries job_id to both pages; EleJobIntroCourseFragment.initData
            // reads it back from its arguments.
            Bundle mBundle = new Bundle();
            mBundle.putString("job_id",mJobId);
            mIntroFragment = new EleJobIntroSubFragment();
            mIntroFragment.setArguments(mBundle);
            mCourseFragment = new EleJobIntroCourseFragment();
            mCourseFragment.setArguments(mBundle);
            mJobSubFragment.add(mIntroFragment);
            mJobSubFragment.add(mCourseFragment);
            mJobIntroViewPagerAdapter = new EleJobintroViewPagerAdapter(this,getSupportFragmentManager(),mJobSubFragment);
            mViewPager.setAdapter(mJobIntroViewPagerAdapter);
            if (mTabLayout != null) {
                mTabLayout.setupWithViewPager(mViewPager);
            }
            // The offscreen limit equals the page count (2), so neither page is torn down while
            // the other is shown.
            mViewPager.setOffscreenPageLimit(mJobSubFragment.size());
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
     * Asks the server to make mJobId the user's current job. On success it shows a toast with the
     * new current job's title, formatted into ele_str_job_set_suc, and calls requestData again. A
     * null result does nothing, and errors go to a snackbar.
     */
    private void submitSetting(final ProjectJobInfo fg){

        bind(getDataLayer().getJobService().putProjectJobMine(ElearningDataModule.PLATFORM.getProjectId(), mJobId))
                .subscribe(new Action1<ProjectJobMine>() {
                    @Override
                    public void call(ProjectJobMine jobMine) {
                        if (jobMine != null) {
                            String jobName = jobMine.getCurrentJob().getTitle();
                            ToastUtil.toast(String.format(getString(R.string.ele_str_job_set_suc), jobName));
                            requestData();

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }


    @Override
    public void onUpdate(ProjectJobInfo job) {
        try {
            // Binds the job and hides the empty view only for a job with a non-zero item id; any
            // other update leaves the screen as it was.
            if (job != null && job.getItemId() != 0) {
                bindData(job);
                mEmptyView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void bindData(ProjectJobInfo job) {
        try {
            mJob=job;
            String imgUrl = job.getLogoUrl();
            // The logo view keeps the last loaded URL as a tag keyed by its own id, so Glide runs
            // only when the URL changes. A second update with the same URL leaves the image alone,
            // while a new URL loads with a placeholder and a cross-fade.
            if (mJobIntroImageView.getTag(mJobIntroImageView.getId()) == null
                    || !mJobIntroImageView.getTag(mJobIntroImageView.getId()).toString().equals(imgUrl)) {
                Glide.with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.ele_default_3)
                        .crossFade()
                        .into(mJobIntroImageView);
                mJobIntroImageView.setTag(mJobIntroImageView.getId(), imgUrl);
            }

            mTvStart.setTag(job);

            // The current job embedded in the job info sets up the bottom area, and without one
            // the set-as-current button shows. The current-job loader may bind again, and
            // whichever update comes last decides what the area shows.
            if (job.getCurrentJob() != null && job.getCurrentJob().getItemId() != null) {
                bindCurrentJobToView(job.getCurrentJob().convertToCurrentJob());
            } else {
                bindCurrentJobToView(null);
            }

            mCollapsingToolbarLayout.setTitle(job.getTitle());

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any failure here, such as a null cItem, is printed and the screen stays open.
     */
    private void goCoursePager(String targetId, CoursesItem cItem) {
        try {
            EleCourseStudyLauncher.goFromJob(EleJobIntroActivity.this, ElearningDataModule.PLATFORM.getProjectId(), targetId, cItem.convertPlatformCourse(), 0, mJob);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lays out the bottom area for the given current job. A non-null job's title fills the label,
     * cut to 26 characters with "...". If that job is this screen's job, state 2 shows the
     * container, which then starts or continues a course. If another job is current, or currentJob
     * is null, state 1 shows the set button, which runs setCurrentJob.
     */
    private void bindCurrentJobToView(CurrentJob currentJob) {
        if(currentJob != null) {
            try {
                mTvCurrentJob.setText(String.format(getString(R.string.ele_str_my_job_tips), StringUtil.getLimitLengthString(
                        currentJob.getTitle(), 26, "...")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // equals is called on mJobId, so it must be non-null here.
            if (mJobId.equals(currentJob.getItemId())) {
                if (mRlCurrentJobContainer.getVisibility() == View.GONE) {
                    mRlCurrentJobContainer.setVisibility(View.VISIBLE);
                }

                setCurrentJobViewState(2);
                // Continue mode needs a last learned course with an item id. The click checks the
                // same chain again on mJob, because mJob can be replaced after this listener is
                // set.
                if (currentJob.getLastLearnCourse() != null && currentJob.getLastLearnCourse().getItemId() != null) {
                    mTvStart.setText(getString(R.string.ele_str_job_continue_btn));

                    mRlCurrentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mJob !=null && mJob.getCurrentJob() !=null
                                    && mJob.getCurrentJob().getLastLearnCourse() != null
                                    && mJob.getCurrentJob().getLastLearnCourse().getItemId() != null) {

                                CoursesItem coursesItem = mJob.getCurrentJob().getLastLearnCourse().convertCourseCousrse();
                                // The course logo comes from CoursceUtil.getLastLogoUrl for the
                                // job, and the target id is mJob's current job id.
                                coursesItem.setLogoUrl(CoursceUtil.getLastLogoUrl(mJob));
                                goCoursePager(mJob.getCurrentJob().getItemId(), coursesItem);
                            }

                        }
                    });

                } else {
                    mTvStart.setText(getString(R.string.ele_str_job_start_btn));

                    mRlCurrentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Start mode opens the first course in mJob's list; with no courses it
                            // only shows the empty-list toast.
                            if (mJob != null && mJob.getCourses() != null && mJob.getCourses().size() > 0) {
                                CoursesItem cItem = mJob.getCourses().get(0);
                                goCoursePager(mJobId, cItem);
                            } else {
                                ToastUtil.toast(R.string.ele_course_list_empty);
                            }
                        }
                    });
                }

            } else {
                setCurrentJobViewState(1);
                // Only this branch also logs the apply event; the null-job branch below does not.
                mBtnSetCurrentJob.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentJob();
                        UmengAnalyticsUtils.eventJobApply(EleJobIntroActivity.this);
                    }
                });
            }

        } else {
            setCurrentJobViewState(1);
            mBtnSetCurrentJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentJob();
                }
            });
        }

    }

    /**
     * Does nothing unless the login check passes and mJob has loaded. If the job info already
     * names a current job with a non-empty id, a dialog quoting its title asks first and doConfirm
     * submits. Otherwise submitSetting runs at once.
     */
    private void setCurrentJob(){
        if (LoginValidateUtil.loginValidate(getSupportFragmentManager())) {

            if (mJob != null) {
                if (null != mJob.getCurrentJob() && !TextUtils.isEmpty(mJob.getCurrentJob().getItemId())){
                    EleJobModifyPostionConfirmDialog.showConfirmDialog(EleJobIntroActivity.this,
                            String.format(getString(R.string.ele_str_job_set_dialog_tips), mJob.getCurrentJob().getTitle()), EleJobIntroActivity.this);
                } else {
                    submitSetting(mJob);
                }
            }
        }

    }

    /**
     * State 1 hides the container and shows the set button, and state 2 does the reverse. Any
     * other value would show both.
     */
    private void setCurrentJobViewState(int state) {
        mRlCurrentJobContainer.setVisibility(1 == state ? View.GONE : View.VISIBLE);
        mBtnSetCurrentJob.setVisibility(2 == state ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Confirming the change-job dialog submits the switch; cancelling leaves the current job
     * unchanged.
     */
    @Override
    public void doConfirm(EleJobModifyPostionConfirmDialog cDialog) {
        submitSetting(mJob);
    }

    @Override
    public void doCancel(EleJobModifyPostionConfirmDialog cDialog) {

    }
}
