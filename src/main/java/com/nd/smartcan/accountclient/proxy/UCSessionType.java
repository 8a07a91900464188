/*
 * Maps session kinds to integer codes, with reverse lookup through a registry each constant fills
 * when built.
 */
package com.nd.smartcan.accountclient.proxy;

import android.util.SparseArray;

public enum UCSessionType {
	REGISTER(0),
	LOGIN(1),
	RESET_PASSWORD(2),
	@Deprecated
	RESET_PASSWORD3(3);

	private static synchronized SparseArray<UCSessionType> getMappings() {
		if (mappings == null) {
			mappings = new SparseArray<UCSessionType>();
		}
		return mappings;
	}

	/**
	 * Has no initializer, so constructors, which run before static fields are set, can fill it
	 * without it being reset.
	 */
	private static SparseArray<UCSessionType> mappings;

	private int intValue;

	UCSessionType(int value) {
		intValue = value;
		UCSessionType.getMappings().put(value, this);
	}

	public int getValue() {
		return intValue;
	}

	/**
	 * Unknown codes such as 4 give null.
	 */
	public static UCSessionType forValue(int value) {
		return getMappings().get(value);
	}
}
