/*
 * Process-wide singleton that performs the measure module's one-time setup and teardown. onInit
 * first normalizes the ExamPlatform and publishes it, along with a derived ExamDataConfig, as
 * global instances. It then initializes, in order, DBFlow with the generated exam database holder,
 * CsWrapperManager, the media helper and the app helper. afterInit and onDestroy forward to those
 * helpers, and MeasureChannelHelper calls onInit before afterInit.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.ele.exam.data.common.PlatformType;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.media.helper.ExamMediaHelper;
import com.nd.hy.android.ele.exam.media.helper.ExamMediaPlatform;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.config.ExamDataGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class MeasurePlatformHelper implements MeasurePlatform {

    public static MeasurePlatform mInstance;

    public static MeasurePlatform getInstance() {

        if (mInstance == null) {
            synchronized (MeasurePlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new MeasurePlatformHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Set only after every setup step in onInit has completed, so a step that throws leaves it
     * false and the next onInit call runs the whole sequence again; onDestroy does not clear it.
     */
    public boolean mHasInit;

    /**
     * 设置基础信息
     * @param context
     * @param platform
     */
    @Override
    public synchronized void onInit(Context context, ExamPlatform platform) {

        if (mHasInit) {
            return;
        }

        // Normalizing first means every later consumer sees filled-in values: an empty base URL is
        // replaced by the environment's host, and the intervals are raised to their minimums.
        platform = checkExamPlatform(platform);

        ExamPlatform.setInstance(platform);

        ExamDataConfig examDataConfig = new ExamDataConfig.Builder()
                .setBaseUrl(MeasurePropertyHelper.getBaseUrl(platform.getEnvironment(), platform.getBaseUrl()))
                .setPlatformType(PlatformType.E_LEARNING)
                .build();
        ExamDataConfig.setInstance(examDataConfig);

        // 初始化数据库Flow
        FlowManager.init(new FlowConfig.Builder(context).addDatabaseHolder(ExamDataGeneratedDatabaseHolder.class).build());

        CsWrapperManager.init(context);

        // 初始化Media Helper
        ExamMediaPlatform examMediaPlatform = new ExamMediaPlatform.Builder()
                .setEnvironment(platform.getEnvironment())
                .build();

        ExamMediaHelper.getInstance().onInit(context, examMediaPlatform);

        // The app helper is created last, after the data config, database and media helper are
        // ready.
        MeasureAppHelper.getInstance().create(context);

        mHasInit = true;
    }

    @Override
    public void afterInit() {
        ExamMediaHelper.getInstance().afterInit();
    }

    /**
     * 接收小应用的事件
     * @param context
     * @param method
     * @param param
     */
    @Override
    public void receiveEvent(Context context, String method, MapScriptable param) {

    }

    /**
     * 释放所有相关资源
     */
    @Override
    public void onDestroy() {

        // Teardown releases the media helper and then the app helper; the platform, the data
        // config and the database set up in onInit are left as they are.
        ExamMediaHelper.getInstance().onDestroy();

        MeasureAppHelper.getInstance().destroy();
    }

    /**
     * Builds a new ExamPlatform instead of changing the argument: it copies the environment and
     * passes the base URL and both autosave intervals through MeasurePropertyHelper. For example,
     * a platform with no base URL, interval time 0 and interval subjects 0 comes back with the
     * environment's host, 10 seconds and 2 subjects.
     */
    private ExamPlatform checkExamPlatform(@NotNull ExamPlatform platform) {
        ProtocolConstant.ENV_TYPE environment = platform.getEnvironment();

        return new ExamPlatform.Builder()
                .setEnvironment(environment)
                .setBaseUrl(MeasurePropertyHelper.getBaseUrl(environment, platform.getBaseUrl()))
                .setSubmitAnswerIntervalTime(MeasurePropertyHelper.getIntervalTime(platform.getSubmitAnswerIntervalTime()))
                .setSubmitAnswerIntervalSubjects(MeasurePropertyHelper.getIntervalSubjects(platform.getSubmitAnswerIntervalSubjects()))
                .build();
    }
}
