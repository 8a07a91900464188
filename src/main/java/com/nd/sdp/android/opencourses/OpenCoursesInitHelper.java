package com.nd.sdp.android.opencourses;

import android.content.Context;

import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.sdp.android.opencourses.common.AppFactoryConf;
import com.nd.sdp.android.opencourses.common.OpenCoursesPlatform;
import com.nd.sdp.android.opencourses.inject.component.AppComponent;
import com.nd.sdp.android.opencourses.inject.component.DaggerProAppComponent;
import com.nd.sdp.android.opencourses.inject.component.DaggerProDataComponent;
import com.nd.sdp.android.opencourses.inject.component.DataComponent;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class OpenCoursesInitHelper extends HermesAppHelper {

    /**
     * Null until initBuild runs; getHelper callers depend on that order.
     */
    private static OpenCoursesInitHelper helper;
    private static final String CMP = "cmp://";

    public static OpenCoursesInitHelper getHelper() {
        return helper;
    }

    public static void initBuild(Context context, ProtocolConstant.ENV_TYPE evn) {
        // Only the first call creates the helper; later calls go straight to init, so a new
        // environment is still applied.
        if (helper == null) {
            helper = new OpenCoursesInitHelper();
            helper.create(context);
        }
        init(context, evn);
    }

    public static void init(Context context, ProtocolConstant.ENV_TYPE evn) {
        // 平台切换相关
        readRuntime(context, evn);
        // Runs after readRuntime has set AppFactoryConf.PLATFORM for this environment.
        readAppFactoryConfig(evn);
        CourseLaunchUtil.onInit(context, evn);
        initDBFlow(context);
    }

    public static void afterInit(Context context, ProtocolConstant.ENV_TYPE evn, ComponentBase componentBase) {
        CourseLaunchUtil.afterInit(context, evn, CMP + componentBase.getComponentConfigBean().getConfigId() + "/");
    }

    private static void initDBFlow(Context context) {
    }

    @Override
    protected void afterCreate() {
        EleSearchTagPlatformHelper.afterInit();
    }

    @Override
    protected void onDestroy() {
        EleSearchTagPlatformHelper.onDestroy();
        AppFactoryConf.destroy();
        CourseLaunchUtil.destroyinitECourse();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void onInitialize(Context ctx) {
        // The superclass setup runs before the Dagger data and app components are built and
        // stored.
        super.onInitialize(ctx);

        DataComponent.Instance.init(
                DaggerProDataComponent
                        .builder()
                        .build()
        );

        AppComponent.Instance.init(
                DaggerProAppComponent
                        .builder()
                        .build()
        );

    }

    private static void readAppFactoryConfig(ProtocolConstant.ENV_TYPE env) {
        ElearningConfigs.init(env);
        AppFactoryConf.build();
    }

    private static void readRuntime(Context context, ProtocolConstant.ENV_TYPE evn) {
        AppFactoryConf.PLATFORM = convertToOpenCoursesPlatform(evn);
        EleSearchTagPlatform tagsPlatform = new EleSearchTagPlatform.Builder()
                .setEnvironment(evn).build();
        EleSearchTagPlatformHelper.onInit(context, tagsPlatform);
    }

    /**
     * env must be non-null. Each listed value maps to its same-named platform, for example TEST to
     * TEST, and any other value falls back to FORMAL.
     */
    public static OpenCoursesPlatform convertToOpenCoursesPlatform(ProtocolConstant.ENV_TYPE env) {
        return env.equals(ProtocolConstant.ENV_TYPE.PRE_FORMAL)
                ? OpenCoursesPlatform.PRE_FORMAL : env.equals(ProtocolConstant.ENV_TYPE.FORMAL)
                ? OpenCoursesPlatform.FORMAL : env.equals(ProtocolConstant.ENV_TYPE.DEV)
                ? OpenCoursesPlatform.DEV : env.equals(ProtocolConstant.ENV_TYPE.TEST)
                ? OpenCoursesPlatform.TEST : env.equals(ProtocolConstant.ENV_TYPE.AWS)
                ? OpenCoursesPlatform.AWS : OpenCoursesPlatform.FORMAL;
    }
}
