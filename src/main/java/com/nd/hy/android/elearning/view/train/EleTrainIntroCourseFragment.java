/*
 * Shows the courses of one training in a list, fed by a loader keyed on the current user and the
 * training id. afterCreate reads the training id from the hosting activity's intent and builds the
 * list. onResume starts or restarts the loader whenever the user differs from the one last loaded.
 * Each loaded TrainInfo goes through bindView, which filters its courses by enrollment status and
 * hands them to CourseListRVAdapter4Train with the item id and training info. When no courses
 * remain it shows the empty hint instead. A training-info update event stores the new info and
 * asks the training service for it again.
 */
package com.nd.hy.android.elearning.view.train;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleTrainIntroCourseFragment extends BaseStudyTabFragment implements IUpdateListener<TrainInfo> {


    public static final String TAG = EleTrainIntroCourseFragment.class.getSimpleName();

    /**
     * Computed once per class load and shared by every instance of this fragment.
     */
    private static final int LOAD_ID_TRAIN_INFO = genLoaderId();

    @Restore("train_id")
    private String mTrainId;

    private LinearLayoutManager mLinearLayoutManager;
    private CourseListRVAdapter4Train mAdapter;
    private EmptyView mEmptyView;
    private RecyclerView mRvList;
    private List<CoursesItem> mDatas = new ArrayList<>();
    /**
     * The last training info bound or received by event, and initView binds it if it is already
     * set.
     */
    private TrainInfo mJob;

    private ArrayList<BaseStudyTabFragment> mMyQuizFramgments = new ArrayList<>();

    /**
     * User of the last loader start, which stays null until the first onResume.
     */
    private String mUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initData();

        initView();

    }


    @Override
    public void onResume() {
        super.onResume();
        String changeUserId = BaseEleDataManager.getUserId();
        // On the first resume, or once the signed-in user has changed, the loader restarts so the
        // data matches that user. Otherwise resuming keeps the current data.
        if(mUserId == null || !mUserId.equals(changeUserId)){
            mUserId = changeUserId;

            getLoaderManager().restartLoader(LOAD_ID_TRAIN_INFO, null,
                                             EleLoaderFactory.createTrainInfoLoader(mUserId,
                                                                                    mTrainId,
                                                                                    this));

            requestData();


        }
    }




    private void initData() {

        // Must be set before onResume starts the loader, which uses this id.
        mTrainId = getActivity().getIntent().getStringExtra("train_id");


    }

    /**
     * Handler for the named bus event. It stores the info without binding it and re-requests it
     * from the service.
     */
    @ReceiveEvents(name = "event_train_info_update")
    private void onTrainInfoChanged(TrainInfo trainInfo) {
        mJob = trainInfo;
        requestData();
    }

    private void requestData() {
        // A success goes to onTrainInfoLoaded. A failure is logged and hides the empty view.
        bindLifecycle(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId))
                .subscribe(new Action1<TrainInfo>() {
                    @Override
                    public void call(TrainInfo job) {
                        onTrainInfoLoaded(job);
                    }

                    public void onTrainInfoLoaded(TrainInfo job) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadFailed(throwable);
                    }

                    public void onLoadFailed(Throwable throwable) {
                        Log.e(TAG, "" + throwable.getMessage());
                        mEmptyView.setVisibility(View.GONE);
                    }
                });
    }

    public void bindView(TrainInfo job) {
        try {
            mJob = job;
            // Before initView creates the adapter only mJob is stored, and initView binds it
            // later.
            if (mAdapter != null) {
                // A missing or empty course list shows the empty hint. The adapter is cleared
                // in that case.
                if (job == null || job.getCourses() == null || job.getCourses().size() <= 0) {
                    mDatas = new ArrayList<>();
                    mAdapter.setData(mDatas);
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setTvHintText(R.string.ele_course_list_empty);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                else {
                    mEmptyView.setVisibility(View.GONE);

                    mDatas = filterCourses(job);
                    // Filtering can empty the list when no course is chosen. The adapter is then
                    // cleared.
                    if(mDatas == null || mDatas.isEmpty() ){
                        mDatas = new ArrayList<>();
                        mAdapter.setData(mDatas);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setTvHintText(R.string.ele_course_list_empty);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }else {
                        mAdapter.setData(mDatas);
                        // Target id and training info are set before the refresh because row
                        // binding reads both.
                        mAdapter.setTargetId(job.getItemId());
                        mAdapter.setTrainInfo(job);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Statuses -1, 0, 1 and 4 keep every course and return the training's own list. Any other
     * status keeps only courses whose user choose status is 1, e.g. status 2 with three courses of
     * which one is chosen yields a one-item list.
     */
    private List<CoursesItem> filterCourses(TrainInfo job) {
        List<CoursesItem> filterCourses;
        if(job.getEnrollStatus() == -1 || job.getEnrollStatus() == 0 || job.getEnrollStatus() ==1 || job.getEnrollStatus() == 4){
            filterCourses = job.getCourses();
        }  else {
            filterCourses = new ArrayList<>();
            for (CoursesItem courseItem : job.getCourses()) {
                if (courseItem.getUserChooseStatus() == 1) {
                    filterCourses.add(courseItem);
                }
            }
        }
        return filterCourses;
    }

    private void initView() {

        mRvList = (RecyclerView) findViewCall(R.id.rv_job_intro_course_list);

        mEmptyView = (EmptyView) findViewCall(R.id.ele_job_intro_course_empty);
        mEmptyView.setLayoutGravity(14);
        mEmptyView.setLayoutMargin(0,
                70, 0, 0);

        // Created with the activity so that row clicks can cast it to Activity.
        mAdapter = new CourseListRVAdapter4Train(getActivity());
        if (mJob != null) {
            bindView(mJob);
        }
        // 设置Adapter
        mDatas = new ArrayList<>();
        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);


        mRvList.setAdapter(mAdapter);
    }


    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_course_tab_title;
    }

    @Override
    public void onUpdate(TrainInfo result) {
        // A null result is ignored, so the previous list stays on screen.
        if (result != null) {
            try {
                bindView(result);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
