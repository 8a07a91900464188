/*
 * Sets up the course module, routes its pages and builds the intents that open a course. onInit
 * starts the modules it depends on and uses initEnvironment to pick the course client and
 * error-log endpoints for the environment. afterInit must come after onInit: it finishes the
 * share, exam and coin-certificate helpers and stores the component URL base. destroyinitECourse
 * tears down the downloads, the exam and coin-certificate helpers and the Hermes helper. Every
 * course study launch ends in getCourseIntent, whether it is a direct start call, a URI through
 * goPage, or a wrapper from getPage. getCourseIntent also writes the resource hook class and train
 * id into static fields, so each launch replaces the values the getters return.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificatePlatformConfig;
import com.nd.ele.android.coin.certificate.main.helper.CoinCertificatePlatformHelper;
import com.nd.ele.collection.config.EleCollectionConfig;
import com.nd.hy.android.course.CourseHermesAppHelper;
import com.nd.hy.android.course.CourseRequestInterceptor;
import com.nd.hy.android.course.OnBeforeOpenResourse;
import com.nd.hy.android.course.R;
import com.nd.hy.android.course.activity.CourseDownloadActivity;
import com.nd.hy.android.course.activity.CourseListActivity;
import com.nd.hy.android.course.config.Platform;
import com.nd.hy.android.course.config.PlatformImpl;
import com.nd.hy.android.course.fragment.CourseExamFragment;
import com.nd.hy.android.course.fragment.CourseInfoFragment;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.exam.ExamPlatformHelper;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.elearning.course.data.EleCourseClient;
import com.nd.hy.android.elearning.course.data.config.CoursePlatform;
import com.nd.hy.android.elearning.course.data.config.EleCoursePlatform;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.platform.course.core.views.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.views.content.StudyContentFragment;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.qa.QaFragment;
import com.nd.hy.android.share.EleShareAppHelper;
import com.nd.sdp.android.uc.client.UcUrlConnectionClient;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

/**
 * 启动任务工具类
 */

public class CourseLaunchUtil {

    /**
     * Page names that goPage and getPage compare with PageUri.getPageName(); the download list is
     * handled only by goPage, and getPage returns null for it.
     */
    public static final String PAGE_NAME_COURSE = "ecourse";
    public static final String PAGE_NAME_ALL_DOWNLOAD_LIST = "alldownloadlist";
    public static final String PAGE_NAME_COURSE_LIST = "courselist";

    /**
     * Read both as a URI query parameter and, in getPage, as a component config property key.
     */
    public static final String PAGE_PARAM_COURSE_ID = "courseId";

    /**
     * Prefix used by getCourseComponentUrl; it stays empty until afterInit or setComponentUrlBase
     * sets it, so a URL built earlier starts directly with "ecourse?".
     */
    private static String mComponentUrlBase = "";
    /**
     * Static and shared by all launches: each getCourseIntent call overwrites it, with null when
     * the caller passed no hook class.
     */
    private static Class<? extends OnBeforeOpenResourse> mOnBeforeOpenResourse;
    /**
     * Overwritten by every getCourseIntent call in the same way, and null after launches that pass
     * no train id (goCoursePage, getCourseWrapper).
     */
    private static String mTrainId;

    /**
     * Must run before afterInit, which calls afterInit on the share, exam and coin-certificate
     * helpers started here.
     */
    public static void onInit(Context context, ProtocolConstant.ENV_TYPE envType) {
        //初始化集团收藏
        EleCollectionConfig.getInstance().init(context, envType);
        //elearning core初始化
        ElearningConfigs.init(envType);
        CourseHermesAppHelper.initBuild(context);
        EleQaConfig.getInstance().init(envType);

        EleEvaluationConfig.getInstance().init(envType);

        // The exam platform is configured with the environment only.
        ExamPlatform examPlatform = new ExamPlatform.Builder()
                .setEnvironment(envType)
                .build();
        ExamPlatformHelper.onInit(context, examPlatform);

        EleShareAppHelper.getInstance().init(context,envType);

        // Initializes EleCourseClient and ErrorLog with endpoints chosen from envType; see
        // initEnvironment for the mapping.
        initEnvironment(context, envType);

        CoinCertificatePlatformConfig coinCertificatePlatformConfig =
                new CoinCertificatePlatformConfig.Builder()
                        .setEnvironment(envType)
                        .build();
        CoinCertificatePlatformHelper.getInstance().onInit(context, coinCertificatePlatformConfig);

    }

