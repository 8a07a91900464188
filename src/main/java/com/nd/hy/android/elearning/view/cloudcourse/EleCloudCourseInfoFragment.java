/*
 * Fills the course-introduction tab with resource counts, pass conditions, the detail text and a
 * rating summary. createTabItem packs the course and the target id into arguments, which
 * afterCreate reads before looking up views through the host activity. On each resume initLoader
 * restarts the course-info and rating loaders for the current user, and requestAllInfo then asks
 * the course service for the course info and the rating list. The loader callbacks bind views,
 * post the course through the EventBus and feed ratings to the rating manager, while the service
 * callbacks only handle empty results and errors. Two bus events trigger enrolment and switch to
 * single-course mode.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.rating.EleIntroViewRatingManager;
import com.nd.hy.android.elearning.view.rating.IntroViewRatingData;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;

import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * 类描述:课程介绍二级Tab
 */
public class EleCloudCourseInfoFragment extends BaseEleFragment{
    private TextView mResourceCountTv;
    private TextView mPassConditionDescTv;
    private TextView mDescriptionTv;
    private TextView mLoadingHint;
    private TextView tv_singlecourse_name;
    private TextView tv_learn_condition_tab;
    /**
     * Stays null when the arguments carry no course; initLoader then skips both loaders, and
     * requestCloudCourseInfo leaves the loading view up.
     */
    private String mCourseId;
    /**
     * Defaults to an empty string in afterCreate, and an empty value also makes
     * requestCloudCourseInfo stop early.
     */
    private String mTargetId;
    private RelativeLayout mLoadingView;
    /**
     * Set by the single-course event; bindCourseView reads it to decide whether to show the course
     * name.
     */
    private boolean isSingleCourse = false;
    private EleCloudCourseInfo mCloudCourseInfo;
    private String mUserId; // 登录用户的ID
    private EmptyView mEmptyView;

    /**
     * Generated once per class, giving the two loaders distinct ids so restarting one leaves the
     * other alone.
     */
    private static final int LOAD_ID_CLOUD_COURSE_INFO = genLoaderId();
    private static final int LOAD_ID_RATING_LIST = genLoaderId();
    private EleIntroViewRatingManager mRatingManager;
    private View mRatingView;

    /**
     * The keys course and target_id must match the ones afterCreate reads. A null intentTargetId
     * is stored as null, and afterCreate's getString with a default turns it into an empty string.
     */
    public static StudyTabItem createTabItem(PlatformCourseInfo courseInfo, String intentTargetId){
        Bundle args =  new Bundle();
        StudyTabItem studyTabItem = null;
        args.putSerializable("course",courseInfo);
        args.putString("target_id", intentTargetId);
        studyTabItem = new StudyTabItem();
        studyTabItem.setArguments(args);
        studyTabItem.setFragmentClazz(EleCloudCourseInfoFragment.class);
        studyTabItem.setTitleResId(R.string.ele_str_course_introduce);
        return studyTabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // The fragment must have arguments, as set by createTabItem; without them this line
        // throws.
        PlatformCourseInfo playCourseInfo = (PlatformCourseInfo)arg.getSerializable("course");
        if(playCourseInfo != null) {
            mCourseId = playCourseInfo.getCourseId();
        }
        mTargetId = arg.getString("target_id", "");
        // Views are found through the activity, so the fragment layout must already be in the
        // activity's view tree at this point.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader runs before the service requests. The requests are sent on every resume, but
        // the loaders restart only when initLoader's check passes.
        initLoader();
        requestAllInfo();
    }
    
    private void requestAllInfo(){
        requestCloudCourseInfo();
        requestRatingItems();
    }


