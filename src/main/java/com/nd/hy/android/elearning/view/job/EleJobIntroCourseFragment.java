/*
 * Course tab of the job introduction: it lists the job's courses in a vertical RecyclerView
 * through CourseListRVAdapter. The job id comes from the fragment arguments. On the first resume,
 * or after a user switch, the fragment restarts a job-info loader whose onUpdate fills the list.
 * It also fetches the job once over the network, and that fetch only settles the loading and empty
 * views. A job passed to bindView before the adapter exists is kept in mJob and bound when
 * initView creates the adapter.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleJobIntroCourseFragment extends BaseStudyTabFragment implements IUpdateListener<ProjectJobInfo> {
    public static final String TAG = EleJobIntroCourseFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData fills mJobId, which onResume then passes to the loader and requestData.
        initData();
        initView();
    }

    /**
     * Loads only on the first resume or when mUserId is not the same reference as the current user
     * id. restartLoader replaces an existing loader with this id instead of reusing it.
     */
    @Override
    public void onResume() {
        super.onResume();
        String changeUserId = BaseEleDataManager.getUserId();
        if (mUserId == null || mUserId != changeUserId) {
            mUserId = changeUserId;
            getLoaderManager().restartLoader(LOAD_ID_JOB_INFO, null, EleLoaderFactory.createJobLoader(mUserId, mJobId, this));
            requestData();
        }
    }

    private static final int LOAD_ID_JOB_INFO = genLoaderId();
    @Restore("job_id")
    private String mJobId;

    private CourseListRVAdapter mAdapter;
    private List<CoursesItem> mDatas = new ArrayList<>();
    private ProjectJobInfo mJob;
    private String mUserId;

    private RecyclerView mRvList;
    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LinearLayoutManager mLinearLayoutManager;
    private ArrayList<BaseStudyTabFragment> mMyQuizFramgments = new ArrayList<>();
    private void initData(){
        // Expects arguments holding job_id, as set by EleJobIntroActivity.initTabFragment; null
        // arguments would throw here.
        mJobId = getArguments().getString("job_id");
    }

    private void requestData(){
        bindLifecycle(getDataLayer().getJobService()
                .getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true))
                .subscribe(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo job) {
                        // The fetched job is not bound. A null job or one without an item id shows
                        // the empty hint, and the loading view is hidden either way; errors are
                        // only logged.
                        if(job==null||job.getItemId()==null){
                            mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        mLoadingView.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "" + throwable.getMessage());
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Stores the job first, then binds only if initView has created mAdapter. With courses, the
     * list replaces mDatas and the adapter gets the job's id as target plus the job itself. With
     * none, the empty view shows the no-courses hint. Only the non-empty path hides the empty
     * view.
     */
    public void bindView(ProjectJobInfo job) {
        try {
            mJob = job;
            if (mAdapter != null) {
                if (job != null && job.getCourses() != null && job.getCourses().size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    mDatas = job.getCourses();
                    mAdapter.setData(mDatas);
                    mAdapter.setTargetId(job.getItemId());
                    mAdapter.setJobInfo(job);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mEmptyView.setTvHintText(getString(R.string.ele_course_list_empty));
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView(){
        mRvList = (RecyclerView) findViewCall(R.id.rv_job_intro_course_list);
        mEmptyView = (EmptyView) findViewCall(R.id.ele_job_intro_course_empty);
        mLoadingView = (LoadingView) findViewCall(R.id.ele_job_intro_course_loading);
        mEmptyView.setLayoutGravity(RelativeLayout.CENTER_HORIZONTAL);
        mEmptyView.setLayoutMargin(0,70,0,0);
        mAdapter = new CourseListRVAdapter(getActivity());
        mDatas = new ArrayList<CoursesItem>();
        if(mJob!=null){
            bindView(mJob);
        }
        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(mAdapter);

    }

    /**
     * Null updates are ignored, so the current list stays as it was.
     */
    @Override
    public void onUpdate(ProjectJobInfo projectJobs) {
        if (projectJobs != null) {

            try{
                bindView(projectJobs);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_course_tab_title;
    }
}
