/*
 * Reads configuration properties from a parent component that AppFactory looks up by id. The
 * caller's default is returned when that component is not found. init replaces the id, which
 * starts as "com.nd.social.lottery". The component is looked up again on every read, so a later
 * init takes effect at once.
 */
package com.nd.android.backpacksystem.helper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 获取父类组件属性工具类
 * 
 */
public final class ComponentPropertyHelper {

	private static String componentId = "com.nd.social.lottery";

	/**
	 * 初始化方法, 获取微平台中父组件属性之前, 必须首先初始化父类组件id
	 * 
	 * @param _componentId
	 */
	public static void init(String _componentId) {
		componentId = _componentId;
	}

	/**
	 * get ComponentPropertyHelper singleton;
	 * 
	 * @return ComponentPropertyHelper singleton;
	 */
	public static ComponentPropertyHelper getInstance() {

		// The single instance is created on the first call and reused after that.
		if (null == instance) {
			instance = new ComponentPropertyHelper();
		}
		return instance;
	}

	private static ComponentPropertyHelper instance = null;
	private ComponentPropertyHelper() {

	}

	/**
	 * 从父组件属性中获取指定属性configkey的值
	 * 
	 * @param configkey
	 * @param def
	 *            默认值, 当父组件属性中不存在此属性时使用
	 * @return
	 */
	public String getProperty(String configkey, String def) {
		String result = def;
		ComponentBase component = AppFactory.instance().getComponent(
				componentId);

		// A missing component is logged as a warning, and the default is returned.
		if (null != component) {
			result = component.getProperty(configkey, def);
		} else {
			Logger.w("ComponentPropertyUtil", "@@ getComponent(" + componentId
					+ ") = NULL");
		}
		return result;
	}

	/**
	 * 从父组件属性中获取指定属性configkey的值
	 * 
	 * @param configkey
	 * @param def
	 *            默认值, 当父组件属性中不存在此属性时使用
	 * @return
	 */
	public boolean getBooleanProperty(String configkey, boolean def) {
		boolean result = def;
		ComponentBase component = AppFactory.instance().getComponent(
				componentId);

		if (null != component) {
			result = component.getPropertyBool(configkey, def);
		} else {
			Logger.w("ComponentPropertyUtil", "@@ getComponent(" + componentId
					+ ") = NULL");
		}
		return result;
	}
}
