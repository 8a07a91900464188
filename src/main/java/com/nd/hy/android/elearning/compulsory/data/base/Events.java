/*
 * Collects string event names that stand for refreshing whole pages or single items, the task
 * head, red-dot and log-upload counts, and navigation. Only each value is compared, never the
 * constant's name; ELE_F_EVENT_REFRESH_HOME, for instance, holds a value without the ele_f_
 * prefix.
 */
package com.nd.hy.android.elearning.compulsory.data.base;

/**
 * 事件常量类
 * <p></p>
 */
public class Events {

	// 刷新页面所有数据
	public static final String ELE_F_DATA_CHANGE_REFRESH = "ele_f_data_change_refresh";
	// 刷新页面单条数据
	public static final String ELE_F_DATA_CHANGE_REFRESH_ITEM = "ele_f_data_change_refresh_item";
	// 刷新待完成任务列表单个item数
	public static final String ELE_F_REFRESH_TASK_ITEM = "ele_f_refresh_task_item";
	// 更新待完成页面头目数据
	public static final String ELE_F_REFRESH_TASK_HEAD = "ele_f_refresh_task_head";
	// 刷新已完成列表相关字段数据刷新
	public static final String ELE_F_REFRESH_TASKDETAIL_ITEM = "ele_f_refresh_taskdetail_item";
	public static final String ELE_F_LAND_BACK = "ele_f_land_back";
	// 设置本地保存的红点数量
	public static final String ELE_F_SET_RED_DOT = "ele_f_set_red_dot";
	// 设置log上传的数量
	public static final String ELE_F_SET_LOG_DATA = "ele_f_set_log_data";
	// 上传log之后刷新数量
	public static final String ELE_F_EVENT_REFRESH_HOME = "event_fresh_home";
	// 跳转到必修课列表
	public final static String ELE_F_GO_TO_ALL_COURSES = "ele_f_go_to_all_courses";

	public static final String ELE_F_RANK_LIST_UPDATED = "ele_f_rank_list_updated";
}
