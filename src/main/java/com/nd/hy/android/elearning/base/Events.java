/*
 * Names the event-bus topics the study module posts and subscribes to, as string constants. It
 * also holds a private EventBus instance that clearStickyEvents works on. Subscribers match on the
 * string value, so each value must stay unique; every value listed here currently is.
 */
package com.nd.hy.android.elearning.base;

import com.nd.hy.android.commons.bus.EventBus;

/**
 * AppFactory 事件定义<br/>
 * 所有的事件都是公用的<br/>
 * 这里不考虑拆分问题
 */
public class Events {

    private static final EventBus BUS = new EventBus();

    /**
     * ElearningStudy.init posts this as a sticky event once its background setup ends, whether or
     * not it succeeded. A subscriber registering afterwards still receives it.
     */
    public static final String AFTER_INDUSTRYEDUAPP_INIT = "afterIndustryEduAppInit"; // 产教cms相关初始化完成事件

    /**
     * Clears sticky events on the bus held in this class, for each name passed in.
     */
    public static void clearStickyEvents(String... eventNames) {
        BUS.clearStickyEvents(eventNames);
    }

    public static final String STUDY_EXERCISE_CALLBACK = "studyExerciseCallback";

    public static final String EVENT_QA_REVISE_QUESTION_DESCRIPTION_SUCCEEDED = "event_qa_revise_question_description_succeed";

    public static final String EVENT_QA_REVISE_REPLY_DESCRIPTION_SUCCEEDED = "event_qa_revise_reply_description_succeed";

    public static final String EVENT_CLOSE_COURSE_STUDY_ACTIVITY = "event_close_course_study_activity";


    public static final String EVENT_UPDATE_INTRO_VIEW = "event_update_intro_view";

    public static final String EVENT_TRAIN_INFO_UPDATE = "event_train_info_update";
    //云课程企业推荐，招募成功
    public static final String EVENT_CLOUD_COURSE_DO_ENROLL = "event_cloud_course_do_enroll";
    //公共课程，招募成功
    public static final String EVENT_PUBLIC_COURSE_DO_ENROLL = "event_public_course_do_enroll";
    //搜索删除搜索历史关键词
    public static final String EVENT_DEL_ITEM_KEYWORD_HISTORY = "event_del_item_keyword";

    public static final String EVENT_SEARCH_MORE = "event_search_more";
    //打开搜索列表
    public static final String  EVENT_OPEN_SEARCH_ITEM = "event_open_search_item";
    //单课程
    public static final String  EVENT_SINGLE_COURSE = "event_single_course";

    public static final String  EVENT_REQUEST_COURSE = "event_request_course";

    public static final String  EVENT_CLOSE_MINI_EXERCISE = "closeMiniExercise";
    /**
     * 新的练习结束后，你一般都需要 notify 一下更新最高成绩
     * 这个时候你应该使用该 event
     */
    public static final String  EXERCISE_BEST_SCORE_UPDATE = "exercise_best_score_update";
    /**
     * 课堂通过过滤课程，进入下一级界面
     */
    public static final String QUIZ_ITEM_FILTER_COURSE = "quiz_item_filter_course";


    /**
     * 课堂应用 切换 课堂内 课堂列表与详情的碎片
     */
    public static final String SWAP_TAB_FRAGMENT = "swapTabFragment";

    public static final String USER_LOGIN_SUCCESS = "aucUserLoginSuccess";

    /**
     * 课堂应用  修改培训班 和  该课程关联的实物报名 一起报名的实物课程成功后,提示修改报名信息的fragment,通知个人信息fragment选中道具课程
     */
    public static final String SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_APPLY_FRG = "saveTrain2CourseApplySuccessNotifyApplyFrg";

    // 云课程报名成功，之后的一些ui更新等
    public static final String EVENT_CHANGE_COURSE_ENROLL_STATE = "event_change_course_enroll_state";

    // 被培训班退班时，之后的一些ui更新等
    public static final String EVENT_TRAIN_CANCLE_ENROLL = "event_train_cancle_enroll";

    public static final String EVENT_MYSTUDYREFRESH = "event_mystudy_refresh";

    public static final String EVENT_FORCE_STUDY_UPDATE_COURSE_INFO = "event_force_study_update_course_info";

    /**
     * When adding an event, keep its value distinct from every value above; a duplicate would
     * deliver one screen's event to another's subscriber.
     */
    public static final String EVENT_REFRESH_HOME = "event_fresh_home";
}
