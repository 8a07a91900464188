/*
 * Lists the event names that are posted and observed on the module's RxBus. A subscriber receives
 * an event only when its name matches one of these strings exactly, so publishers and subscribers
 * must use the same constant. All the values are distinct, so no two events share a name.
 */
package com.nd.hy.android.sdp.qa.constant;

/**
 * 问答Rxbus事件
 */
public class Events {

    public static final String EVENT_REFRESH_QA_LIST = "ele_qa_event_refresh_qa_list";  //刷新问题列表
    public static final String EVENT_RESTART_TAB_ACTIVITY = "ele_qa_restart_tab_activity"; //重启TabActivity
    public static final String LOGIN_SUCCESS_AND_REFRESH_DATE = "ele_qa_login_success_and_refresh_data"; //登录成功并刷新数据
    public static final String SUBMIT_QUESTION_SUCCESS = "submit_question_success"; //发表提问更新数据
    public static final String EDIT_QUESTION_SUCCESS = "edit_question_success";  //编辑提问更新数据
    public static final String SUBMIT_REPLY_SUCCESS = "submit_reply_success";  //发表回答更新数据
    public static final String EDIT_REPLY_SUCCESS = "edit_reply_success";  //编辑回答更新数据
    public static final String DELETE_REPLY_CONFIRM = "delete_reply_confirm";

    public static final String NOTIFY_QUESTION_LIST_UPDATE ="notify_question_list_update";
    public static final String OPERATION_EDIT_REPLY="operation_edit_reply";
    public static final String OPERATION_DELETE_QUESTION="operation_delete_question";
    public static final String OPERATION_DELETE_REPLY="operation_delete_reply";

}