    private void initLoader() {
        try {
            // Restarts the loaders only when there is a course id and the user id check passes. It
            // then caches the user id, so the check can skip the restart on a later resume.
            if (!TextUtils.isEmpty(mCourseId) && (mUserId == null || mUserId != BaseEleDataManager.getUserId())) {
                mUserId = BaseEleDataManager.getUserId();
                getLoaderManager().restartLoader(LOAD_ID_CLOUD_COURSE_INFO, null, EleLoaderFactory.createCloudCourseInfoLoader(mUserId,
                        mCourseId, new IUpdateListener<EleCloudCourseInfo>() {
                            @Override
                            public void onUpdate(EleCloudCourseInfo info) { bindCourseInfo(info); }

                            private void bindCourseInfo(EleCloudCourseInfo info) {
                                if (info != null) {
                                    try {
                                        mCloudCourseInfo = info;
                                        bindCourseView(info);
                                        // Posted sticky so subscribers that register later still
                                        // receive the latest course for the enroll state; the logo
                                        // url goes out as a normal event.
                                        EventBus.postEventSticky("event_change_course_enroll_state", info);
                                        EventBus.postEvent("event_request_course", info.getLogoUrl());
                                        // Hides the empty view once data arrives, undoing the
                                        // empty state that requestCloudCourseInfo sets for a null
                                        // result.
                                        mEmptyView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }));

                // Rating-list loader for the same user and course; each result replaces the items
                // in the rating view.
                getLoaderManager().restartLoader(LOAD_ID_RATING_LIST, null, EleLoaderFactory.createRatingListLoader(mUserId,
                        mCourseId, "channel_course", 1, new IUpdateListener<EleTrainingRatingListFromCloud>() {
                            @Override
                            public void onUpdate(EleTrainingRatingListFromCloud ratingListFromCloud) { bindRatingList(ratingListFromCloud); }

                            private void bindRatingList(EleTrainingRatingListFromCloud ratingListFromCloud) {
                                if (ratingListFromCloud != null) {
                                    try {
                                        mRatingManager.changeRatingListView(ratingListFromCloud.getRatingItems());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both the target id and the course id; without either it shows the loading view and
     * sends nothing. A non-null result is not bound here, since the views are filled from the
     * loader callback; only a null result switches to the empty view with the intro-empty hint.
     */
    private void requestCloudCourseInfo(){
        if (TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mCourseId)) {
            mLoadingView.setVisibility(View.VISIBLE);
            return;
        }
        bindLifecycle(getDataLayer().getCourseService().getCloudCourseInfo(ElearningDataModule.PLATFORM.getProjectId(), mCourseId))
                .subscribe(new Action1<EleCloudCourseInfo>() {
                    @Override
                    public void call(EleCloudCourseInfo courseInfo) { handleCourseInfo(courseInfo); }

                    private void handleCourseInfo(EleCloudCourseInfo courseInfo) {
                        if (courseInfo == null){
                            mEmptyView.setTvHintText(R.string.ele_course_intro_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) { handleError(throwable); }

                    // On error the loading view stays visible, and its hint shows the throwable's
                    // message alongside the snack bar.
                    private void handleError(Throwable throwable) {
                        showSnackBar(throwable);
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingHint.setText(throwable.getMessage());
                    }
                });
    }

    /**
     * Observer for the rating request. A failure shows a toast, and received lists go to
     * onRatingListReceived, while the rating view itself is updated by the loader callback in
     * initLoader.
     */
    private Observer<EleTrainingRatingListFromCloud> mRatingListObserver = new Observer<EleTrainingRatingListFromCloud>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
        }

        @Override
        public void onNext(EleTrainingRatingListFromCloud ratingListFromCloud) {
            onRatingListReceived(ratingListFromCloud);
        }

        private void onRatingListReceived(EleTrainingRatingListFromCloud ratingListFromCloud) {

        }
    };

    private void requestRatingItems() {

        // Unlike requestCloudCourseInfo, this sends the request without checking that mCourseId is
        // set.
        bindLifecycle(getDataLayer().getCourseService().fetchCourseRatingList(ElearningDataModule.PLATFORM.getProjectId(), mCourseId, 0, 5, null, 1)).subscribe(mRatingListObserver);
    }

    /**
     * Runs when the event_cloud_course_do_enroll bus event arrives. Any non-null result triggers a
     * fresh course-info request, and the success toast appears only when the status equals
     * success_enroll. Errors show a snack bar and nothing is retried.
     */
    @ReceiveEvents(name = {"event_cloud_course_do_enroll"})
    private void doCourseEnroll(){
        bindLifecycle(getDataLayer().getCourseService().publicCourseEnroll(ElearningDataModule.PLATFORM.getProjectId(), mCourseId))
                .subscribe(new Action1<ElePublicCourseEnrollResult>() {
                    @Override
                    public void call(ElePublicCourseEnrollResult courseInfo) { handleEnrollResult(courseInfo); }

                    private void handleEnrollResult(ElePublicCourseEnrollResult courseInfo) {
                        if (courseInfo != null) {
                            if (courseInfo.getEnrollStatus().equals("success_enroll")) {
                                ToastUtil.toast(R.string.ele_public_course_enroll_success);
                            }
                            requestCloudCourseInfo();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) { handleEnrollError(throwable); }

                    private void handleEnrollError(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * The whole binding sits inside a try: any exception, such as a null resource list or a
     * non-numeric type, shows the loading view with the data-error hint. A course whose item id is
     * null only sets the no-data hint.
     */
    private void bindCourseView(EleCloudCourseInfo courseInfo){
        try {
            if(courseInfo != null && courseInfo.getItemId() != null){
                if(courseInfo.getLastLearnResource() != null){
                    PlatformResource resource = new PlatformResource();
                    resource.setResourceId(String.valueOf(courseInfo.getLastLearnResource().getId()));
                    // Posts the last learned resource id so listeners can refresh the record for
                    // that resource.
                    EventBus.postEvent("eOnRefreshRecordResourceEx", resource);
                }
                // 资源个数信息
                if(mResourceCountTv != null) {
                    int videoCount = 0, docCount = 0, exciseCount = 0;
                    List<ResourcesItem> resourcesItems = courseInfo.getResources();
                    for (ResourcesItem resourcesItem : resourcesItems) {
                        // Types 1, 2 and 3 fill videoCount, docCount and exciseCount, and other
                        // types are ignored. Each entry assigns rather than adds, so a later entry
                        // of the same type replaces an earlier count.
                        switch (Integer.parseInt(resourcesItem.getType())) {
                            case 1:
                                videoCount = resourcesItem.getCount();
                                break;
                            case 2:
                                docCount = resourcesItem.getCount();
                                break;
                            case 3:
                                exciseCount = resourcesItem.getCount();
                                break;
                            default:
                                break;
                        }
                    }
                    mResourceCountTv.setText(TextUtil.buildCourseLearnContent(getActivity(), videoCount, docCount, exciseCount));
                }
                // 学习条件的描述信息
                if(mPassConditionDescTv != null) {
                    if (courseInfo.getPassCondition() != null){
                        TextUtil.setTextView(getActivity(), mPassConditionDescTv, courseInfo.getPassCondition().getDescription());
                    } else {
                        // A missing pass condition shows the empty-data text instead.
                        mPassConditionDescTv.setText(getString(R.string.ele_empty_data));
                    }
                }

                // 详细内容
                if(mDescriptionTv != null) {
                    TextUtil.setTextView(getActivity(), mDescriptionTv, courseInfo.getDescription());
                }

                mRatingManager.changeRatingOuterView(IntroViewRatingData.convertFromCloudCourseInfo(courseInfo));

                // The loading view is hidden only after the fields above have bound without an
                // exception.
                mLoadingView.setVisibility(View.GONE);

                // The name shows only in single-course mode. If the single-course event arrives
                // after binding, the name appears on the next bind.
                if(tv_singlecourse_name != null && isSingleCourse) {
                    TextUtil.setTextView(getActivity(), tv_singlecourse_name, courseInfo.getTitle());
                    tv_singlecourse_name.setVisibility(View.VISIBLE);
                }
            }else{
                if(mLoadingHint != null) {
                    mLoadingHint.setText(getString(R.string.ele_no_data));
                }
            }
        }catch (Exception e){
            if(mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            if(mLoadingHint != null) {
                mLoadingHint.setText(getString(R.string.ele_data_error));
            }
            e.printStackTrace();
        }

    }

    @ReceiveEvents(name = {"event_single_course"})
    private void onSingleCourseInfoUpate(String eventname){
        // Hides the resource count and the learn-condition tab right away; the flag also lets
        // later binds show the course name.
        isSingleCourse = true;
        if(mResourceCountTv != null) {
            mResourceCountTv.setVisibility(View.GONE);
        }
        if (tv_learn_condition_tab != null) {
            tv_learn_condition_tab.setVisibility(View.GONE);
        }
    }


    private void initView(){
        mResourceCountTv = (TextView) getActivity().findViewById(R.id.tv_course_intro_include_content);
        mPassConditionDescTv = (TextView) getActivity().findViewById(R.id.tv_course_intro_pass_way_description);
        mDescriptionTv = (TextView) getActivity().findViewById(R.id.tv_course_intro_detail);
        mLoadingView = (RelativeLayout) getActivity().findViewById(R.id.re_ele_wait);
        mLoadingHint = (TextView) getActivity().findViewById(R.id.course_intro_sub_loading_hint);
        // Starts visible and is hidden by bindCourseView once data binds. Several methods use
        // mLoadingView directly, so the layout must provide it.
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView = (EmptyView)getActivity().findViewById(R.id.ele_course_intro_sub_empty);
        // The rating area, the course name and the condition tab are looked up with findViewCall.
        // The rating manager wraps the rating view and receives both the summary and the rating
        // items.
        mRatingView = findViewCall(R.id.ele_course_intro_sub_rating);
        mRatingManager = new EleIntroViewRatingManager(getActivity(), mRatingView, 3);
        tv_singlecourse_name = findViewCall(R.id.tv_singlecourse_name);
        tv_learn_condition_tab = findViewCall(R.id.learn_condition_tab);
    }

}
