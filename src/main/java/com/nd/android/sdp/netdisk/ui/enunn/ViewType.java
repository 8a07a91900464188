/*
 * Two layouts for the file list with int codes; fromInt returns AsList for any unknown code, such
 * as 5.
 */
package com.nd.android.sdp.netdisk.ui.enunn;

public enum  ViewType {

	AsList(1),AsIcon(2);
	private final int mValue;
	
	ViewType(int pValue) {
		mValue = pValue;
	}
	
	public int value() {
		return mValue;
	}

	public static ViewType fromInt(int value) {
		switch (value) {
			case 1:
				return AsList;
			case 2:
				return AsIcon;
			default:
				return AsList;
		}
	}
}
