/*
 * Connects the app-factory component lifecycle to the e-learning modules, and ElearningComponent
 * forwards its init, event, badge and page calls to the static methods here. onInitChannel picks
 * the data module's platform from the component's environment. It then fills that platform's
 * project id, client id and secret from encrypted component properties and sets up the
 * compulsory-study side. afterInitChannel builds and starts the study modules and subscribes to
 * login and logout events, which come back through dispatchChannelEvent. Page requests arrive at
 * goPageProcess, which turns a page name and its URL-decoded parameters into an activity launch or
 * hands them on to CompulsoryComponent. Shared state is the single helper instance, which keeps
 * the first component it was given, and the static ElearningDataModule.PLATFORM.
 */
package com.nd.hy.android.elearning;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.e.train.certification.library.common.CmpConstants;
import com.nd.hy.android.e.train.certification.library.utils.TrainLaunchUtil;
import com.nd.hy.android.elearning.compulsory.BadgetHelper;
import com.nd.hy.android.elearning.compulsory.CompulsoryComponent;
import com.nd.hy.android.elearning.compulsory.CompulsoryInitHelper;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.config.ElePlatform;
import com.nd.hy.android.elearning.data.config.ProjectAppIdPair;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.frame.RSAUtil;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchFragment;
import com.nd.hy.android.elearning.view.common.EleBlankActivity;
import com.nd.hy.android.elearning.view.course.EleCourseSearchActivity;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.exam.EleExamParamLoadActivity;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.job.EleJobListFragment;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendActivity;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendFragment;
import com.nd.hy.android.elearning.view.study.EleStudyMineActivity;
import com.nd.hy.android.elearning.view.study.EleStudyMineCompletedActivity;
import com.nd.hy.android.elearning.view.study.EleStudyMineLearningActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.view.train.TrainSearchFragment;
import com.nd.hy.android.elearning.view.webview.EleWebViewActivity;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.util.AppContextUtils;

public class EleInitHelper {

	/**
	 * Single shared instance, set on the first getInstance call and never replaced, so
	 * resetPlatform and the badge setup always read the first component's environment and
	 * properties.
	 */
	private static EleInitHelper mHelper;

	/**
	 * Creates the instance only when none exists, so a component passed on a later call is
	 * ignored. dispatchChannelEvent's logout branch uses mHelper without calling this, so
	 * onInitChannel or afterInitChannel must have run first.
	 */
	public static EleInitHelper getInstance(ComponentBase component) {
		if (mHelper == null) {
			mHelper = new EleInitHelper(component);
		}
		return mHelper;
	}

	private ComponentBase mComponent;

	private EleInitHelper(ComponentBase component) {
		mComponent = component;
	}

	/**
	 * Log tag used by resetPlatform; it takes ElearningComponent's class name, so these log lines
	 * appear under that component.
	 */
	private static final String TAG = ElearningComponent.class.getSimpleName();

	private static final String CHANNEL_TYPE_RECOMMEND = "e-mutual-recommendation"; // 平台推荐资源
	private static final String CHANNEL_TYPE_TRAINING = "e-mutual-train-certificate";// 平台培训认证资源
	private static final String CHANNEL_TYPE_OPEN_COURSE = "e-mutual-open-class";// 平台开放课程资源
	private static final String CHANNEL_TYPE_CLOUD_COURSE = "e-mutual-cloud-class";// 平台云课堂资源
	private static final String CHANNEL_TYPE_CAREER_PLANNNING = "e-mutual-career-planning";// 职业规划

	private static final String PAGE_MAIN = "main";
	private static final String PAGE_COMP_MAIN = "forcestudy";
	private static final String PAGE_COURSE = "courseInfo";
	private static final String PAGE_TRAIN = "trainInfo";
	private static final String PAGE_JOB = "jobInfo";
	private static final String PAGE_RECOMMEND = "recommend";
	private static final String PAGE_MY_STUDY = "myStudy";
	private static final String PAGE_PUBLIC_COURSE_LIST = "publicCourse";
	private static final String PAGE_ACTIVITY = "activity";
	private static final String PAGE_DOWNLOAD = "download";
	private static final String PAGE_QUESTION_ANSWER = "questionAnswer";
	private static final String PAGE_GLOBAL_SEARCH = "globalSearch";
	private static final String PAGE_MESSAGES = "messages";
	private static final String PAGE_COURSE_CONTINUE_LEARN = "continueLearn";//继续学习
	private static final String PAGE_WEB_URL = "webUrlView";
	private static final String PAGE_EXAM_PREPARE = "examPrepare";
	private static final String PAGE_MY_STUDY_TAB = "myStudyTab";
	private static final String TARGET_ID = "targetId";
	private static final String TARGET_NAME = "targetName";
	private static final String TARGET_TYPE = "targetType";
	private static final String TARGET_LOGO = "targetLogo";
	private static final String COURSE_ID = "courseId";
	private static final String COURSE_NAME = "courseName";

