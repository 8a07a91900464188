/*
 * Lists the two photo sizes, each with an int code and a lowercase string key, and converts either
 * one back to a constant.
 */
package com.nd.module_cloudalbum.sdk.enumConst;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * <p>照片分辨率</p>
 */
public enum ImageSize {
	SMALL(1, "small"),
	ORIGIN(2, "origin");

	private int mValue;
	private String mStringValue;

	ImageSize(int value, @NonNull String stringValue) {
		mValue = value;
		mStringValue = stringValue;
	}

	public int getValue() {
		return mValue;
	}

	public String getTypeString() {
		return mStringValue;
	}

	/**
	 * Matches the string exactly and case-sensitively. It returns null for null, empty or unknown
	 * input; for example, "Small" gives null.
	 */
	public static ImageSize getTypeByString(String value) {
		if (!TextUtils.isEmpty(value)) {
			for (ImageSize type : values()) {
				if (type.mStringValue.equals(value)) {
					return type;
				}
			}
			return null;
		}
		else {
			return null;
		}
	}

	/**
	 * Unlike getTypeByString, this never returns null: an unknown code such as 3 falls back to
	 * SMALL.
	 */
	public static ImageSize getType(int value) {
		for (ImageSize type : values()) {
			if (type.mValue == value) {
				return type;
			}
		}
		return SMALL;
	}
}
