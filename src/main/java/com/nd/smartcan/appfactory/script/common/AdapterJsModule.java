/*
 * Pairs a JavaScript entry name with any bridge object, so that an object which does not implement
 * IJsModule itself can still be registered. getEntryName returns the name, and
 * getWantRegisterModule hands back the stored object.
 */
package com.nd.smartcan.appfactory.script.common;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * 
 * @ClassName: AdapterJsModule
 * @Description: 适配的IJsModule
 * 
 */
public class AdapterJsModule implements IJsModule {
	/**
	 * 在Js中的入口名
	 */
	private String name = null;
	/**
	 * @Fields wantRegisterModule:想要注册的bridge对象
	 */

	private Object wantRegisterModule;

	public AdapterJsModule(String name, Object wantRegisterModule) {
		super();
		this.name = name;
		this.wantRegisterModule = wantRegisterModule;
	}

	@Override
	public String getEntryName() {
		return name;
	}

	public Object getWantRegisterModule() {
		return wantRegisterModule;
	}

}
