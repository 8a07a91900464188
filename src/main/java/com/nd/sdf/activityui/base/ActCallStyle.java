/*
 * Tells a task how to show progress and whether a collection result may toggle the no-data view.
 */
package com.nd.sdf.activityui.base;

public enum ActCallStyle {
    /**
     * 下拉刷新
     */
	CALL_STYLE_REFLASH,
    /**
     * 加载更多
     */
	CALL_STYLE_LOADMORE,
    /**
     * 提交数据
     */
	CALL_STYLE_SUBMIT,
    /**
     * 初始化时，显示菊花
     */
    CALL_STYLE_INIT,
	/**
	 * 检索数据
	 */
	CALL_STYLE_SEARCH,
	
    /**
     * 其他
     */
	CALL_STYLE_NONE
}
