/*
 * Static setup entry points for the course study module. initBase builds the Dagger component,
 * stores it as the shared AppComponent instance and initializes the data layer with the client
 * config. The base activities and fragments inject their data layer from that component in their
 * constructors, so initBase has to run before they are created. initMore starts the download
 * manager and registers handlers for video and document resources. The deprecated init does both
 * steps, using a platform config. The exam and exercise calls hand an implementation to a
 * singleton proxy, and the getters return that same proxy.
 */
package com.nd.hy.android.platform.course.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.platform.course.data.CourseDataLayerManager;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.data.protocol.IPlatformConfig;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.inject.DaggerProAppComponent;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.exercise.ExamAbstractImpl;
import com.nd.hy.android.platform.course.view.player.exercise.ExamImplProxy;
import com.nd.hy.android.platform.course.view.player.exercise.ExerciseAbstractImpl;
import com.nd.hy.android.platform.course.view.player.exercise.ExerciseImplProxy;

/**
 * @description  课程学习模块
 */
public class CourseStudyModule {

    /**
     * 初始化CourseStudyModule
     * @param platformConfig IPlatformConfig
     * @deprecated 请使用 {@link #initBase(Context, IClientConfig)}
     * {@link #initMore(Context)}
     * 来进行初始化
     */
    @Deprecated()
    public static void init(@NonNull final Context context,@NonNull final IPlatformConfig platformConfig){
        // Builds a fresh component and registers it before the data layer is set up, so that
        // injection in the base screens can find it.
        final AppComponent instance = DaggerProAppComponent.builder().build();
        AppComponent.Instance.init(instance);
        // Uses the IPlatformConfig overload of CourseDataLayerManager.init, while initBase uses
        // the IClientConfig overload.
        CourseDataLayerManager.init(platformConfig);
        initMore(context);
    }

    /**
     * 初始化CourseStudyModule,基础
     * @param platformConfig IClientConfig
     */
    public static void initBase(@NonNull final Context context,@NonNull final
    IClientConfig platformConfig){
        final AppComponent instance = DaggerProAppComponent.builder().build();
        AppComponent.Instance.init(instance);
        CourseDataLayerManager.init(platformConfig);
    }

    /**
     * 下载模块初始化
     */
    public static void initMore(final Context context){
        // DownloadManager.init must come before getInstance(), because the handlers below are
        // registered on that instance.
        DownloadManager.init(context);
        // Handlers are keyed by the enum constant's declared name, here "VIDEO" and then
        // "DOCUMENT".
        DownloadManager.getInstance().setRepositoryHandler(ResourceType.VIDEO.name(), new
                StudyVideoRepositoryHandler());
        DownloadManager.getInstance().setRepositoryHandler(ResourceType.DOCUMENT.name(), new
                StudyDocumentRepositoryHandler());
    }

    /**
     * 初始化考试模块
     */
    public static void initExamModule(final Context context,final ExamAbstractImpl examImpl){
        // Forwards the context and implementation to the singleton proxy that getExamImplProxy
        // returns.
        ExamImplProxy.getInstance().init(context, examImpl);
    }

    public static ExamImplProxy getExamImplProxy(){
        return ExamImplProxy.getInstance();
    }

    /**
     * 初始化习题模块
     */
    public static void initExerciseModule(final Context context,final ExerciseAbstractImpl examImpl){
        // Same forwarding as initExamModule, but to the exercise proxy; the parameter holds an
        // exercise implementation even though it is named examImpl.
        ExerciseImplProxy.getInstance().init(context, examImpl);
    }

    public static ExerciseImplProxy getExerciseImplProxy(){
        return ExerciseImplProxy.getInstance();
    }

}
