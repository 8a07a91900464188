/*
 * Holds the event names used on the course EventBus. ResourceViewHolder posts
 * EVENT_ON_OPEN_RESOURCE with the tapped PlatformResource as its payload. The other keys cover
 * closing, advancing to and downloading resources, completion notices and player full-screen
 * changes.
 */
package com.nd.hy.android.platform.course.core.views.common;

public interface StudyEvents {
    // 用户从Activity内的资源列表点击请求打开资源
    String EVENT_ON_OPEN_RESOURCE = "com.nd.hy.android.platform.course.OnOpenResource";

    String EVENT_ON_CLOSE_RESOURCE = "com.nd.hy.android.platform.course.OnCloseResource";

    String EVENT_ON_NEXT_RESOURCE = "com.nd.hy.android.platform.course.OnNextResource";

    String EVENT_ON_DOWNLOAD_RESOURCE = "com.nd.hy.android.platform.course.OnDownloadResource";

    // 资源打开之后的事件通知
    String EVENT_AFTER_OPEN_RESOURCE = "com.nd.hy.android.platform.course.AfterOpenResource";

    // 课程刷新完成的时候通知
    String EVENT_AFTER_REFRESH_COURSE_INFO = "com.nd.hy.android.platform.course.AfterRefreshCourseInfo";

    // 目录刷新完成的时候通知
    String EVENT_AFTER_REFRESH_CATALOG = "com.nd.hy.android.platform.course.AfterRefreshCatalog";

    // 播放器的全屏事件
    String EVENT_PLAYER_SCREEN_SIZE_CHANGED = "com.nd.hy.android.platform.course.PlayerFullScreenChanged";

}
