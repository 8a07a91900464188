package com.nd.schoollife.ui.common.base.interfaces;

/**
 * 显示异步任务进度的视图
 */
public interface IProcessView4Task {
}
