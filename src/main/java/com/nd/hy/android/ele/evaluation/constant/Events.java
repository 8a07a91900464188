/*
 * Holds event-name strings for submit success, refreshing after login, and telling the course
 * component to update evaluation data; only the login name carries a module prefix.
 */
package com.nd.hy.android.ele.evaluation.constant;

public class Events {


    /**
     * 提交评论成功
     */
    public static final String SUBMIT_EVALUATION_SUCCESS = "submit_evaluation_success";

    /**
     * 登陆后刷新数据
     */
    public static final String LOGIN_SUCCESS_AND_REFRESH_DATA = "ele_evaluation_login_success_and_refresh_data";

    /**
     * 通知课程组件更新评价信息
     */
    public static final String NOTIFY_COURSE_COMPONENT_UPDATE = "notify_course_component_update";

}
