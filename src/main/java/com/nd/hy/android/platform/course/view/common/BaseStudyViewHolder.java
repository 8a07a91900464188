/*
 * Base holder for rows of the study catalog list, and the home of the event-name strings that
 * catalog rows post and listen for. Its constructor calls onBindView with the item view straight
 * away, so view lookups happen once per holder. onPopulateView then fills those views for each
 * item the list shows. onViewDetachedFromWindow lets a holder hand back its item when its view
 * leaves the window.
 */
package com.nd.hy.android.platform.course.view.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 学习章节ViewHolder基类
 */
public abstract class BaseStudyViewHolder<T> extends RecyclerView.ViewHolder {

    //region const 一些事件名称常量
    /*
        UI驱动事件固定以EVENT_ON开头加动词，表示指令、操作或命令
        结果反馈事件固定以EVENT_AFTER开头加动词+时态名词，表示操作或指令触发后的结果
     */

    /** 下载资源 */
    public static final String EVENT_ON_DOWNLOAD_RESOURCE = "eOnDownloadResource";
    /** 即将打开一个在线资源，传递PlatformResource数据 */
    public static final String EVENT_ON_OPEN_RESOURCE = "eOnOpenResource";
    /** 即将关闭一个在线资源 */
    public static final String EVENT_ON_CLOSE_RESOURCE = "eOnCloseResource";
    /** 即将进入特殊模块，如讨论 */
    public static final String EVENT_ON_READY_RECORD_RESOURCE = "eOnReadyRecordResourceEx";
    /** 即将加载某个学习动态 */
    public static final String EVENT_ON_REFRESH_RECORD_RESOURCE = "eOnRefreshRecordResourceEx";
    /** 刷新目录 */
    public static final String EVENT_ON_REFRESH_RESOURCE = "eOnRefreshResource";
    /** 刷新课程信息 */
    public static final String EVENT_ON_REFRESH_COURSE_INFO = "eOnRefreshCourseInfo";

    public static final String EVENT_ON_NEXT_RESOURCE = "eOnNextResource";
    /** 记录学习资源 */
    public static final String EVENT_ON_RECORD_RESOURCE = "eOnRecordResource";
    public static final String EVENT_ON_RECORD_RESOURCE_EX = "eOnRecordResourceEx";

    /** 开始下载资源 */
    public static final String EVENT_AFTER_DOWNLOAD_RESOURCE = "eAfterDownloadResource";
    /** 打开了一个在线资源 */
    public static final String EVENT_AFTER_OPEN_RESOURCE = "eAfterOpenResource";
    /** 刷新课程信息完毕 */
    public static final String EVENT_AFTER_REFRESH_COURSE_INFO = "eAfterRefreshCourseInfo";

    /** 滚动到某个目录项或资源 */
    public static final String EVENT_SCROLL_POSITION = "eventscrollposition";
    /** 播放器全屏发生改变 */
    public static final String EVENT_PLAYER_SCREEN_SIZE_CHANGED = "eventPlayerFullScreenChanged";

    //endregion

    public BaseStudyViewHolder(View itemView) {
        // super must come first so that itemView is set before onBindView runs.
        super(itemView);
        // This runs inside the base constructor, before any subclass field initializer. A subclass
        // field written here must have no initializer, or the initializer would overwrite the
        // value set in onBindView.
        onBindView(itemView);
    }

    /**
     * Looks up child views of root once. Fields set here stay valid for every later onPopulateView
     * call on this holder.
     */
    public abstract void onBindView(View root);

    /**
     * May be called many times on the same recycled holder, so an implementation should set every
     * view state it relies on.
     */
    public abstract void onPopulateView(int position, CatalogListItem<T> item);

    /**
     * 当view从window detach时调用，返回Holder绑定的Item，默认返回null
     */
    public CatalogListItem<T> onViewDetachedFromWindow() {
        // Holders that keep no item return null. ResourceViewHolder returns the item stored in its
        // root view's tag.
        return null;
    }
}
