/*
 * Wrappers that each build and show a new Toast, from the caller's Context or from
 * GlobalSetting.applicationContext, plus a factory for a popup window. No toast is reused, so
 * quick successive calls each get their own.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nd.weibo.GlobalSetting;

public class ToastUtils {

    public static void displayTimeShort(Context context, String msg)
    {
    	
    	// A null context skips the toast; the message itself is not checked.
    	if(context!=null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    
    public static void displayTimeLong(Context context, String msg)
    {
    	
    	if(context!=null) Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
    
    
    public static void displayTimeShort(Context context, int resId)
    {
    	// A null context or an unknown resource id throws inside the try and is only printed, so
    	// no toast appears.
    	try {
        	Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            	e.printStackTrace();
        }       
    }
    public static void display(Context context, String msg)
    {
    	if(context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    
    public static void display(Context context, int resId)
    {
    	try {
        	Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            	e.printStackTrace();
        }       
    }
    
    
    public static void display(int resId)
    {
    	try {
        	// The id is handed to Toast, which resolves it against the global application context.
        	Toast.makeText(GlobalSetting.applicationContext, resId, Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            	e.printStackTrace();
        }       
    }
    
    public static void display(String msg)
    {
    	// A null message is skipped, but the global context is used as it is.
    	if(msg != null) Toast.makeText(GlobalSetting.applicationContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static PopupWindow getPopupWindow(View view, int width,
            int height) {
        final PopupWindow mPopupWindow = new PopupWindow(view, width, height);
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // window can close it.
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        return mPopupWindow;
    }
}
