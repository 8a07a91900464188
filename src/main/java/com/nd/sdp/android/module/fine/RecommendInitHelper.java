/*
 * Sets up the recommendation module's runtime: it picks the server platform for the current
 * environment, initialises the DBFlow database and starts the course-launch library. initBuild
 * creates the single helper instance and calls create on it only the first time, but runs init on
 * every call, so repeated calls re-read the platform and re-initialise DBFlow and the course
 * library. afterInit hands the course library a component identifier built from the config id, and
 * onDestroy shuts that library down.
 */
package com.nd.sdp.android.module.fine;

import android.content.Context;

import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.sdp.android.module.fine.protocol.IPlatform;
import com.nd.sdp.android.module.fine.protocol.RecommendPlatfrom;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.raizlabs.android.dbflow.config.FineRecommendGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class RecommendInitHelper extends HermesAppHelper {
    private static RecommendInitHelper helper;
    /**
     * Global holding the active platform; FORMAL until readRuntime replaces it, and also the
     * fallback for any environment not matched there.
     */
    public static IPlatform PLATFORM = RecommendPlatfrom.FORMAL;

    public static RecommendInitHelper getHelper() {
        // Null until initBuild has run for the first time.
        return helper;
    }

    static volatile long time;

    public static void initBuild(Context context, ProtocolConstant.ENV_TYPE envType) {
        if (helper == null) {
            helper = new RecommendInitHelper();
            helper.create(context);
        }

        init(context, envType);
    }

    /**
     * readRuntime runs first, so PLATFORM already matches the environment when the database and
     * the course library are initialised.
     */
    public static void init(Context context, ProtocolConstant.ENV_TYPE envType) {
        // 根据运行环境选择平台配置
        readRuntime(context, envType);
        //初始化数据库
        initDBFlow(context);

        CourseLaunchUtil.onInit(context, envType);
    }

    public static void afterInit(Context context, ComponentBase component) {
        String uCId = "cmp://" + component.getComponentConfigBean().getConfigId() + "/";
        CourseLaunchUtil.afterInit(context, component.getEnvironment(), uCId);
    }

    /*普通数据库
    * */
    private static void initDBFlow(Context context) {
        // FlowManager.init must come before initModule, which registers this module's generated
        // database holder with the initialised manager.
        FlowManager.init(new FlowConfig.Builder(context).build());
        FlowManager.initModule(FineRecommendGeneratedDatabaseHolder.class);
    }


    @Override
    protected void onInitialize(Context context) {
        super.onInitialize(context);
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {
        CourseLaunchUtil.destroyinitECourse();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private static void readRuntime(Context ctx, ProtocolConstant.ENV_TYPE env) {
        // Each known environment type maps to the platform of the same name; any other type falls
        // through to FORMAL, and a null env throws on equals.
        if (env.equals(ProtocolConstant.ENV_TYPE.PRE_FORMAL)) {
            PLATFORM = RecommendPlatfrom.PRE_FORMAL;
        } else if (env.equals(ProtocolConstant.ENV_TYPE.FORMAL)) {
            PLATFORM = RecommendPlatfrom.FORMAL;
        } else if (env.equals(ProtocolConstant.ENV_TYPE.DEV)) {
            PLATFORM = RecommendPlatfrom.DEV;
        } else if (env.equals(ProtocolConstant.ENV_TYPE.TEST)) {
            PLATFORM = RecommendPlatfrom.TEST;
        } else {
            PLATFORM = RecommendPlatfrom.FORMAL;
        }
    }
}
