/*
 * Switches an Activity's window into and out of full-screen video display. One method sets or
 * clears the full-screen and layout-limit window flags, and a pair of methods hide or restore the
 * navigation bar through the decor view's system UI visibility. Each method catches and prints any
 * exception, so callers get no sign of failure.
 */
package com.nd.hy.android.video.tools;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 视频全屏播放工具
 */
public class FullScreenTool {
	/**
	 * 设置全屏模式
	 * @param activity
	 * @param enable
	 */
	public static void setFullScreenMode(Activity activity, boolean enable) {
		try {
			// Enabling ORs FLAG_FULLSCREEN into the window attributes, writes them back with
			// setAttributes, then adds FLAG_LAYOUT_NO_LIMITS; the else branch masks out and clears
			// the same two flags.
			if (enable) {
		        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		        activity.getWindow().setAttributes(attrs);
		        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		    } else {
		        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        activity.getWindow().setAttributes(attrs);
		        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 显示虚拟导航栏
	 * @param activity
	 */
	public static void showNavigation(Activity activity) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				int uiOptions = 0;
				// Zero clears every system UI flag, not only navigation hiding, so any other
				// visibility flags on the decor view are dropped too.
				activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
	
	/**
	 * 隐藏虚拟导航栏
	 * @param activity
	 */
	public static void hideNavigation(Activity activity) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
		        }
				activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
}
