/*
 * Holds shared constants used as protocol keys across the app factory: trace and performance tags,
 * JSON field names, environment codes, event and system-key names, request scheme keys, and
 * monitor-point keys. It also defines two small enums. Every member is static and final, and the
 * class cannot be instantiated, so callers read the values directly. Most monitor-point keys are
 * built by appending a suffix to APP_LIFE.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * <pre>
 * 通用的常量 
 * </pre>
 */
public final class ProtocolConstant {

	/**
	 * Private so the class is only used through its static members.
	 */
	private ProtocolConstant() {
	}

	/** 
	 * TRACE TAG
	 */
	public static final String TRACE_TAG = "appfactoryDao";
	public static final String TRACE_TAG_PER = "appFactoryPerformance";
	
	public static final String TRACE_TAG_AFTER_INITIAL = "afterInit";
	public static final String TRACE_TAG_ON_INITIAL = "onInit";
	public static final String TRACE_TAG_START_APP = "startApp";
	public static final String TRACE_TAG_LOGIN_IN= "loginInEvent";
	public static final String TRACE_TAG_LOGOUT= "logOutEvent";
	public static final String TRACE_TAG_START_TAB_VIEW = "startTabView";
	public static final String TRACE_TAG_ID = "id";
	public static final String TRACE_TAG_EVENT_NAME = "eventName";
	public static final String TRACE_TAG_ISSTART="isStart";
	/**
	 * The constant name says end time but its value is "timeMillis", so search logs by the value,
	 * not the name.
	 */
	public static final String TRACE_TAG_EEND_TIME="timeMillis";
	public static final String TRACE_TAG_EXTENDINFO = "extendInfo";
	/**
	 * 成功标志
	 */
	public static final String SUCCESS_MAG = null;

	/**
	 * 通用数据
	 */
	public static final String DATA = "data";
	public static final String KEY = "key";

	/**
	 * 缺省返回有用信息字段
	 */
	public static final String MESSAGE = "message";
	public static final String RESULT = "result";
	public static final String RETURNMESSAGE = "returnMessage";
	
	/**
	 * 缺省返回布尔值字段
	 */
	public static final String EXIST="exist";
	
	/**
	 * 其他
	 */
	public static final String PUBLIC = "public";
	public static final String DOT = ".";
	
	/**
	 * html,app log日志写文件的偏好设置
	 */
	public static final String PRE_PER = "appfactory_per@@";

	/**
	 * 组件开发环境类型
	 */
	public static enum ENV_TYPE {
		/**
		 * Each comment names the component environment state that the constant stands for.
		 */
		DEV,			// 开发态
		TEST,			// 测试态
		PRESSUER_TEST,  // 压力测试态
		INTEGRATION,	// 集成态
		FORMAL,			// 正式态
		FORMAL_B,       // B态
		UNKNOWN,        // 格式有问题时,为未知态
		PRE_FORMAL,		// 预上线态
		AWS,
		PARTY_HOME;     //新平台第三方环境 for aws
	}
	/**
	 * The INT_ codes do not follow the ENV_TYPE declaration order (PRE_FORMAL is 5, INTEGRATION is
	 * 7), and UNKNOWN has no code, so never convert with ordinal(); map each value explicitly.
	 */
	public static final String KEY_ENV = "env";
	public static final int INT_DEV = 1;
	public static final int INT_TEST = 2;
	public static final int INT_INTEGRATION = 7;
	public static final int INT_FORMAL = 8;
	public static final int INT_FORMAL_B = 9;
	public static final int INT_PRESSUER_TEST = 6;
	public static final int INT_PRE_FORMAL = 5;
	public static final int INT_AWS = 10;
	public static final int INT_PARTY_HOME = 16;

	/**
	 * 第三方引导 key注册事件
	 */
	public static final String KEY_ADAPTER_LONIN_EVENT = "KEY_ADAPTER_LONIN_EVENT";

	/**
	 * 第三方引导 key登出事件
	 */
	public static final String KEY_ADAPTER_LONIN_OUT_EVENT = "KEY_ADAPTER_LONIN_OUT_EVENT";

	public static final String KEY_IS_NETWORK_CONNECTIVITY = "key_is_network_connection";

	public static final String ID_APP_FACTORY_SYSTEM_EVENT_COM = "KEY_APP_FACTORY_SystemEventCom_ID";

	public static final String EVENT_ASYNC_WAIT_DONE = "__wait_done";

