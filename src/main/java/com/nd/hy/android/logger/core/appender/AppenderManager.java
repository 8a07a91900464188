package com.nd.hy.android.logger.core.appender;

import com.nd.hy.android.logger.core.kernel.Kernel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppenderManager {
	private static volatile Map<String, Appender> appenders = new ConcurrentHashMap<String, Appender>();

	/**
	 * Register appender in Manager.
	 */
	public static boolean registerAppender(Appender appender) {
		// Appenders are keyed by name, so registering a second one with the same name replaces the
		// first.
		boolean flag = true;

		// Null appenders and null or empty names are rejected and reported, and false is returned.
		if (appender == null || appender.getName() == null
				|| "".equals(appender.getName())) {

			Kernel.logError("Fail to register appender which is null.");

			flag = false;

		} else {
			appenders.put(appender.getName(), appender);
		}

		return flag;
	}

	/**
	 * Get appender from Manager
	 * 
	 * @return if no appender is registered under name, will return null;
	 */
	public static Appender getAppender(String name) {
		return appenders.get(name);
	}

}
