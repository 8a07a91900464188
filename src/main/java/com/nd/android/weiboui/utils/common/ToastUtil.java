/*
 * Shows messages through one shared Toast built from AppFactory's application context, so a new
 * message replaces the text of the one on screen. Every overload ends in show(CharSequence,
 * duration, gravity, y): resource ids are resolved to text first, and exception overloads pick a
 * message or a fallback resource. Defaults are short duration, bottom gravity and a 10 dp offset.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

public class ToastUtil {

	private static Toast mToast;

	/**
	 * Builds the toast on first use and then reuses it; returns null, so nothing is shown, while
	 * AppFactory has no application context.
	 */
	private static Toast createToast(){
		if(null != mToast) {
			return mToast;
		}
		if(null != AppFactory.instance().getApplicationContext()) {
			mToast = Toast.makeText(AppFactory.instance().getApplicationContext(), "", Toast.LENGTH_SHORT);
			return mToast;
		}
		return null;
	}
	
	public static void show(int resId) {
		show(resId, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
	}

	public static void show(CharSequence text) {
		show(text, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
	}

	public static void show(int resId, int duration) {
		show(resId, duration, Gravity.BOTTOM, 10);
	}

	public static void show(CharSequence text, int duration) {
		show(text, duration, Gravity.BOTTOM, 10);
	}

	public static void show(int resId, int gravity, int y) {
		show(resId, Toast.LENGTH_SHORT, gravity, y);
	}

	
	public static void show(Exception ex) {
		show(null, ex, R.string.weibo_net_warn_no_network);
	}
	
	
	public static void show(Context context, Exception ex) {
		show(context, ex, R.string.weibo_net_warn_no_network);
	}
	
	/**
	 * A DaoException with a context is mapped through ErrMsgHelper; otherwise a non-blank
	 * exception message is shown; otherwise the fallback resource. With no usable message and a
	 * null strresId, nothing is shown.
	 */
	public static void show(Context context, Exception ex, Integer strresId){

		if (ex != null && (context != null) && ex instanceof DaoException){
			show(ErrMsgHelper.getDaoExceptionErrMsg(context, (DaoException)ex));
		}
		else if(ex != null && ex.getMessage() != null && ex.getMessage().trim().length()>0){
			show(ex.getMessage());
		}
		else if(strresId != null){
			show(strresId.intValue());
		}
		
	}
	
	
	public static void show(CharSequence text, int gravity, int y) {
		show(text, Toast.LENGTH_SHORT, gravity, y);
	}

	public static void show(int resId, int duration, int gravity, int y) {
		if (null != AppFactory.instance().getApplicationContext()) {
			String text =  AppFactory.instance().getApplicationContext().getString(resId);
			show(text, duration, gravity, y);
		}
	}

	public static void show(CharSequence text, int duration, int gravity, int y) {
		// Null or empty text is dropped, including an empty string resolved from a resource.
		if (null == text || text.length() <= 0) {
			return;
		}
		Toast toast = createToast();
		if (null != toast) {
			toast.setText(text);
			toast.setDuration(duration);
			// y is taken in dp and converted; zero skips the conversion and uses no offset.
			if (y != 0) {
				int yy = dip2px(AppFactory.instance().getApplicationContext(), y);
				toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yy);
			} else {
				toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			toast.show();
		}
	}

	/**
	 * Here a DaoException gets no special mapping, and a resource id of 0 means no fallback.
	 */
	public static void showToast(Exception exception, int resIdErrInfo) {
		if(exception != null && exception.getMessage() != null && exception.getMessage().trim().length()>0){
			show(exception.getMessage());
		}else if (0 != resIdErrInfo) {
			show(resIdErrInfo);
		}
	}
	
	
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
