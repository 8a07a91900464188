/*
 * Static setup for the course study module: initBase hands the given component to
 * CourseStudyComponent.Instance, and initMore starts the download manager in local service mode,
 * then registers one repository handler each for video, document and VR resources.
 */
package com.nd.hy.android.platform.course.core;

import android.content.Context;

import com.nd.hy.android.platform.course.core.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.core.download.StudyVRRepositoryHandler;
import com.nd.hy.android.platform.course.core.download.StudyVideoRepositoryHandler;
import com.nd.hy.android.platform.course.core.inject.CourseStudyComponent;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.service.ServiceType;

/**
 * 课程学习模块
 */
public class CourseStudyModule {

    /**
     * 课程自身的初始化操作
     */
    public static void initBase(CourseStudyComponent instance) {
        CourseStudyComponent.Instance.init(instance);
    }

    public static void initMore(Context context) {
        DownloadManager.init(context, ServiceType.LOCAL);
        // Handlers are keyed by the ResourceType constant's name, the same string DownloadHelper
        // passes as the repository type when it creates tasks.
        DownloadManager.getInstance().setRepositoryHandler(
                /** 视频资源 */
                ResourceType.VIDEO.name(), new StudyVideoRepositoryHandler());
        DownloadManager.getInstance().setRepositoryHandler(
                /** 文档资源 */
                ResourceType.DOCUMENT.name(), new StudyDocumentRepositoryHandler());
        DownloadManager.getInstance().setRepositoryHandler(
                /** vr资源 */
                ResourceType.VR.name(), new StudyVRRepositoryHandler());
    }
}
