/*
 * Shows a course's introduction from a CourseInfo: its title, resource counts, HTML description,
 * suitable crowd, rating and classmate counts, and an unlock panel. afterCreate registers with the
 * method bridge and a local exercise broadcast receiver, binds views and subscribes to the cached
 * store query; only when the restored isFirstCreat flag is still false does it also start a
 * network request. Both sources pass through observableCourse, which draws on the main thread and
 * sets isCourseShowed. onDestroyView unsubscribes everything held in mSubscriptions and
 * unregisters. refreshCourseInfo also pushes learn permission to the QA and evaluation configs and
 * passes the exam and QA fragment classes to the bridged ShowTabFragment method.
 */
package com.nd.hy.android.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.course.R;
import com.nd.hy.android.course.activity.CourseUserActivity;
import com.nd.hy.android.course.broadcast.ExerciseBroadCastReceiver;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.CourseInfoResolveUtil;
import com.nd.hy.android.course.utils.MapPlatformUtil;
import com.nd.hy.android.course.utils.MethodBrideUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.store.CourseInfoStore;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.qa.QaFragment;
import com.velsavan.android.richtext.RichTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * <p>
 * Title：课程简介Fragment
 * </p>
 * 
 */

public class CourseInfoFragment extends BaseCourseFragment implements CourseUnlockInfo.GoCourseListener {

    private static final String COURSE_ID = "course_id";

    /**
     * Restored flag; once true, afterCreate skips the network request, so a recreated fragment
     * draws from the cached query alone.
     */
    @Restore
    private boolean isFirstCreat;

    @Restore(COURSE_ID)
    private String courseId;

    /**
     * 课程信息
     */
    private CourseInfo mCourseInfo;

    /**
     * 是否课程已经显示
     */
    private boolean isCourseShowed;

    /**
     * Starts empty, so the first onResume with a non-empty user id counts as a change and posts
     * the QA refresh event.
     */
    @Restore
    private String mUserId = "";

    /**
     * Holds each subscription made by observableCourse so onDestroyView can unsubscribe it before
     * the views it writes to are gone.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();

    /**
     * Set by goCourse from the unlock panel and consumed by the next onResume, which then requests
     * network data once.
     */
    @Restore
    private boolean isGoCourse;

    /**
     * Null while unregistered; register creates it only when null, so a second register call does
     * not add a second receiver.
     */
    private ExerciseBroadCastReceiver exerciseBroadCastReceiver;

    private TextView mAccessCount;
    private TextView mCourseTitle;
    private FrameLayout mFlCourseUnlock;
    private LinearLayout mLlAccessCount;
    private LinearLayout mLlCourseAppraise;
    private LinearLayout mLlCourseAppraiseAccess;
    private LinearLayout mLlSuitableCrowd;
    private TextView mMessageCount;
    private RatingBar mRatingBar;
    private TextView mRatingScore;
    private TextView mResourceCountTv;
    private RichTextView mRtvCourseInfo;
    private CommonStateView mStateView;
    private TextView mTvSuitableCrowd;
    private LinearLayout mllRatingBar;
    private SwipeRefreshLayout srlMainRefresh;

    public static StudyTabItem createTabItem(String course_id) {
        Bundle args = new Bundle();
        args.putSerializable(COURSE_ID, course_id);
        StudyTabItem item = new StudyTabItem();
        item.setArguments(args);
        item.setFragmentClazz(CourseInfoFragment.class);
        item.setTitleResId(R.string.course_str_course_introduce);
        return item;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_course_info;
    }

