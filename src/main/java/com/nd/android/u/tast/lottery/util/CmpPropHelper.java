package com.nd.android.u.tast.lottery.util;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * The lottery component's properties (its build.json entry), by the component id given at init.
 */
public class CmpPropHelper {

	private static String sComponentId;

	public static void init(String componentId) {
		sComponentId = componentId;
	}

	/** the component's config; an empty one when the config holds none */
	public static IConfigBean get() {
		IConfigManager manager = AppFactory.instance().getConfigManager();
		IConfigBean bean = manager == null || sComponentId == null ? null
				: manager.getComponentConfigBean(sComponentId);
		return bean != null ? bean : new ConfigBean(sComponentId, new java.util.HashMap<String, Object>());
	}
}
