/*
 * Switches an activity's window between full-screen and normal layout, and shows or hides the
 * system navigation bar. Every call goes through the activity's window, and any exception is
 * printed instead of thrown.
 */
package com.nd.sdp.ele.android.video.tools;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 全屏工具类
 */
public class FullScreenTool {
	/**
	 * With enable true, adds FLAG_FULLSCREEN and also lets the layout extend past the screen
	 * decorations; with false, clears both flags, so a false call undoes an earlier true call.
	 */
	public static void setFullScreenMode(Activity mActivity, boolean enable) {
		try {
			if (enable) {
				WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
				params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				mActivity.getWindow().setAttributes(params);
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			} else {
				WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
				params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				mActivity.getWindow().setAttributes(params);
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting SYSTEM_UI_FLAG_VISIBLE replaces the whole visibility value, which also clears the
	 * hide and immersive flags set by hideNavigation.
	 */
	public static void showNavigation(Activity mActivity) {
		if (Build.VERSION.SDK_INT >= 14) {
			int flag = View.SYSTEM_UI_FLAG_VISIBLE;
			try {
				mActivity.getWindow().getDecorView().setSystemUiVisibility(flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void hideNavigation(Activity mActivity) {
		if (Build.VERSION.SDK_INT >= 14) {
			int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			try {
				// From API 19 the immersive flag is added, so a touch does not bring the bar back;
				// without it, the first user interaction clears the hidden state.
				if (Build.VERSION.SDK_INT >= 19)
					flag |= View.SYSTEM_UI_FLAG_IMMERSIVE;
				mActivity.getWindow().getDecorView().setSystemUiVisibility(flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