    /**
     * Finishes the three helpers started in onInit, then keeps componentUrlBase for
     * getCourseComponentUrl.
     */
    public static void afterInit(Context context, ProtocolConstant.ENV_TYPE envType, String componentUrlBase) {
        EleShareAppHelper.getInstance().afterInit();
        ExamPlatformHelper.afterInit();
        CoinCertificatePlatformHelper.getInstance().afterInit();
        mComponentUrlBase = componentUrlBase;
    }

    /**
     * Stops the download manager and releases the exam, coin-certificate and Hermes helpers.
     */
    public static void destroyinitECourse() {
        DownloadManager.getInstance().finish();
        ExamPlatformHelper.onDestroy();
        CoinCertificatePlatformHelper.getInstance().onDestroy();
        CourseHermesAppHelper.recycle();
    }

    public static void startDownloadActivity(Context context) {
        Intent intent = new Intent(context, CourseDownloadActivity.class);
        context.startActivity(intent);
    }

    public static void startCourseListActivity(Context context) {
        Intent intent = new Intent(context, CourseListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each short overload forwards to the six-argument version. A missing resourceId becomes null,
     * and a missing hook and train id become null. A missing auto-play flag is true when a
     * resourceId is given and false otherwise.
     */
    public static void startCourseStudyActivity(Context context, String courseId) {
        startCourseStudyActivity(context, courseId, null, false, null, null);
    }

    public static void startCourseStudyActivity(Context context, String courseId, boolean autoPlay) {
        startCourseStudyActivity(context, courseId, null, autoPlay, null, null);
    }

    public static void startCourseStudyActivity(Context context, String courseId, String resourceId) {
        startCourseStudyActivity(context, courseId, resourceId, true, null, null);
    }

    public static void startCourseStudyActivity(Context context, String courseId, String resourceId, boolean isAutoPlay) {
        startCourseStudyActivity(context, courseId, resourceId, isAutoPlay, null, null);
    }

    public static void startCourseStudyActivity(Context context, String courseId, Class<? extends OnBeforeOpenResourse> onBeforeOpenResourse, String trainId) {
        startCourseStudyActivity(context, courseId, null, false, onBeforeOpenResourse, trainId);
    }

    public static void startCourseStudyActivity(Context context, String courseId, boolean isAutoPlay, Class<? extends OnBeforeOpenResourse> onBeforeOpenResourse, String trainId) {
        startCourseStudyActivity(context, courseId, null, isAutoPlay, onBeforeOpenResourse, trainId);
    }

    public static void startCourseStudyActivity(Context context, String courseId, String resourceId, Class<? extends OnBeforeOpenResourse> onBeforeOpenResourse, String trainId) {
        startCourseStudyActivity(context, courseId, resourceId, true, onBeforeOpenResourse, trainId);
    }

    /**
     * Passes isCanBack true, so the study page keeps its default back icon; the hook and train id
     * go into the static fields.
     */
    public static void startCourseStudyActivity(Context context, final String courseId, final String resourceId,
                                                final boolean isAutoPlay, Class<? extends OnBeforeOpenResourse> onBeforeOpenResourse, String trainId) {
        Intent intent = new Intent(context, CourseStudyActivity.class);
        context.startActivity(getCourseIntent(courseId, resourceId, isAutoPlay, intent, true, onBeforeOpenResourse, trainId));
    }

    /**
     * A course opened from another module: the study page starts with the caller's course info (its
     * exData: where the course was opened from) and runs the given expander plugin config.
     */
    public static void startCourseStudyActivity(Context context, PlatformCourseInfo courseInfo, String trainId,
                                                String expanderPluginPath) {
        // Uses no resource, no auto-play and no hook, so the static hook is cleared. The course
        // info is added under the class's simple name after getCourseIntent has filled the other
        // extras.
        Intent intent = new Intent(context, CourseStudyActivity.class);
        intent = getCourseIntent(courseInfo.getCourseId(), null, false, intent, true, null, trainId, expanderPluginPath);
        intent.putExtra(PlatformCourseInfo.class.getSimpleName(), courseInfo);
        context.startActivity(intent);
    }

    /**
     * The intent has no component; the wrapper carries the activity class name. isCanBack false
     * removes the back icon, and the null hook and train id clear both static fields.
     */
    public static PageWrapper getCourseWrapper(final String courseId, final String resourceId, final boolean autoPlay) {
        PageWrapper pageWrapper = new PageWrapper(CourseStudyActivity.class.getName());
        Intent intent = new Intent();
        intent = getCourseIntent(courseId, resourceId, autoPlay, intent, false, null, null);
        pageWrapper.setIntent(intent);
        return pageWrapper;
    }

    /**
     * Carries only the activity class name, without extras.
     */
    public static PageWrapper getCourseListWrapper() {
        PageWrapper pageWrapper = new PageWrapper(CourseListActivity.class.getName());
        return pageWrapper;
    }

    public static void onUcLogin() {
        MethodBrideUtil.refreshAfterLogin();
    }

    /**
     * Logs out of the e-learning core and pauses every download after refreshing.
     */
    public static void onUcLogout() {
        ElearningConfigs.logout();
        //退出登录刷新　所有收藏界面的小红点
        MethodBrideUtil.refreshAfterLogin();
        DownloadManager.getInstance().pauseAll();
    }

    /**
     * Uses the default expander plugin config "e_course_study_expand.xml"; only the
     * PlatformCourseInfo launch passes its own path.
     */
    private static Intent getCourseIntent(final String courseId, final String resourceId, boolean isAutoPlay, Intent intent,
                                          boolean isCanBack, Class<? extends OnBeforeOpenResourse> onBeforeOpenResourse, String trainId) {
        return getCourseIntent(courseId, resourceId, isAutoPlay, intent, isCanBack, onBeforeOpenResourse, trainId,
                "e_course_study_expand.xml");
    }

    /**
     * Fills the caller's intent in place and returns it. It sets four tabs (course info, course
     * content, exam, Q&A) and a study configuration, plus courseId, resource_id and auto_play
     * extras. Content is the default tab when a resourceId is given or auto-play is on.
     */
    private static Intent getCourseIntent(final String courseId, final String resourceId, boolean isAutoPlay, Intent intent,
                                          boolean isCanBack, Class<? extends OnBeforeOpenResourse> onBeforeOpenResourse, String trainId,
                                          String expanderPluginPath) {

        // Side effect on shared state: these statics are what getOnBeforeOpenResourse and
        // getTrainId return until the next launch.
        CourseLaunchUtil.mOnBeforeOpenResourse = onBeforeOpenResourse;
        CourseLaunchUtil.mTrainId = trainId;
        Bundle bundle = new Bundle();

        int width = DimensUtil.getWindowWidth(AppContextUtils.getContext());
        // The collapsing toolbar height is 16:9 of the window width; for example, a width of 1080
        // gives 1080 / 16 * 9 = 607.5, which is truncated to 607.
        int toolbarHeight = (int) ((width / 16.0) * 9.0);

        //Category
        ArrayList<StudyTabItem> tabItems = new ArrayList<>();
        //第一个是课程信息
        tabItems.add(CourseInfoFragment.createTabItem(courseId));
        //第二个是课件章节 tabItem 当指定 resourceId 和 isAutoPlay 是需要用到
        StudyTabItem categoryTabItem = StudyContentFragment.buildTabItem(R.string.course_str_job_course_tab_title, courseId, Collections.EMPTY_LIST, true);

        // Kept in a variable because its id is used below as the default selected tab.
        tabItems.add(categoryTabItem);

        //考试模块
        tabItems.add(CourseExamFragment.createTabItem(courseId));
        //添加qa
        StudyTabItem qaTabItem = buildQaTabItem();
        // The list now holds four tabs. setOffscreenPageLimit below uses this size, so every tab
        // page can be kept alive off screen.
        tabItems.add(qaTabItem);


        //配置
        CourseStudyConfiguration.Builder courseStudyConfigBuilder = new CourseStudyConfiguration.Builder()
                .setExpanderPluginPath(expanderPluginPath)
                .setCollapsingToolbarHeight(toolbarHeight)
                .setFullScreenType(2)
                .setScaleTypePlayer(ScaleType.FitFill)
                .setOffscreenPageLimit(tabItems.size())
                .setEnableSingleResource(true)
                .setEnableReaderFitWidth(true);

        // The video and reader plugin configs are fixed for all launches; only the expander path
        // varies.
        courseStudyConfigBuilder.setVideoPluginPath("e_course_video_configuration.xml");
        courseStudyConfigBuilder.setReaderPluginPath("e_course_reader_configuration.xml");

        // Only getCourseWrapper passes false here.
        if (!isCanBack) {
            //如果是弹窗那么不应提供返回图标，设置为0
            courseStudyConfigBuilder.setCustomBackIcon(0);
        }

        //其他的一些参数设置
        bundle.putSerializable("courseId", courseId);

        //配置指定的resourceId
        if (!TextUtils.isEmpty(resourceId)) {
            // Added only for a non-empty resourceId; null or "" leaves the extra out and does not
            // preselect a tab through this branch.
            bundle.putString("resource_id", resourceId);
            //会定当前的 课件
            courseStudyConfigBuilder.setDefaultSelectedTabId(categoryTabItem.getId());
        }

        // Auto-play also fires the continue-learning analytics event. When it is false, the
        // auto_play extra is left out entirely rather than stored as false.
        if (isAutoPlay) {
            CourseAnalyticsUtil.ele2CourseContinue();
            //设置自动播放
            bundle.putBoolean("auto_play", isAutoPlay);
            //定位当前的 课件目录界面
            courseStudyConfigBuilder.setDefaultSelectedTabId(categoryTabItem.getId());
        }


        // Built only after both possible setDefaultSelectedTabId calls, so the tab choice is
        // included.
        CourseStudyConfiguration courseStudyConfiguration = courseStudyConfigBuilder.build();

        bundle.putSerializable("courseStudyConfiguration", courseStudyConfiguration);

        // The tab list is wrapped with Parceler before it goes into the bundle as a Parcelable.
        bundle.putParcelable("studyTabItems", Parcels.wrap(tabItems));

        // Any flags from the configuration are copied onto the intent only when some are set.
        if (courseStudyConfiguration.getIntentFlags() != 0) {
            intent.addFlags(courseStudyConfiguration.getIntentFlags());
        }

        // The extras are merged into the caller's intent, so its target (CourseStudyActivity, or
        // none for a wrapper) is kept.
        intent.putExtras(bundle);

        return intent;
    }

    //切换不 环境
    private static void initEnvironment(Context context, ProtocolConstant.ENV_TYPE envType) {
        // RELEASE is the starting value, so an environment the switch does not name keeps the
        // release endpoints. DEV maps to DEV; TEST, PRESSUER_TEST and INTEGRATION map to TEST;
        // FORMAL, FORMAL_B and UNKNOWN map to RELEASE; PARTY_HOME maps to DYEJIA.
        Platform platform = PlatformImpl.RELEASE;
        CoursePlatform coursePlatform = EleCoursePlatform.RELEASE;
        switch (envType) {
            case DEV:
                coursePlatform = EleCoursePlatform.DEV;
                platform = PlatformImpl.DEV;
                break;
            case TEST:
                coursePlatform = EleCoursePlatform.TEST;
                platform = PlatformImpl.TEST;
                break;
            case PRESSUER_TEST:
                coursePlatform = EleCoursePlatform.TEST;
                platform = PlatformImpl.TEST;
                break;
            case INTEGRATION:
                coursePlatform = EleCoursePlatform.TEST;
                platform = PlatformImpl.TEST;
                break;
            case FORMAL:
                coursePlatform = EleCoursePlatform.RELEASE;
                platform = PlatformImpl.RELEASE;
                break;
            case FORMAL_B:
                coursePlatform = EleCoursePlatform.RELEASE;
                platform = PlatformImpl.RELEASE;
                break;
            case UNKNOWN:
                coursePlatform = EleCoursePlatform.RELEASE;
                platform = PlatformImpl.RELEASE;
                break;
            case PRE_FORMAL:
                coursePlatform = EleCoursePlatform.PRE_FORMAL;
                platform = PlatformImpl.PRE_FORMAL;
                break;
            case AWS:
                coursePlatform = EleCoursePlatform.AWS;
                platform = PlatformImpl.AWS;
                break;
            case PARTY_HOME:
                coursePlatform = EleCoursePlatform.DYEJIA;
                platform = PlatformImpl.DYEJIA;
                break;
        }
        //初始化client
        EleCourseClient.init(context, coursePlatform, new UcUrlConnectionClient(), new CourseRequestInterceptor());
        // Error logging uploads to the chosen platform's video error URL and is given the user id
        // and nickname as read at this moment.
        ErrorLog.getInstance().init("", platform.getVideoErrorUploadUrl(), 0, UCManagerUtil.getUserId(), UCManagerUtil.getNickName());
    }

    /**
     * 默认网络连接信息
     *
     * @return okhttpclient
     */
    private static OkHttpClient generateDefaultOkHttp() {
        // Connection timeout is 30 s; read and write timeouts are 40 s each.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(40 * 1000, TimeUnit.MILLISECONDS);
        okHttpClient.setWriteTimeout(40 * 1000, TimeUnit.MILLISECONDS);
        return okHttpClient;
    }

    /**
     * The Q&A tab is set not to show automatically; no course id is passed to it.
     */
    private static StudyTabItem buildQaTabItem() {
        StudyTabItem studyTabItem = new StudyTabItem();
        studyTabItem.setAutoShow(false);//关闭自动显示功能
        studyTabItem.setFragmentClazz(QaFragment.class);
        studyTabItem.setTitleResId(R.string.course_questions_answers);
        return studyTabItem;
    }

    /**
     * Returns true when the page name is course, course list or download list and the page was
     * started, and false for any other name.
     */
    public static boolean goPage(Context context, PageUri pageUri) {
        boolean isNotEcourse = true;
        String pageName = pageUri.getPageName();
        if (pageName.equals(CourseLaunchUtil.PAGE_NAME_COURSE)) {
            //课程
            CourseLaunchUtil.goCoursePage(context, pageUri);
        } else if (pageName.equals(CourseLaunchUtil.PAGE_NAME_COURSE_LIST)) {
            //课程列表
            CourseLaunchUtil.startCourseListActivity(context);
        } else if (pageName.equals(CourseLaunchUtil.PAGE_NAME_ALL_DOWNLOAD_LIST)) {
            CourseLaunchUtil.startDownloadActivity(context);
        } else {
            isNotEcourse = false;
        }
        return isNotEcourse;
    }


    /**
     * Returns a wrapper for the course or course-list page and null for any other name, including
     * the download list.
     */
    public static PageWrapper getPage(Context activity, PageUri pageUri, ComponentBase componentBase) {
        PageWrapper pageWrapper = null;
        String pageName = pageUri.getPageName();
        if (pageName.equals(CourseLaunchUtil.PAGE_NAME_COURSE)) {
            // As in goCoursePage, the course id comes from the page URI. Without one it falls back
            // to the component config property, which defaults to an empty string.
            String courseId = pageUri.getParamHaveURLDecoder(CourseLaunchUtil.PAGE_PARAM_COURSE_ID);
            if (StringUtil.isEmpty(courseId)) {
                courseId = componentBase.getComponentConfigBean().getProperty(CourseLaunchUtil.PAGE_PARAM_COURSE_ID, "");
            }
            String resourceId = pageUri.getParamHaveURLDecoder("resource_id");
            // Boolean.valueOf is true only for "true" in any case; a null or other value gives
            // false. Unlike goCoursePage, a resource_id alone does not turn auto-play on here.
            boolean isAutoPlay = Boolean.valueOf(pageUri.getParamHaveURLDecoder("auto_play"));
            pageWrapper = getCourseWrapper(courseId, resourceId, isAutoPlay);
        } else if (pageName.equals(CourseLaunchUtil.PAGE_NAME_COURSE_LIST)) {
            pageWrapper = getCourseListWrapper();
        }
        return pageWrapper;
    }

    private static void goCoursePage(Context context, PageUri pageUri) {
        final boolean HAVA_AUTOPLAY = true;
        //启动课程
        String courseId = pageUri.getParamHaveURLDecoder(CourseLaunchUtil.PAGE_PARAM_COURSE_ID);
        String resourceId = pageUri.getParamHaveURLDecoder("resource_id");
        // Auto-play defaults to true when resource_id is given and auto_play is absent. For
        // example, resource_id=r1 alone gives true; r1 with auto_play=false gives false; neither
        // parameter gives false.
        String str_isAutoPlay = pageUri.getParamHaveURLDecoder("auto_play");
        //如果配置课件那么自动播放
        boolean isAutoPlay = (!StringUtil.isEmpty(resourceId) && StringUtil.isEmpty(str_isAutoPlay)) ? HAVA_AUTOPLAY : Boolean.valueOf(str_isAutoPlay);
        // Passes a null hook and train id, which clears the static values from any earlier launch.
        CourseLaunchUtil.startCourseStudyActivity(context, courseId, resourceId, isAutoPlay, null, null);
    }

    public static String getComponentUrlBase() {
        return mComponentUrlBase;
    }

    /**
     * Overrides the value stored by afterInit.
     */
    public static void setComponentUrlBase(String componentUrlBase) {
        mComponentUrlBase = componentUrlBase;
    }

    /**
     * Returns the hook from the most recent launch, or null if that launch passed none.
     */
    public static Class<? extends OnBeforeOpenResourse> getOnBeforeOpenResourse() {
        return mOnBeforeOpenResourse;
    }

    public static String getTrainId() {
        return mTrainId;
    }

    /**
     * courseId is appended without encoding; for example, base "B" and id "42" give
     * "Becourse?egoPageName=HYCLCourseMainViewController&courseId=42".
     */
    public static String getCourseComponentUrl(String courseId) {
        return getComponentUrlBase() + "ecourse?egoPageName=HYCLCourseMainViewController&courseId=" + courseId;
    }
}