	/**
	 * These three strings are the expected values under the SYSTEM_REASON key.
	 */
	public static final String SYSTEM_HOME_KEY = "homekey";
	public static final String SYSTEM_LOCK_APPS = "lock";
	public static final String SYSTEM_RECENT_APPS = "recentapps";
	/**
	 * reason eg:homekey、recentapps 、lock
	 */
	public static final String SYSTEM_REASON = "reason";

	public static final String EVENT_SYSTEM_HOME = "event_system_home_on_click";

	public static final String KEY_EVENT_REGISTER_SYNC = "1";
	public static final String KEY_EVENT_REGISTER_ASYNC = "1";
	public static final String KEY_COMPONENT_MANAGER = "cmp";

	/**
	 * COMPONENT carries the same string as KEY_COMPONENT_MANAGER, and HTML the same as
	 * KEY_HTML_PAGE_MANAGER.
	 */
	public static enum TYPE_PROTOCOL{
		COMPONENT("cmp"),
		HTML("http");
		private String mType;
		private TYPE_PROTOCOL(String type){
			mType = type;
		}

		@Override
		public String toString() {
			// Returns the scheme string rather than the enum name, so string concatenation yields
			// "cmp" or "http", not "COMPONENT" or "HTML".
			return mType;
		}
		
		public boolean isEqual(String type) {
			// Uses a case-sensitive String.equals against the stored scheme. For example,
			// isEqual("http") is true for HTML, while "HTTP", "https" or null give false.
			return mType.equals(type);
		}
	}

	public static enum TYPE_BADGET{
		HAVE_MSG,
		NOT_MSG,
	}
	public static final String REPORT_EX_NAME = "report_exception_name";
	public static final String REPORT_EX_PARAM_KEY = "report_exception_param_key";
	
	/**
	 * 组件和live协议
	 */
	public static final String APP_FACTORY = "app_factory";
	public static final String ORDER_BY = "__order_by";
	
	/**
	 * 组件请求请求数据的几种方式
	 */
	public static final String KEY_HTML_PAGE_MANAGER = "http";
	/**
	 * Kept apart from KEY_HTML_PAGE_MANAGER, so a check against "http" alone does not match
	 * "https".
	 */
	public static final String KEY_HTTPS_PRO = "https";
	public static final String KEY_LOCAL_HTML_PAGE_MANAGER = "local";
	public static final String KEY_ONLINE = "online";
	
	/**
	 * promise js相关属性
	 */
	public static final String COMPONENT = "component";
	public static final String VALUE = "value";
	public static final String DEFAULTVALUE = "defaultValue";
	public static final String KEY_PAGE_ID = "pageid";
	public static final String IS_GUEST = "isGuest";
	
	/**
	 * 监控点参数
	 */
	public static final String APP_LIFE = "app_life_time";
	//1.preload之前
	public static final String APP_LIFE_END_ATTACHBASECONTEXT = APP_LIFE + "end_attachBaseContext"; 
	//2.preload之后，点击桌面图标，appfactory被调用之前的时间
	public static final String APP_LIFE_END_ONCREATE = APP_LIFE + "end_oncreate"; 
	//3.onCreate结束到onStart开始的时间
	public static final String APP_LIFE_END_APPFACTORY = APP_LIFE + "end_appfactory";
	//4.onStart到 第一个tab点createView的时间
	public static final String APP_LIFE_END_CREATE_FIRST_TAB = APP_LIFE + "end_create_first_tab";
	//5.app首次进入前台展示tab view花费时间 addViewToContainner点击首页start
	//6.维度进首页 checkAppSoreVersion ok执行-end---callback--本地打开配置文件
	public static final String APP_LIFE_END_CHECK_STORE = APP_LIFE + "end_check_sore";
	//7.第一次维度的时间 最后一次维度,appfactory执行时间
	public static final String APP_LIFE_END_BUSINESS_COM = APP_LIFE + "end_business_com";
	//8.维度完成后，业务组件或者maf组件需要初始化的时间
	public static final String APP_LIFE_END_BUSINESS_COM_AFTER_INI = APP_LIFE + "end_business_com_after_ini";
	//9.登录事件线程结束的时间
	public static final String APP_LIFE_END_BUSINESS_COM_ALL_LONGIN_EVENT = APP_LIFE + "end_business_com_all_login";
	
	//到点开个人通讯录之间的时间，获取数据的过程
	public static final String APP_LIFE_END_MAF = APP_LIFE + "end_maf";
	
	//10.业务性质的组件所有的执行时间之和
	public static final String APP_LIFE_BUSINESS_CALL_JUST_ONE = APP_LIFE + "business_all_just_one";


}