	/**
	 * true: 设置平台为 TEST100
	 */
	private static boolean isTest100Env = false;

	/**
	 * init channel
	 */
	public static void onInitChannel(Context context, ComponentBase component) {

		// Creates the shared helper with this component so the instance calls below have a
		// receiver.
		getInstance(component);

		ENV_TYPE envType = component.getEnvironment();
		// Order matters: the platform object is chosen first, and resetPlatform then writes
		// project id, client id and secret onto that chosen ElearningDataModule.PLATFORM. Swapped,
		// the ids would land on whatever platform was selected before.
		mHelper.initDataModulePlatform(envType);
		mHelper.resetPlatform();
		// The compulsory-study environment and badge helper are set up here, and ElearningConfigs
		// then receives the same environment.
		mHelper.onInitCompulsoryComponent(envType);

		ElearningConfigs.init(envType);
	}

	public static void afterInitChannel(Context context, ComponentBase component) {
		// Ensures the helper exists even when onInitChannel has not run; otherwise the existing
		// instance is reused unchanged.
		getInstance(component);

		// initBuild is called before init, the same order used for the compulsory component in
		// afterInitCompulsoryComponent.
		ElearningStudy.initBuild(AppContextUtils.getContext());
		ElearningStudy.init(AppContextUtils.getContext());

		// Subscribes this component to login and logout under its id; the framework then delivers
		// them to ElearningComponent.receiveEvent, which forwards to dispatchChannelEvent, where
		// the same event names are compared.
		AppFactory.instance().registerEvent(component.getContext(), "uc_on_login_success", component.getId(), "uc_on_login_success");
		AppFactory.instance().registerEvent(component.getContext(), "uc_on_logout", component.getId(), "uc_on_logout");

		mHelper.afterInitCompulsoryComponent();
	}

	public static void onDestroyChannel() {
		// Study resources are released first because killProcess ends the current process at once,
		// so nothing after it runs.
		ElearningStudy.recycle();
		android.os.Process.killProcess(android.os.Process.myPid()); // 销毁整个进程
	}

	/**
	 * receive event
	 */
	public static void dispatchChannelEvent(Context mContext, String eventName, MapScriptable param) {
		// Event names are matched case-insensitively for both login and logout.
		if ("uc_on_login_success".equalsIgnoreCase(eventName)) {
			// The action depends on ElearningStudy.initState. A value of 2 posts a sticky login
			// event and starts error logging with the platform client id and current user, 3 runs
			// ElearningStudy.init again, and any other value does nothing.
			switch (ElearningStudy.initState) {
			case 2:
				EventBus.postEventSticky("aucUserLoginSuccess", new Object());// 准备通知sdk，登录成功
				// The int client id is converted to a String for ErrorLog; the upload URL comes
				// from the platform chosen at init.
				ErrorLog.getInstance().init("" + ElearningDataModule.PLATFORM.getClientId(), ElearningDataModule.PLATFORM.getVideoErrorUploadUrl(), 0, UCManagerUtil.getUserId(), UCManagerUtil.getNickName());
				break;
			case 3:
				ElearningStudy.init(AppContextUtils.getContext());
				break;
			default:
				break;
			}
		} else if ("uc_on_logout".equalsIgnoreCase(eventName)) {
			// The platform is reset only when the param holds a "success" entry whose text is
			// "true". If param is present but has no "success" key, the platform is left as is.
			if (param != null && TextUtils.equals(String.valueOf(param.get("success")), "true")) {// 通知数据模块
				// Rewrites the ids on the current platform from component properties, then saves
				// the platform and logs ElearningConfigs out.
				mHelper.resetPlatform();
				ElearningStudy.savePlatform();
				ElearningConfigs.logout();
			}
		}

		//勋章
		BadgetHelper.INSTANCE.receiveEvent(mContext, eventName, param);
	}

