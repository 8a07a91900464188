/*
 * Shows short or long toasts from text or string resources, either on a given context or on the
 * application context from AppFactory, and builds a focusable popup window.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

public class ToastUtils {

    // Toast显示.
    public static void displayTimeShort(Context context, String strText) {
        // A null context is skipped silently; the text itself is not checked.
        if (null != context) {
            Toast.makeText(context, strText, Toast.LENGTH_SHORT).show();
        }
    }

	public static void displayTimeLong(Context context, String strText) {
		if (null != context) {
            Toast.makeText(context, strText, Toast.LENGTH_LONG).show();
        }
	}

    public static void displayTimeShort(Context context, int nResId) {
        // Any exception, including one from a null context or a missing resource id, is caught and
        // printed instead of shown.
        try {
            Toast.makeText(context, context.getResources().getString(nResId),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void display(Context context, String strText) {
        if (null != context) {
            Toast.makeText(context, strText, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context context, int nResId) {
        try {
            Toast.makeText(context, context.getResources().getString(nResId),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context, so it can be called without an Activity at hand; failures are
     * only printed.
     */
    public static void display(int nResId) {
        try{
            Toast.makeText(AppFactory.instance().getApplicationContext(), nResId,
                    Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static void display(String strText) {
        // Here the text, not the context, is checked for null.
        if (null != strText) {
            Toast.makeText(AppFactory.instance().getApplicationContext(), strText,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取拟态框.
     *
     * @return
     */
    public static PopupWindow getPopupWindow(View contentView, int width, int height) {
        // Focusable lets the window take key input, and outside-touchable together with the
        // background set below lets a touch outside it dismiss the window.
        PopupWindow mPopupWindow = new PopupWindow(contentView, width, height);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        // 设置背景，否则无法正常使用
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        return mPopupWindow;
    }
}
