package com.nd.hy.android.elearning.compulsory.data.base;

/**
 * bundle参数key集合
 * <p/>
 */
public class BundleKey {

    // 任务类型
    public static final String KEY_TASK_TYPE = "task_type";

    //评估类型
    public static final String KEY_REPORT_TYPE = "report_type";

    // 用户课程进度是否有更新、需要弹出提示
    public static final String KEY_USER_STUDY_TASK_TOALERT = "key_user_study_task_toalert";

    // 个人排名是否发生变化, 作为bundle的key
    public static final String ALL_TASK_RANK_CHANGE_INFO = "all_task_rank_change_info";

    // 是否是获得单个任务排名
    public static final String IS_SINGLE_TASK_RANK = "is_single_task_rank";
}
