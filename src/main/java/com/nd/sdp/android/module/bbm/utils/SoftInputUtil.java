/*
 * Hides the soft keyboard for the window of an Activity context.
 */
package com.nd.sdp.android.module.bbm.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.android.common.res.StyleUtils;

public class SoftInputUtil {
	public static void hideSoftInput(Context context) {
		if (context != null && context instanceof Activity) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
			// Skips non-Activity contexts, windows set to keep the keyboard hidden and windows
			// with no focused view, since the hide call needs that view's window token.
			if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN &&
					activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
