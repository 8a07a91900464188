/*
 * Converts dp to pixels and reads the screen width from the context's display metrics. dip2px adds
 * 0.5 before truncating, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;

public class DisplayUtil {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
