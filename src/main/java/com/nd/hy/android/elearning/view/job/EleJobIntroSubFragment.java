/*
 * Shows a job's introduction: a line built from its course count, exam count and total hours, its
 * pass condition and its description, all read from a ProjectJobInfo. afterCreate reads the job id
 * from the arguments, finds the views, starts a loader whose updates reach onUpdate, and then
 * subscribes to a job-service request for the same job. onUpdate hands non-null data to bindView,
 * which fills the text views and hides the loading view. The request's callbacks only switch to
 * the empty view when no job comes back, or hide the loading view on error. setEmptyViewVisiable
 * always toggles the loading and empty views as a pair.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

import rx.functions.Action1;

public class EleJobIntroSubFragment extends BaseStudyTabFragment
        implements IUpdateListener<ProjectJobInfo> {
    public static final String TAG = EleJobIntroSubFragment.class.getSimpleName();

    /**
     * Computed once when the class is initialised and shared by every instance; afterCreate
     * registers the job loader under this id.
     */
    private static final int LOAD_ID_JOB_INFO = genLoaderId();

    private  ArrayList<BaseStudyTabFragment> mMyQuizFramgments = new ArrayList<>();

    // 内容说明
    private TextView mLessonCountTv;
    // 合格条件说明
    private TextView mPassConditionDescTv;
    // 内容说明
    private TextView mDescriptionTv;
    private View mRatingView;

    /**
     * initData sets this from the job_id argument on every afterCreate, so the argument overrides
     * any restored value.
     */
    @Restore("job_id")
    private String mJobId;

    /**
     * Taken from the data manager when the fragment object is built; it is passed to the job
     * loader and never refreshed in this class.
     */
    @Restore("user_id")
    private String mUserId = BaseEleDataManager.getUserId();

    private TextView mLoadingHint;

    private RelativeLayout mLoadingView;

    private EmptyView mEmptyView;
    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_sub;
    }

    /**
     * Order matters: the loader and the request need mJobId from initData, and their callbacks
     * touch mEmptyView and mLoadingView, which initView must have found first.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initData();

        initView();

        getLoaderManager().initLoader(LOAD_ID_JOB_INFO,
                null, EleLoaderFactory.createJobLoader(mUserId, mJobId, this));

        requestData();

    }

    private void initData() {
        // getArguments() must be non-null here, so the fragment has to be created with a bundle
        // holding job_id.
        mJobId = getArguments().getString("job_id");
    }

    private void requestData() {
        // This subscriber only shows the empty view for a null job or one without an item id; the
        // text views are filled by bindView, which onUpdate calls.
        bindLifecycle(getDataLayer().getJobService().
                getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true))
                .subscribe(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo projectJobInfo) {

                        bindJobInfo(projectJobInfo);
                    }

                    private void bindJobInfo(ProjectJobInfo projectJobInfo) {
                        //展示无数据提示
                        if (projectJobInfo == null || projectJobInfo.getItemId() == null){
                            mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
                            setEmptyViewVisiable(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onJobInfoError(throwable);
                    }

                    private void onJobInfoError(Throwable throwable) {
                        // Concatenating an empty string turns a null message into the text "null",
                        // so Log.e always gets a string.
                        Log.e(TAG, throwable.getMessage()+"");
                        mLoadingView.setVisibility(View.GONE);
                    }

                });
    }

    private void initView() {
        // Most views are looked up in the hosting activity's tree rather than the fragment root,
        // and only the rating view uses findViewCall; bindView null-checks the three text views
        // before using them.
        mLessonCountTv = (TextView)getActivity().findViewById(R.id.tv_job_intro_include_learn);
        mPassConditionDescTv =   (TextView)getActivity().findViewById(R.id.tv_job_intro_pass_way_description);
        mDescriptionTv = (TextView)getActivity().findViewById(R.id.tv_job_intro_detail);
        mRatingView = findViewCall(R.id.ele_train_intro_sub_rating);
        mRatingView.setVisibility(View.GONE);
        mLoadingView = (RelativeLayout)getActivity().findViewById(R.id.re_ele_wait);
        mLoadingHint = (TextView)getActivity().findViewById(R.id.job_intro_sub_loading_hint);
        // The loading view starts visible and stays so until bindView fills the views, the empty
        // view is shown, or the request fails.
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView = (EmptyView)getActivity().findViewById(R.id.ele_train_intro_sub_empty);

    }

    /**
     * Fills the views only for a job with a non-null item id, otherwise shows the empty hint. Any
     * exception while binding hides the empty view, shows the loading view again and writes the
     * data-error text into its hint, so the failure appears in the loading area.
     */
    public void bindView(ProjectJobInfo projectJobs) {
        try {
            if (projectJobs != null &&projectJobs.getItemId()!=null) {
                mEmptyView.setVisibility(View.GONE);
                if (mLessonCountTv != null) {
                    // TextUtil builds a single line from the course count, exam count and total
                    // hours.
                    mLessonCountTv.setText(
                            TextUtil.buildTrainLearnContent(getActivity(), projectJobs.getCourseCount(),
                                    projectJobs.getExamCount(),projectJobs.getTotalHour()));

                }
                if (mPassConditionDescTv != null) {
                    // A missing pass condition shows the generic empty-data text instead of
                    // leaving an earlier value.
                    if(projectJobs.getPassCondition()!=null) {
                        TextUtil.setTextView(getActivity(), mPassConditionDescTv,
                                projectJobs.getPassCondition().getDescription());
                    }else {
                        mPassConditionDescTv.setText(getString(R.string.ele_empty_data));
                    }

                }
                if (mDescriptionTv != null) {
                    TextUtil.setTextView(getActivity(),mDescriptionTv,
                            projectJobs.getDescription());
                }
                mLoadingView.setVisibility(View.GONE);


            }
            else {
                mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
                setEmptyViewVisiable(true);
            }
        }catch (Exception e){
            if (mLoadingView != null){
                setEmptyViewVisiable(false);
            }
            if (mLoadingHint != null){
                mLoadingHint.setText(getString(R.string.ele_data_error));
            }
            e.printStackTrace();

        }



    }

    /**
     * true shows the empty view and hides the loading view; false does the reverse. Both fields
     * must be non-null, so this can run only after initView.
     */
    private void setEmptyViewVisiable(boolean flag) {
        if (flag) {
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpdate(ProjectJobInfo projectJobs) {
        // A null update is ignored and leaves the screen as it was.
        if (projectJobs != null) {

            try {
                bindView(projectJobs);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_intro_tab_title;
    }
}
