/*
 * Sets up the train-certification module and the platforms it relies on in two phases. onInit runs
 * before database and plugin setup and passes the environment to the shared configs and to the
 * course, new-certificate, evaluation, share and collection modules; it also stores a
 * train-certification platform that holds only the environment. afterInit runs after that setup:
 * it stores the component URL base, replaces the platform with one carrying a resolved base URL,
 * starts the exam and search platforms, creates the app helper and DBFlow, then calls the
 * dependent modules' afterInit. destroy tears the helpers down. getTrainComponentUrl builds page
 * addresses from the stored base.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.util.Log;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificatePlatformConfig;
import com.nd.ele.android.coin.certificate.main.helper.CoinCertificatePlatformHelper;
import com.nd.ele.collection.config.EleCollectionConfig;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.e.train.certification.library.TrainCertificationAppHelper;
import com.nd.hy.android.e.train.certification.library.TrainCertificationPropertyHelper;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.exam.ExamPlatformHelper;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.hy.android.share.EleShareAppHelper;
import com.nd.hy.e.train.certification.data.config.TrainCertificationPlatform;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.raizlabs.android.dbflow.config.ETrainCertificationGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * 培训证书功能中需要进行的初始化操作
 * <br> 完整的培训证书功能，需要调用该方法对培训证书进行初始化
 */
public class TrainLaunchUtil {

    /**
     * 数据库初始化和插件初始化前，需要初始化console发送前道的参数
     */
    public static void onInit(Context context, ProtocolConstant.ENV_TYPE env_type) {
        // The shared e-learning configuration gets the environment before any of the modules below
        // are initialized.
        ElearningConfigs.init(env_type);

        //初始化课程中心平台参数
        CourseLaunchUtil.onInit(context, env_type);

        //初始化新证书平台信息
        CoinCertificatePlatformConfig coinCertificatePlatformConfig = new CoinCertificatePlatformConfig.Builder()
                .setEnvironment(env_type)
                .build();
        CoinCertificatePlatformHelper.getInstance().onInit(context, coinCertificatePlatformConfig);

        //初始化评价的公有参数
        EleEvaluationConfig.getInstance().init(env_type);
        EleShareAppHelper.getInstance().init(context, env_type);

        //初始化收藏平台参数
        EleCollectionConfig.getInstance().init(context, env_type);

        //初始化证书培训平台
        TrainCertificationPlatform trainCertificationPlatform = new TrainCertificationPlatform.Builder()
                .setEnvironment(env_type)
                .build();
        // This instance holds only the environment; initExamCenterPlatform reads its base URL and
        // environment back during afterInit, so onInit has to be called first.
        TrainCertificationPlatform.setInstance(trainCertificationPlatform);
    }

    /**
     * 数据库初始化和插件初始化后，需要初始化参数是有数据库拿到并初始化的（例如：BaseUrl,UserId）
     */
    public static void afterInit(Context context, ProtocolConstant.ENV_TYPE env_type, String componentUrlBase) {
        // Until afterInit stores a base here, the field stays the empty string and
        // getTrainComponentUrl returns an address without a prefix.
        mComponentUrlBase = componentUrlBase;
        // The train-certification platform instance is replaced here, before the app helper is
        // created and before the other modules' afterInit calls.
        initExamCenterPlatform(context, env_type);

        //程序初始化
        TrainCertificationAppHelper.getInstance().create(context);
        //全局搜索
        EleSearchTagPlatformHelper.afterInit();
        initDBFlow(context);

        //课程中心
        CourseLaunchUtil.afterInit(context, env_type, componentUrlBase);

        //题库中心
        ExamPlatformHelper.afterInit();
        //终点站(新证书)
        CoinCertificatePlatformHelper.getInstance().afterInit();
    }


    /**
     * Set only by afterInit and read only through getComponentUrlBase; destroy does not reset it.
     */
    private static String mComponentUrlBase = "";

    /**
     * 初始化DBFlow
     */
    private static void initDBFlow(Context context) {
        // The FlowManager is initialized with a default configuration first, and only then is the
        // module's generated database holder registered with it.
        FlowManager.init(
                new FlowConfig.Builder(context).build()
        );
        FlowManager.initModule(ETrainCertificationGeneratedDatabaseHolder.class);
    }


    /**
     * 初始化培训证书平台、题库中心平台和全局搜索平台
     */
    private static void initExamCenterPlatform(Context context, ProtocolConstant.ENV_TYPE env_type) {
        //保留之前设置的地址和环境
        String baseUrl = null;
        // If no platform instance was stored, the environment falls back to the argument and the
        // previous base URL stays null.
        ProtocolConstant.ENV_TYPE determineEnvironment = env_type;

        TrainCertificationPlatform trainCertificationPlatform = TrainCertificationPlatform.getInstance();
        if (trainCertificationPlatform != null) {
            baseUrl = trainCertificationPlatform.getBaseUrl();
            determineEnvironment = trainCertificationPlatform.getEnvironment();
            // The previous instance is logged before it is replaced.
            Log.d("e-train-certification", trainCertificationPlatform.toString());
        }
        // The new instance sets only the base URL. The environment found above is used only to
        // resolve that URL through TrainCertificationPropertyHelper, together with the earlier
        // base URL.
        trainCertificationPlatform = new TrainCertificationPlatform.Builder()
                .setBaseUrl(TrainCertificationPropertyHelper.getBaseUrl(determineEnvironment, baseUrl))
                .build();
        TrainCertificationPlatform.setInstance(trainCertificationPlatform);

        // The exam and search platforms take the env_type argument as given, not the environment
        // read back from the earlier platform.
        ExamPlatform examPlatform = new ExamPlatform.Builder()
                .setEnvironment(env_type)
                .build();
        ExamPlatformHelper.onInit(context, examPlatform);

        EleSearchTagPlatform eleSearchTagPlatform = new EleSearchTagPlatform.Builder()
                .setEnvironment(env_type)
                .build();
        EleSearchTagPlatformHelper.onInit(context, eleSearchTagPlatform);
    }

    public static String getComponentUrlBase() {
        return mComponentUrlBase;
    }

    /**
     * 获取培训主页的地址
     *
     * @param trainId 培训ID
     * @return 培训主页的地址
     */
    public static String getTrainComponentUrl(String trainId) {
        // Plain concatenation that adds no separator and no encoding: with base "B" and trainId
        // "42" the result is "Betraincert?egoPageName=ELTrainMainViewController&trainId=42".
        return getComponentUrlBase() + "etraincert?egoPageName=ELTrainMainViewController&trainId=" + trainId;
    }


    /**
     * Destroys the app helper, search, course, exam and new-certificate helpers; the stored URL
     * base and the platform instance stay as they were.
     */
    public static void destroy() {
        TrainCertificationAppHelper.getInstance().destroy();
        EleSearchTagPlatformHelper.onDestroy();
        CourseLaunchUtil.destroyinitECourse();
        ExamPlatformHelper.onDestroy();
        CoinCertificatePlatformHelper.getInstance().onDestroy();


    }

}