	/**
	 * 返回channel首页的Fragment
	 */
	public static Fragment getChannelFragment(String channelType) {
		// User and project ids are read before the channel check, so they are fetched even for a
		// null or unknown type.
		String userId = BaseEleDataManager.getUserId();
		String projectId = ElearningDataModule.PLATFORM.getProjectId();
		Fragment fragment;
		// Each known channel key maps to its fragment, and null or any other key yields null. For
		// example, "eoopencourses" gives an EleCourseSearchFragment for the current user and
		// project, while "eocareerplan" passes only true and ignores both ids.
		if (channelType == null) {
			fragment = null;
		} else if (channelType.equals("eorecommend")) {
			fragment = EleRecommendFragment.newInstance(userId, projectId);
		} else if (channelType.equals("eotraincert")) {
			fragment = TrainSearchFragment.newInstance(userId, projectId);
		} else if (channelType.equals("eoopencourses")) {
			fragment = EleCourseSearchFragment.newInstance(userId, projectId);
		} else if (channelType.equals("ecloudclass")) {
			fragment = EleCloudCourseSearchFragment.newInstance(userId, projectId);
		} else if (channelType.equals("eocareerplan")) {
			fragment = EleJobListFragment.newInstance(true);
		} else {
			fragment = null;
		}
		return fragment;
	}

	/**
	 * 设置平台为 TEST100
	 * <p>
	 * 本方法的作用是：将数据模块的 {@link com.nd.hy.android.elearning.data.depend.ElearningDataModule#PLATFORM} 设置为
	 * {@link com.nd.hy.android.elearning.data.config.ElePlatform#TEST100}<br>
	 * 仅当 environment 为 {@link ENV_TYPE#TEST} 时再进行判断
	 * 
	 * @param isTest100
	 *            true: 设置平台为 TEST100
	 */
	public static void setToTest100Env(boolean isTest100) {
		// Only initDataModulePlatform reads this flag, and only for the TEST environment, so it
		// must be set before onInitChannel runs to have any effect.
		isTest100Env = isTest100;
	}

	/**
	 * FORMAL, FORMAL_B, UNKNOWN and any unlisted value select RELEASE. TEST, PRESSUER_TEST and
	 * INTEGRATION select TEST, except that TEST selects TEST100 when the flag is set. DEV,
	 * PRE_FORMAL and AWS map to their own platforms, and PARTY_HOME selects DYEJIA.
	 */
	private void initDataModulePlatform(ENV_TYPE envType) {
		// 更新所使用的平台
		switch (envType) {
		case FORMAL:
			ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
			break;
		case TEST:
			// Example: environment TEST after setToTest100Env(true) selects TEST100; with the
			// default false it selects TEST.
			if (isTest100Env) {
				ElearningDataModule.PLATFORM = ElePlatform.TEST100;
			} else {
				ElearningDataModule.PLATFORM = ElePlatform.TEST;
			}
			break;
		case DEV:
			ElearningDataModule.PLATFORM = ElePlatform.DEV;
			break;
		case PRESSUER_TEST:
			ElearningDataModule.PLATFORM = ElePlatform.TEST;
			break;
		case INTEGRATION:
			ElearningDataModule.PLATFORM = ElePlatform.TEST;
			break;
		case UNKNOWN:
			ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
			break;
		case PRE_FORMAL:
			ElearningDataModule.PLATFORM = ElePlatform.PRE_FORMAL;
			break;
		case FORMAL_B:
			ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
			break;
		case AWS:
			ElearningDataModule.PLATFORM = ElePlatform.AWS;
			break;
        case PARTY_HOME:
            ElearningDataModule.PLATFORM = ElePlatform.DYEJIA;
            break;
		default:
			ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
			break;
		}
	}