    /**
     * Order matters: register comes first so the receiver exists when refreshCourseInfo sets its
     * course id, and findView must run before initListener and initView, which use the views.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Reset so that a cached result can draw into the freshly inflated views, even if an
        // earlier view had shown content.
        this.isCourseShowed = false;
        register();
        findView();
        initListener();
        initView();
        bindData();
        // The network request runs once per fragment state; the flag is restored, so a state
        // restore lands in the cache-only path.
        if (!isFirstCreat) {
            requestData();
            isFirstCreat = true;
        }
    }

    @Override
    public void onDestroyView() {
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        mSubscriptions.clear();
        unRegister();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compares the current user id with the last seen one; on a change, the QA module is told
        // to reload through the event bus.
        String changeUserId = UCManagerUtil.getUserId();
        if (!changeUserId.equals(mUserId)) {
            mUserId = changeUserId;
            EventBus.postEvent("ele_qa_login_success_and_refresh_data");
        }
        // Returning from the course after an unlock prompt reloads the course data, which can
        // change the unlock state.
        if (isGoCourse) {
            requestData();
            isGoCourse = false;
        }
    }

    private void register() {
        // Registers this instance's annotated methods, the exported requestData and the
        // @ReceiveEvents handlers, with the bridge.
        MethodBridge.registerAnnotatedClass(this);
        if (exerciseBroadCastReceiver == null) {
            exerciseBroadCastReceiver = new ExerciseBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Only these two exercise actions are delivered, and only through
            // LocalBroadcastManager, so only broadcasts sent within the app reach the receiver.
            intentFilter.addAction("ele.measure.ACTION_EXERCISE_ON_START");
            intentFilter.addAction("ele.measure.ACTION_EXERCISE_ON_SUBMIT");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(exerciseBroadCastReceiver, intentFilter);
        }
    }

    /**
     * Mirrors register; nulling the receiver lets a later register create and register a new one.
     */
    private void unRegister() {
        MethodBridge.unregisterAnnotatedClass(this);
        if (exerciseBroadCastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(exerciseBroadCastReceiver);
            exerciseBroadCastReceiver = null;
        }
    }

    /**
     * findViewById，初始化控件。
     */
    private void findView() {
        srlMainRefresh = findViewCall(R.id.srl_course_main_refresh);
        mResourceCountTv = findViewCall(R.id.tv_course_intro_include_content);
        mRtvCourseInfo = findViewCall(R.id.rtv_course_course_info);

        mStateView = findViewCall(R.id.ele_view_state);

        mCourseTitle = findViewCall(R.id.tv_course_course_title);
        mllRatingBar = findViewCall(R.id.ll_course_rating_bar);
        mRatingBar = findViewCall(R.id.rb_course_rating_bar);
        mRatingScore = findViewCall(R.id.tv_course_rating_score);
        mMessageCount = findViewCall(R.id.tv_course_message_num);

        mLlAccessCount = findViewCall(R.id.ll_course_available_access_count);
        mAccessCount = findViewCall(R.id.tv_course_available_access_count);

        mLlSuitableCrowd = findViewCall(R.id.ll_course_suitable_crowd);
        mTvSuitableCrowd = findViewCall(R.id.tv_course_suitable_crowd);

        mFlCourseUnlock = findViewCall(R.id.fl_course_unlock);

        mLlCourseAppraiseAccess = findViewCall(R.id.ll_course_appraise_access);
        mLlCourseAppraise = findViewCall(R.id.ll_course_appraise);
    }

