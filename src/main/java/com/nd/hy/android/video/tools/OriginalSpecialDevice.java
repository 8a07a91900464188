/*
 * Decides from Build.DEVICE and Build.MODEL whether the native engine on this device cannot play
 * F4V; VideoFilterFactory then removes F4V lines for that engine.
 */
package com.nd.hy.android.video.tools;

import android.os.Build;

public class OriginalSpecialDevice {

	/**
	 * 原生引擎不支持F4V格式的设备（按Build.DEVICE）
	 */
	private static final String[] DEVICE_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL = {"mx3", "A788t","EOS_lte", "hwmt7"};
	// 原生引擎不支持F4V格式的设备（按Build.MODEL）
	private static final String[] MODEL_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL = {"TCL S838M"};
	
	/**
	 * 是否为不支持原生引擎播放F4V格式的特殊设备
	 * 
	 * @return true, 不支持原生引擎播放F4V格式； false, 支持原生引擎播放F4V格式
	 */
	public static boolean isDeviceNotSupportF4vForOriginal() {

		String device = Build.DEVICE;
		String model = Build.MODEL;

		for (String deviceStr : DEVICE_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL) {
			// Matches exactly or against the lowercased value, so "mx3" also matches "MX3", while
			// "A788t" matches only "A788t".
			if (deviceStr.equals(device) || deviceStr.equals(device.toLowerCase())) {
				return true;
			}
		}
		
		for (String modelStr : MODEL_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL) {
			if (modelStr.equals(model) || modelStr.equals(model.toLowerCase())) {
				return true;
			}
		}

		if (device.contains("TCL") || model.contains("TCL")) {
			return true;
		}
		return false;
	}

}
