/*
 * Tells a finished task's handler whether its result came from a first load, refresh, load-more or
 * submit.
 */
package com.nd.schoollife.ui.common.task;

/**
 * 异步任务的调用方式：决定结果回来后界面如何处理（首次加载、刷新、加载更多、提交）
 */
public enum CallStyle {
    CALL_STYLE_NONE,
    CALL_STYLE_INIT,
    CALL_STYLE_REFLASH,
    CALL_STYLE_LOADMORE,
    CALL_STYLE_SUBMIT
}
