/*
 * Logging helpers: error and warning forward to the transport layer's upload logger, error
 * defaulting to the Trantor tag, while printInvokeStack writes the current call stack to the
 * Android log at warning level.
 */
package com.nd.sdp.lib.trantor.utils;

import android.util.Log;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

public class LogUtils {
    public static final String TAG_DEFAULT = "Trantor";

    public static void error(String strLog){
        TransportLogUtils.UploadLogE(TAG_DEFAULT, strLog);
    }
    public static void error(String TAG, String strLog){
        TransportLogUtils.UploadLogE(TAG, strLog);
    }

    public static void warning(String TAG, String strLog){
        TransportLogUtils.UploadLogW(TAG, strLog);
    }

	/**
	 * 打印堆栈
	 */
	public static void printInvokeStack(){
		// A line count of zero means the full stack is printed.
		printInvokeStack("devuser", 0);
	}
	
	/**
	 * 打印堆栈
	 */
    public static void printInvokeStack(String TAG, int nLine){
    	StringBuilder sb = new StringBuilder("");
        // The exception is never thrown; it only captures the stack, whose first frame is
        // printInvokeStack itself.
        Exception te = new Exception("hhhhhhhhhhhhhhhhhhh");  
        StackTraceElement[] stk = te.getStackTrace();
        
        // nLine of zero or less prints every frame; otherwise the count is capped at the stack
        // depth, so with 12 frames nLine 5 prints 5 and nLine 40 prints 12.
        int nPrintLine = nLine <= 0 ? stk.length : (stk.length >= nLine ? nLine : stk.length);
        for(int i=0; i<nPrintLine; i++){
        	sb.append(" " + stk[i]+"\n");
        }
        
        Log.w(TAG, sb.toString());
    }
}
