/*
 * Shows toasts through one shared bottom Toast and one separate centered Toast, and builds
 * touchable, focusable popup windows. Each toast is created on first use; after that, later calls
 * only replace its text and show it again, so its duration is fixed by the call that created it.
 * The display overloads all lead to the private three-argument display, which does nothing when
 * the context is null.
 */
package com.nd.android.voteui.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;
    private static Toast toastCenter;
    public static void displayTimeShort(Context context, String string) {
        display(context,string);
    }
    
    public static void displayTimeLong(Context context, String string) {
        display(context,string,Toast.LENGTH_LONG);
    }
    
    public static void displayTimeShort(Context context, int strId) {
        display(context,strId);
    }
    
    public static void display(Context context, String string){
        display(context, string, Toast.LENGTH_SHORT);
    }
    
    public static void display(Context context, int strId){
        display(context, context.getResources().getString(strId), Toast.LENGTH_SHORT);
    }
    
    private static void display(Context context, String string, int time){
        if (context != null) {

            if (toast == null) {
                toast = Toast.makeText(context, string, time);
            } else {
                // Reusing the Toast replaces the text of a toast that is still showing instead of
                // queuing a new one.
                toast.setText(string);
            }
            toast.show();
        }
    }
    
    public static void displayInCenter(Context context, int strId){
        if (toastCenter == null) {
            toastCenter = Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_SHORT);
            // The gravity is set only at creation, and the reused instance keeps it afterwards.
            toastCenter.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toastCenter.setText(context.getResources().getString(strId));
        }
        toastCenter.show();
    }
    
    public static PopupWindow getPopupWindow(View contentView, int width, int height){
        PopupWindow mPopupWindow = new PopupWindow(contentView, width, height);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets setOutsideTouchable dismiss the popup when the user
        // touches outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        return mPopupWindow;
    }
}
