/*
 * Email operation types with their integer codes and a reverse lookup from code to constant.
 */
package com.nd.smartcan.accountclient.model;

import android.util.SparseArray;

public enum UCEmailOpType {

	REGISTER(0),
	RESET_PASSWORD(1);

	/**
	 * Created lazily because the enum constructors run before any static field initializer. Giving
	 * `mappings` an initializer would replace the map and wipe the entries already registered.
	 */
	private static synchronized SparseArray<UCEmailOpType> getMappings() {
		if (mappings == null) {
			mappings = new SparseArray<UCEmailOpType>();
		}
		return mappings;
	}

	private static SparseArray<UCEmailOpType> mappings;

	private int intValue;

	UCEmailOpType(int value) {
		intValue = value;
		UCEmailOpType.getMappings().put(value, this);
	}

	public int getValue() {
		return intValue;
	}

	/**
	 * Returns null for an unregistered code, for example `forValue(5)`.
	 */
	public static UCEmailOpType forValue(int value) {
		return getMappings().get(value);
	}
}
