/*
 * Static holder for the server address that the DAOs build their URLs from. The deprecated enum
 * setters store a version and recompute the address from the enum, while the String setter
 * replaces only the address. Environment.getUrl reads the shared version field, but the stored
 * address changes only when a setter runs.
 */
package com.nd.android.backpacksystem.sdk.contants;

import com.nd.android.backpacksystem.sdk.util.SdkLog;

/**
 * 系统配置
 * 
 * 
 */
public class BackpackSdkConfig {


	
	/**
	 * Declared before environmentUrl, so it is still null at class load and the default address is
	 * the bare production one.
	 */
	private static String version;

	/** 环境地址 */
	private static String environmentUrl = Environment.PRODUCT.getUrl();
	/** 环境 */
	private static Environment environment = Environment.PRODUCT;

	/**
	 * 设置平台环境
	 * 
	 * @param environment
	 * @deprecated 使用setEnvironment(String url);
	 */
	@Deprecated
	public static void setEnvironment(Environment environment) {
	    BackpackSdkConfig.version = null;
		BackpackSdkConfig.environment = environment;
		environmentUrl = environment.getUrl();
	}
	
	/**
	 * 设置平台环境
	 * 
	 * @param environment
	 * @deprecated 使用setEnvironment(String url);
	 */
	@Deprecated
	public static void setEnvironment(Environment environment, String version) {
	    BackpackSdkConfig.version = version;
		BackpackSdkConfig.environment = environment;
		// The version is assigned first so that getUrl here appends it: a version of "v1" makes
		// the address the enum base plus "/v1".
		environmentUrl = environment.getUrl();
	}

	/**
	 * 设置服务器地址
	 * 
	 * @param url
	 *            服务器地址
	 */
	public static void setEnvironment(String url) {
		// Leaves environment and version untouched, so getEnvironment can disagree with this
		// address.
		BackpackSdkConfig.environmentUrl = url;
	}

	/**
	 * 返回服务器地址
	 */
	public static String getEnvironmentUrl() {
		return environmentUrl;
	}

	public static Environment getEnvironment() {
		return environment;
	}

	/**
	 * 打开/关闭SDK所有执行时间Log
	 * 
	 * @param b
	 *            true:打开,false:关闭
	 */
	public static void setSdkExcuteTimeLoggable(boolean b) {
		SdkLog.setEnableLog(b);
	}

	/**
	 * 设置SDK耗时Log过滤时间
	 * 
	 * @param minTime
	 *            耗时大于该时间的才显示
	 */
	public static void setSdkExcuteTimeLogFilter(int minTime) {
		SdkLog.setMinTime(minTime);
	}

	/**
	 * 平台相关路径 不推荐使用Environment设置环境 ，使用setEnvironment(String url)设置环境
	 * 
	 * 
	 */
	public static enum Environment {
		/** 调试环境 */
		DEBUG("http://pack.debug.example"),
		/** 开发环境 */
		DEV("http://pack.dev.example"),
		/** 正式环境 */
		PRODUCT("http://pack.product.example"),
		/** AWS环境 */
		AWS("http://pack.aws.example"),
		/** 预生产服务环境 */
		PRE_PRODUCT("http://pack.beta.example");

		private String env;

		Environment(String env) {
			this.env = env;
		}

		public String getUrl() {
		    // A null, empty or whitespace-only version leaves the base address unchanged.
		    if(version != null && !"".equals(version.trim())){
                return env + "/" + version;
            }
		    return env;
		}

		@Override
		public String toString() {
			return getUrl();
		}

	}

}
