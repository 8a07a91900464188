/*
 * Single-value enum holding the current IMComponent, which stays null until setIMComponent is
 * called.
 */
package com.nd.module_im.appFactoryComponent;

/**
 * 应用组建实例类
 *
 */
public enum IMComponentInstance {

	INSTANCE;
	private IMComponent mIMComponent;

	public IMComponent getIMComponent() {
		return mIMComponent;
	}

	public void setIMComponent(IMComponent oIMComponent) {
		mIMComponent = oIMComponent;
	}

}
