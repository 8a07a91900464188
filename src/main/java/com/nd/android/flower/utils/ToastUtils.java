/*
 * Static toast helpers in short and long durations, taking either text or a string resource id.
 * The context-free overloads show their toast through the application held by SdkManager.
 */
package com.nd.android.flower.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.smartcan.datalayer.manager.SdkManager;

/**
 * 公共Toast提示显示工具类
 */

public class ToastUtils {

    private ToastUtils() {

    }

    public static void displayTimeShort(Context context, String msg) {
        // A null context skips the toast without an error.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayTimeLong(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null context or an unknown id throws inside the try; the error is printed and no toast
     * appears.
     */
    public static void displayTimeShort(Context context, int msgId){
        try{
            Toast.makeText(context, context.getResources().getString(msgId), Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

	/**
     * 显示时间默认的Toast样式信息
     * @param ctx
     * @param msg
     */
	public static void display(Context ctx, String msg) {
		if(ctx != null){
		   Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
    }
	
	/**
	 * 
	 * @param ctx
	 * @param msgId
	 */
	public static void display(Context ctx, int msgId){
		try{
		    Toast.makeText(ctx, ctx.getResources().getString(msgId), Toast.LENGTH_SHORT).show();
		}catch(Exception e){
		    e.printStackTrace();
		}
	}

    public static void display(int msgId) {
        try {
            // Uses the application from SdkManager, so no Activity is needed; any failure is
            // printed and ignored.
            Toast.makeText(SdkManager.sharedManager().getApp(), msgId, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void display(String msg) {
        // A null message shows nothing; unlike display(int), this overload has no catch.
        if (msg != null) {
            Toast.makeText(SdkManager.sharedManager().getApp(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