	/**
	 * Fills the current platform's project id, client secret and client id, plus the compulsory
	 * Config project id, from component properties. The two branches differ only in their property
	 * keys, and with no component nothing changes.
	 */
	private void resetPlatform() {
		if (mComponent != null) {
			String projectId, appId;
			ENV_TYPE envType = mComponent.getEnvironment();
			// PRE_FORMAL reads the pre_appid and pre_appclient properties; every other environment
			// reads appid and appclient in the else branch.
			if (envType == ENV_TYPE.PRE_FORMAL) {
				try {
					String encryptProjId = mComponent.getProperty("pre_appid", "");
					// The property holds an RSA-encrypted value, and ProjectAppIdPair parses the
					// decrypted text into a project id and an app id.
					String appIdSrc = RSAUtil.decrypt(encryptProjId);
					ProjectAppIdPair projectAppPair = new ProjectAppIdPair(appIdSrc);
					projectId = projectAppPair.getProjectId();
					appId = projectAppPair.getAppId();
				} catch (Exception e) {
					e.printStackTrace();
					projectId = "";
					appId = "";
				}
				ElearningDataModule.PLATFORM.setProjectId(projectId);
				ElearningDataModule.PLATFORM.setClientSecret(mComponent.getProperty("pre_appclient", ""));
				// Client id stays 0 when appId is not a number. Example: after a decrypt failure
				// appId is empty, parseInt throws, the error is logged and 0 is stored.
				int clientId = 0;
				try {
					clientId = Integer.parseInt(appId);
				} catch (Exception e) {
					Logger.e(e, TAG, "resetPlatform()", "Exception occurs while parse appId.", new Object[] {});
				}
				ElearningDataModule.PLATFORM.setClientId(clientId);
				// Config only takes a numeric project id; a non-numeric or empty id leaves Config
				// unchanged.
				try {
					Config.setProjectId(Integer.parseInt(projectId));
				} catch (Exception e) {
					// do nothing
				}
			} else {
				try {
					String encryptProjId = mComponent.getProperty("appid", "");
					String appIdSrc = RSAUtil.decrypt(encryptProjId);
					ProjectAppIdPair projectAppPair = new ProjectAppIdPair(appIdSrc);
					projectId = projectAppPair.getProjectId();
					appId = projectAppPair.getAppId();
				} catch (Exception e) {
					e.printStackTrace();
					projectId = "";
					appId = "";
				}
				ElearningDataModule.PLATFORM.setProjectId(projectId);
				ElearningDataModule.PLATFORM.setClientSecret(mComponent.getProperty("appclient", ""));
				// Same fallback as the PRE_FORMAL branch: a non-numeric appId stores 0 as the
				// client id.
				int clientId = 0;
				try {
					clientId = Integer.parseInt(appId);
				} catch (Exception e) {
					Logger.e(e, TAG, "resetPlatform()", "Exception occurs while parse appId.", new Object[] {});
				}
				ElearningDataModule.PLATFORM.setClientId(clientId);

				// Skipped silently when projectId is not an integer, so Config keeps its earlier
				// project id.
				try {
					Config.setProjectId(Integer.parseInt(projectId));
				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}

	/*
	 * 强制学习 组件的初始化
	 */
	private void onInitCompulsoryComponent(ENV_TYPE envType) {
		// The compulsory environment is set regardless of the component, but the badge helper is
		// enabled under the component id only when a component exists.
		CompulsoryInitHelper.initCompulsoryEnv(envType);
		if (mComponent != null) {
			BadgetHelper.INSTANCE.init(true, mComponent.getId());
		}

	}

	/*
	 * 强制学习 组件的初始化
	 */
	private void afterInitCompulsoryComponent() {
		// Both calls use the application context, with initBuild before init.
		CompulsoryInitHelper.initBuild(AppContextUtils.getContext());
		CompulsoryInitHelper.init(AppContextUtils.getContext());
	}

	/**
	 * 资源勋章
	 * @param pageUrl    页面Url
	 * @return  勋章状态
	 */
	public static BadgetStatus queryBadgetChange(String pageUrl) {
		// Returns null for every page url; no badge status is looked up.
		return null;
	}

	/**
	 * 登记勋章变更事件
	 * @param pageUrl  页面Url
	 * @param badgetChangeListener 勋章变更事件
	 */
	public static void registerBadgetChange(String pageUrl, IBadgetChangeListener badgetChangeListener) {
		// Delegates to the shared BadgetHelper, which also receives every channel event through
		// dispatchChannelEvent.
		BadgetHelper.INSTANCE.registerBadgetChange(pageUrl, badgetChangeListener);
	}

	/**
	 * 登出勋章变更事件
	 * @param pageUrl  页面Url
	 * @param badgetChangeListener 勋章变更事件
	 */
	public static void unRegisterBadgetChange(String pageUrl, IBadgetChangeListener badgetChangeListener) {
		BadgetHelper.INSTANCE.unRegisterBadgetChange(pageUrl, badgetChangeListener);
	}

	/**
	 * handle goPage
	 */
	public static void goPageProcess(Context mContext, PageUri uri) {
		// Any exception from reading parameters or launching is caught and printed, so a bad page
		// request does not propagate to the caller.
		try {
			// Page names are compared exactly, case-sensitively and in order; a name matched by no
			// branch falls through to CompulsoryComponent.goPageProcess.
			if (uri.getPageName().equals(PAGE_MAIN)) {
				Intent intent = new Intent(mContext, EleStudyActivity.class);
				// The launched screen receives KEY_ISSHOWBACK as true.
				intent.putExtra("KEY_ISSHOWBACK", true);
				mContext.startActivity(intent);
			} else if (uri.getPageName().equals(PAGE_COMP_MAIN)) {
				Intent intent = new Intent(mContext, EleCompHomepageActivity.class);
				intent.putExtra("KEY_ISSHOWBACK", true);
				mContext.startActivity(intent);
			} else if (uri.getPageName().equals(PAGE_COURSE)) {
				// targetType picks the screen: 2 opens the train intro, 3 the job intro, 6 the
				// blank activity as cloudcourse, and anything else the blank activity as other. A
				// missing targetType becomes empty and so takes the other branch.
				String targetType = uri.getParamHaveURLDecoder(TARGET_TYPE);
				if (targetType == null) {
					targetType = "";
				}
				if ("2".equals(targetType)) {
					Intent intent = new Intent(mContext, EleTrainIntroActivity.class);
					String trainId = uri.getParamHaveURLDecoder(TARGET_ID);
					String tragetName = uri.getParamHaveURLDecoder(TARGET_NAME);
					intent.putExtra("train_id", trainId);
					intent.putExtra("train_name", tragetName);
					intent.putExtra("study_type", "train");
					mContext.startActivity(intent);
				} else if ("3".equals(targetType)) {
					Intent intent = new Intent(mContext, EleJobIntroActivity.class);
					String jobId = uri.getParamHaveURLDecoder(TARGET_ID);
					String jobName = uri.getParamHaveURLDecoder(TARGET_NAME);
					intent.putExtra("job_id", jobId);
					intent.putExtra("job_name", jobName);
					intent.putExtra("study_type", "job");
					mContext.startActivity(intent);
				} else if (String.valueOf(6).contentEquals(targetType)) {
					Intent intent = new Intent(mContext, EleBlankActivity.class);
					String courseId = uri.getParamHaveURLDecoder(TARGET_ID);
					String courseTitle = uri.getParamHaveURLDecoder(TARGET_NAME);
					String courseLogo = uri.getParamHaveURLDecoder(TARGET_LOGO);
					intent.putExtra("study_type", "cloudcourse");
					intent.putExtra("course_id", courseId);
					intent.putExtra("course_name", courseTitle);
					intent.putExtra("course_logo", courseLogo);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, EleBlankActivity.class);
					String courseId = uri.getParamHaveURLDecoder(TARGET_ID);
					String courseTitle = uri.getParamHaveURLDecoder(TARGET_NAME);
					String courseLogo = uri.getParamHaveURLDecoder(TARGET_LOGO);
					intent.putExtra("study_type", "other");
					intent.putExtra("course_id", courseId);
					intent.putExtra("course_name", courseTitle);
					intent.putExtra("course_logo", courseLogo);
					mContext.startActivity(intent);
				}
			} else if (uri.getPageName().equals(PAGE_TRAIN)) {
				Intent intent = new Intent(mContext, EleTrainIntroActivity.class);
				String trainId = uri.getParamHaveURLDecoder(TARGET_ID);
				String targetName = uri.getParamHaveURLDecoder(TARGET_NAME);
				intent.putExtra("study_type", "train");
				intent.putExtra("train_id", trainId);
				intent.putExtra("train_name", targetName);
				mContext.startActivity(intent);
			} else if (uri.getPageName().equals(PAGE_JOB)) {
				Intent intent = new Intent(mContext, EleJobIntroActivity.class);
				String jobId = uri.getParamHaveURLDecoder(TARGET_ID);
				String jobName = uri.getParamHaveURLDecoder(TARGET_NAME);
				intent.putExtra("study_type", "job");
				intent.putExtra("job_id", jobId);
				intent.putExtra("job_name", jobName);
				mContext.startActivity(intent);
			} else if (uri.getPageName().equals(PAGE_RECOMMEND)) {
				Intent intent = new Intent(mContext, EleRecommendActivity.class);
				intent.putExtra("study_type", "recommend");
				mContext.startActivity(intent);
			} else if (uri.getPageName().equals(PAGE_MY_STUDY)) {
				// Launched through the activity's static helper with the current user id and the
				// selected platform's project id.
				EleStudyMineActivity.startActivity(EleStudyMineActivity.class, mContext, BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
			} else if (uri.getPageName().equals(PAGE_PUBLIC_COURSE_LIST)) {
				Intent intent = new Intent(mContext, EleCourseSearchActivity.class);
				intent.putExtra("study_type", "other");
				intent.putExtra("KEY_ISSHOWBACK", true);
				mContext.startActivity(intent);
			} else if (uri.getPageName().equals(PAGE_ACTIVITY)) {
				String targetId = uri.getParamHaveURLDecoder(TARGET_ID);
				// Only the target id is passed on to the exam parameter loader.
				EleExamParamLoadActivity.startActivity(mContext, targetId);
			} else if (uri.getPageName().equals(PAGE_DOWNLOAD)) {
				EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class, mContext, BaseEleDataManager.getUserId());
			} else if (uri.getPageName().equals(PAGE_QUESTION_ANSWER)) {
				Intent intent = new Intent(mContext, EleQAActivity.class);
				mContext.startActivity(intent);
			} else if (uri.getPageName().equals(PAGE_GLOBAL_SEARCH)) {
				Navigation.toKeywordSearch(mContext, BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(), 0);
			} else if (uri.getPageName().equals(PAGE_MESSAGES)) {
				// 消息页不做处理
			} else if (uri.getPageName().equals(PAGE_COURSE_CONTINUE_LEARN)) {
				// Builds a required course wrapper from the course id and name. targetType 2 or 3
				// starts it from my-study with the target id as train or job, and any other value
				// starts it as a public course with the fixed argument "2".
				final String targetType = uri.getParamHaveURLDecoder(EleInitHelper.TARGET_TYPE);
				final String targetId = uri.getParamHaveURLDecoder(EleInitHelper.TARGET_ID);
				final String courseId = uri.getParamHaveURLDecoder(EleInitHelper.COURSE_ID);
				final String courseName = uri.getParamHaveURLDecoder(EleInitHelper.COURSE_NAME);

				PlatformCourseInfo wrapper = new PlatformCourseInfo();
				wrapper.setTitle(courseName);
				wrapper.setRequired(true); // 强制学习
				wrapper.setCourseId(courseId);
				if ("2".equals(targetType)) { // 项目类型 ==》培训
					EleCourseStudyLauncher.goFromMyStudy(mContext, ElearningDataModule.PLATFORM.getProjectId(), targetId, wrapper, 0, "train");
				} else if ("3".equals(targetType)) { // 项目类型 ==》岗位
					EleCourseStudyLauncher.goFromMyStudy(mContext, ElearningDataModule.PLATFORM.getProjectId(), targetId, wrapper, 0, "job");
				} else { // 项目类型 ==》资源
					EleCourseStudyLauncher.goFromPublicCourse(mContext, ElearningDataModule.PLATFORM.getProjectId(), "2", wrapper, 0);
				}
			} else if (uri.getPageName().equals(PAGE_WEB_URL)) {
				// URLs starting with cmp are routed back through AppFactory.goPage, others open in
				// EleWebViewActivity, and an empty url does nothing.
				String url = uri.getParamHaveURLDecoder("url");
				if (!url.isEmpty()) {
					if (url.startsWith("cmp")) {
						AppFactory.instance().goPage(mContext, url);
					} else {
						Intent it = new Intent(mContext, EleWebViewActivity.class);
						it.putExtra("url", url);
						mContext.startActivity(it);
					}
				}
			} else if (uri.getPageName().equals(PAGE_MY_STUDY_TAB)) {
				String title = uri.getParamHaveURLDecoder("title");
				String tabType = uri.getParamHaveURLDecoder("tabType");
				// Only tabType learning or finished opens a screen, and any other value does
				// nothing; both screens get the title and true.
				if (tabType.equals("learning")) {
					EleStudyMineLearningActivity.launch(mContext, BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(), title, true);
				} else if (tabType.equals("finished")) {
					EleStudyMineCompletedActivity.launch(mContext, BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(), title, true);
				}
			} else if (uri.getPageName().equals(CmpConstants.PAGE_TRAIN_INFO)) {
				// 推荐页的培训认证链接交给培训认证组件
				AppFactory.instance().goPage(mContext, TrainLaunchUtil.getTrainComponentUrl(uri.getParamHaveURLDecoder(CmpConstants.TRAIN_ID)));
			} else {
				// Unmatched page names go to the compulsory component, which does its own routing.
				CompulsoryComponent.goPageProcess(mContext, uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
