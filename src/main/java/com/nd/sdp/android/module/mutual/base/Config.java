/*
 * Module-wide settings held as public static mutable fields with defaults. Any code may overwrite
 * them at runtime, so readers see whatever value was assigned last.
 */
package com.nd.sdp.android.module.mutual.base;

import com.nd.sdp.android.module.mutual.manager.api.IPlatform;
import com.nd.sdp.android.module.mutual.manager.api.MutualPlatfrom;

public class Config {
	public static boolean sIsTest100 = true;
	public static boolean sShowSearchBtn = true;
	public static long sProjectId = 0;
	public static long sClientId = 0;
	public static String sAppKey = "";
	public static String sPageType = "main";
	public static IPlatform PLATFORM = MutualPlatfrom.FORMAL;

}
