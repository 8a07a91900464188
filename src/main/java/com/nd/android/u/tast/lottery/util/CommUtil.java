package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The lottery screens' small checks: the network, numbers in page parameters, the language.
 */
public class CommUtil {

	/** 网络是否可用 */
	public static boolean judgeNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** digits only (an optional leading minus) */
	public static boolean isNumeric(String value) {
		return !TextUtils.isEmpty(value) && value.matches("-?[0-9]+");
	}

	/** the language of the app's configuration, e.g. "zh" */
	public static String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
	}
}