    /**
     * 初始化监听器。
     */
    private void initListener() {
        mllRatingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAppraise();
            }
        });
        mLlAccessCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCourseUserActivity();
            }
        });

        // Retry from the failure view: show the loading state, then try the network again.
        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateView.showLoading();
                requestData();
            }
        });

        // 手动刷新
        srlMainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    private void bindData() {
        // Deferred so that the store query is built only at subscription time, on the io thread,
        // with the user id current at that moment.
        observableCourse(Observable.defer(new Func0<Observable<CourseInfo>>() {
            @Override
            public Observable<CourseInfo> call() {
                return queryCourseInfo();
            }

            public Observable<CourseInfo> queryCourseInfo() {
                return CourseInfoStore.get(CourseInfoFragment.this.courseId, UCManagerUtil.getUserId()).query();
            }
        }), false, isCourseShowed);
    }

    /**
     * 请求网络数据。
     */
    @ExportMethod(name = "com.nd.hy.android.course.fragment.CourseInfoFragment.requestData")
    private void requestData() {
        // Network source: its result always draws, and its failure can show the load-fail view.
        // Exported under this name so notifyCourseComponentUpdate can call it through the bridge.
        observableCourse(CourseInfoStore.get(this.courseId, UCManagerUtil.getUserId()).network(), true, isCourseShowed);
    }

    /**
     * 初始化控件。
     */
    private void initView() {
        // Initial state: the refresh layout is hidden behind the state view, and the optional
        // sections stay hidden until refreshCourseInfo and refreshModulSetting decide to show
        // them.
        srlMainRefresh.setProgressBackgroundColorSchemeResource(R.color.ele_cs_refresh_background);
        srlMainRefresh.setColorSchemeResources(R.color.ele_cs_refresh_color_scheme);
        mStateView.setLodingFailClickString();
        srlMainRefresh.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);

        mLlSuitableCrowd.setVisibility(View.GONE);
        mLlCourseAppraiseAccess.setVisibility(View.GONE);
        mLlCourseAppraise.setVisibility(View.GONE);
        mLlAccessCount.setVisibility(View.GONE);
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread, so every view update below
     * runs on the UI thread. Example: cache arrives first and draws, then network arrives and
     * redraws; if network arrives first, the later cache result is ignored.
     */
    private void observableCourse(Observable<CourseInfo> obsevable, final boolean isNetwork,
            final boolean isCourseShowed) {
        Subscription subscription = obsevable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CourseInfo>() {
                    @Override
                    public void call(CourseInfo courseInfo) {
                        handleCourseInfo(courseInfo);
                    }

                    public void handleCourseInfo(CourseInfo courseInfo) {
                        // The spinner is stopped on every result, including a null one.
                        srlMainRefresh.setRefreshing(false);
                        if (courseInfo != null) {
                            // A cached result draws only if nothing has been shown when it
                            // arrives, so a late cache reply cannot overwrite network data. A
                            // null result changes nothing but stops the refresh spinner.
                            if (isNetwork || !CourseInfoFragment.this.isCourseShowed) {
                                mCourseInfo = courseInfo;
                                showContent();
                                refreshCourseInfo(courseInfo);
                                CourseInfoFragment.this.isCourseShowed = true;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleCourseInfoError(throwable);
                    }

                    // Cache errors only stop the spinner; a network error shows the failure view
                    // only when nothing has been shown, so existing content stays visible.
                    public void handleCourseInfoError(Throwable throwable) {
                        srlMainRefresh.setRefreshing(false);
                        if (isNetwork) {
                            if (!CourseInfoFragment.this.isCourseShowed) {
                                mStateView.showLoadFail();
                            }
                        }
                    }
                });
        // Tracked so onDestroyView can unsubscribe it.
        mSubscriptions.add(subscription);
    }

    private void refreshCourseInfo(CourseInfo courseInfo) {
        // Both the QA enrollment flag and the evaluation permission come from the same isCanLearn
        // check; the sticky post lets evaluation subscribers registered later still receive the
        // refresh event.
        EleQaConfig.getInstance().setEnrolled(CourseInfoResolveUtil.isCanLearn(courseInfo));
        EleEvaluationConfig.getInstance().setCanUserEvaluate(CourseInfoResolveUtil.isCanLearn(courseInfo));
        EventBus.postEventSticky("ele_evaluation_login_success_and_refresh_data");
        // The receiver is null after unRegister; otherwise it is given this course's id on each
        // refresh.
        if (exerciseBroadCastReceiver != null) {
            exerciseBroadCastReceiver.setCourseId(courseInfo.getId());
        }
        String courseTitle = courseInfo.getTitle();
        String userSuit = courseInfo.getUserSuit();
        String description = courseInfo.getDescription();
        mCourseTitle.setText(courseTitle);

        mResourceCountTv.setText(buildCourseLearnContent(courseInfo));
        // An empty description shows a placeholder string; otherwise the text is rendered as HTML.
        if (StringUtil.isEmpty(description)) {
            mRtvCourseInfo.setText(R.string.course_description_empty);
        } else {
            mRtvCourseInfo.setHtmlFromString(description);
        }
        refreshModulSetting(courseInfo);

        if (StringUtil.isEmpty(userSuit)) {
            mLlSuitableCrowd.setVisibility(View.GONE);
        } else {
            mLlSuitableCrowd.setVisibility(View.VISIBLE);
            mTvSuitableCrowd.setText(userSuit);
        }
        // The unlock panel appears for sequential courses or a positive unlock type. Old children
        // are removed first so that repeated refreshes (cache, then network) do not stack panels,
        // and this fragment listens for goCourse.
        if (courseInfo.getSequential() || courseInfo.getUnlockType() > 0) {
            if (mFlCourseUnlock.getChildCount() > 0) {
                mFlCourseUnlock.removeAllViews();
            }
            CourseUnlockInfo courseDeblockInfo = new CourseUnlockInfo(getActivity(), courseInfo);
            courseDeblockInfo.setGoCourseListener(this);
            mFlCourseUnlock.addView(courseDeblockInfo.getView());
            mFlCourseUnlock.setVisibility(View.VISIBLE);
        } else {
            mFlCourseUnlock.setVisibility(View.GONE);
        }
        // 插入课程考试入口
        int examCount = courseInfo.getExamCount();
        // Runs on every drawn result, so the bridge call with the exam fragment class repeats for
        // each cache and network refresh when there are exams.
        if (examCount != 0) {
            Bundle examBundle = new Bundle();
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseExamFragment.class, examBundle);
        }

    }

    /**
     * Reads three module flags, "evaluate", "classmate" and "faq". The shared container is shown
     * when either of the first two is on. Example: evaluate off and classmate on gives a visible
     * container, a hidden rating block and a shown access count.
     */
    private void refreshModulSetting(CourseInfo courseInfo) {
        List<CourseInfo.ModulSetting> modulSettings = courseInfo.getModulSettings();
        boolean isShowAppraise = 
                MapPlatformUtil.isModulSettingEnabled(modulSettings, "evaluate");
        boolean isShowAvailable = 
                MapPlatformUtil.isModulSettingEnabled(modulSettings, "classmate");
        boolean isShowFag = 
                MapPlatformUtil.isModulSettingEnabled(modulSettings, "faq");
        if (isShowAppraise || isShowAvailable) {
            mLlCourseAppraiseAccess.setVisibility(View.VISIBLE);
            if (isShowAppraise) {
                mLlCourseAppraise.setVisibility(View.VISIBLE);
                float avgStar = courseInfo.getAppraiseAvgStar();
                int totalNumber = courseInfo.getAppraiseTotalNumber();
                mRatingBar.setRating(avgStar);
                mRatingScore.setText(String.valueOf(avgStar));
                mMessageCount.setText(String.valueOf(totalNumber));
            } else {
                mLlCourseAppraise.setVisibility(View.GONE);
            }
            if (isShowAvailable) {
                mLlAccessCount.setVisibility(View.VISIBLE);
                int accessCount = courseInfo.getAvailableAccessCount();
                mAccessCount.setText(String.valueOf(accessCount));
            } else {
                mLlAccessCount.setVisibility(View.GONE);
            }
        } else {
            mLlCourseAppraiseAccess.setVisibility(View.GONE);
        }
        // With FAQ enabled, the course id is passed as both target and custom id, with the course
        // type and title, to the bridged ShowTabFragment method together with QaFragment.
        if (isShowFag) {
            Bundle bundle = new Bundle();
            bundle.putString("target_id", courseId);
            bundle.putString("course_name", courseInfo.getTitle());
            bundle.putString("custom_id", courseId);
            bundle.putString("custom_type", "business_course");
            bundle.putSerializable("course_info_map", null);
            bundle.putBoolean("is_from_course", true);
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", QaFragment.class, bundle);
        }
    }

    private void showContent() {
        srlMainRefresh.setVisibility(View.VISIBLE);
        mStateView.showContent();
    }

    /**
     * Joins a formatted fragment for each nonzero count, for videos, documents, exercises and
     * exams, in that order. Example: 3 videos, 0 documents, 2 exercises and 0 exams append two
     * fragments. When all four counts are zero, the no-resource string is used instead.
     */
    private String buildCourseLearnContent(CourseInfo courseInfo) {
        String resource = "";
        int videoCount = courseInfo.getVideoCount();
        int documentCount = courseInfo.getDocumentCount();
        int exerciseCount = courseInfo.getExerciseCount();
        int examCount = courseInfo.getExamCount();
        StringBuilder stringBuilder = new StringBuilder();
        if (videoCount == 0 && documentCount == 0 && exerciseCount == 0 && examCount == 0) {
            resource = getString(R.string.course_public_course_no_resource);
        } else {
            if (videoCount != 0) {
                stringBuilder.append(String.format(getString(R.string.course_intro_include_learn_video), videoCount));
            }
            if (documentCount != 0) {
                stringBuilder.append(String.format(getString(R.string.course_intro_include_learn_doc), documentCount));
            }
            if (exerciseCount != 0) {
                stringBuilder.append(String.format(getString(R.string.course_intro_include_learn_exercise),
                        exerciseCount));
            }
            if (examCount != 0) {
                stringBuilder
                        .append(String.format(getString(R.string.course_intro_include_learn_exame), examCount));
            }
            // Reached only with at least one nonzero count, so the builder is never empty here;
            // the last character of the joined text is dropped.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        }

        return resource;
    }

    /**
     * 去评价.
     */
    private void goAppraise() {
        // Does nothing until course data has arrived. It sets the evaluation permission again from
        // the current course before opening the evaluation screen.
        if (mCourseInfo != null) {
            CourseAnalyticsUtil.ele2CourseEvacheck();
            String courseId = mCourseInfo.getId();
            Bundle bundle = new Bundle();
            bundle.putString("target_id", courseId);
            bundle.putString("custom_id", courseId);
            bundle.putString("custom_type", "business_course");
            EleEvaluationConfig.getInstance().setCanUserEvaluate(CourseInfoResolveUtil.isCanLearn(mCourseInfo));
            ContainerActivity.start(getActivity(), MenuFragmentTag.EvaluationFragment, bundle);
        }
    }

    /**
     * 开启所有学员Activity.
     */
    private void startCourseUserActivity() {
        // Does nothing before course data arrives; it opens the classmates screen with the id from
        // the loaded course.
        if (mCourseInfo != null) {
            String courseId = mCourseInfo.getId();
            Context context = getActivity();
            Intent intent = new Intent(context, CourseUserActivity.class);
            intent.putExtra(COURSE_ID, courseId);
            context.startActivity(intent);
        }
    }

    /**
     * 课程是否已经显示
     */
    public boolean isCourseShowed() {
        return isCourseShowed;
    }

    /**
     * Clears the sticky event first so that it is not delivered again, then calls the helper's
     * refreshCourseInfo.
     */
    @ReceiveEvents(name = { "ele_qa_event_refresh_qa_list" })
    private void refreshQaList() {
        EventBus.clearStickyEvents("ele_qa_event_refresh_qa_list");
        MethodBrideUtil.refreshCourseInfo();
    }
    
    @ReceiveEvents(name = "notify_course_component_update")
    private void notifyCourseComponentUpdate() {
        // Reaches requestData through its exported bridge name rather than by a direct call.
        MethodBridge.call("com.nd.hy.android.course.fragment.CourseInfoFragment.requestData");
    }
    
    // 课程解锁
    @Override
    public void goCourse() {
        // Only records the request; the reload itself happens in onResume.
        isGoCourse = true;
    }
    
}
