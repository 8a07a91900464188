/*
 * Lifecycle callback with an empty body for every event. A listener can subclass it and override
 * only the events it needs instead of implementing the whole interface.
 */
package com.nd.module_im.appFactoryComponent;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 转接齿轮生命周期接口实现类
 *
 */
public class ComponentLifeCycleAdapter implements ComponentLifeCycleCallback {
	@Override
	public void onInit(IMComponent component) {

	}

	@Override
	public void onDestory(IMComponent component) {

	}

	@Override
	public void afterInit(IMComponent component) {

	}

	@Override
	public void afterInitByAsyc(IMComponent component) {

	}

	@Override
	public void loginEvent(IMComponent component, MapScriptable param) {

	}

	@Override
	public void logoutEvent(IMComponent component, MapScriptable param) {

	}

	@Override
	public void onNetworkChange(IMComponent component, boolean isConnect) {

	}
}
