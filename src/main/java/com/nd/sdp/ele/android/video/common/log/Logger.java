/*
 * Static logging switch that sends debug and error messages either to Android's Log or to standard
 * output, as set by init. Nothing is written until init enables output. A message is written only
 * when its text is non-empty and it has a non-empty tag or a non-null object, whose simple class
 * name then serves as the tag. Android output cuts the tag to 23 characters and picks the level
 * from the type. Standard output prints only the message, with no tag or level.
 */
package com.nd.sdp.ele.android.video.common.log;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.ele.android.video.common.format.StringLimit;

public class Logger {

    /**
     * Starts false, so every call is dropped until init(true, ...) runs; the value is shared by
     * all callers.
     */
    private static boolean mLogOutputEnable = false;
    /**
     * Any value other than ANDROID_LOG, not only UTIL_TEST_LOG, sends messages to standard output.
     */
    private static int mLogOutputType = 0;


    public final static int ANDROID_LOG = 0;
    public final static int UTIL_TEST_LOG = 1;
    private final static int LOG_TYPE_DEBUG = 1;
    private final static int LOG_TYPE_ERROR = 2;

    public static void init(boolean enable, int outputType){
        mLogOutputEnable = enable;
        mLogOutputType = outputType;
    }

    public static void debug(String TAG, String msg){
        outputLog(LOG_TYPE_DEBUG, TAG, msg);
    }

    public static void debug(Object obj, String msg){
        outputLog(LOG_TYPE_DEBUG, obj, msg);
    }

    public static void error(String TAG, String msg){
        outputLog(LOG_TYPE_ERROR, TAG, msg);
    }

    public static void error(Object obj, String msg){
        outputLog(LOG_TYPE_ERROR, obj, msg);
    }

    /**
     * Depends only on the enable flag; the output type plays no part, since printStackTrace writes
     * to standard error.
     */
    public static void printStackTrace(Throwable e){
        if(mLogOutputEnable && e != null){
            e.printStackTrace();
        }
    }

    private static boolean isNull(Object obj, String msg){
        // True when obj is non-null and msg is non-empty, so callers go on only when this returns
        // true.
        boolean isNull = obj != null && !TextUtils.isEmpty(msg);
        return isNull;
    }

    private static boolean isNull(String tag, String msg){
        // True only when both tag and msg are non-empty; for example, tag "" with msg "x" gives
        // false and the message is dropped.
        boolean isNull = !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg);
        return isNull;
    }

    /**
     * Same flow as the String-message variant, but the text comes from message.getMessage() at
     * each step.
     */
    private static void outputLog(int type, String tag, LogMessage message){
        if(!mLogOutputEnable){
            return;
        }

        if(!isNull(tag, message.getMessage())){
            return;
        }

        if(mLogOutputType == ANDROID_LOG){
            outputAndroidLog(type, tag, message.getMessage());
        }else {
            outputSystemLog(message.getMessage());
        }
    }

    private static void outputLog(int type, Object obj, LogMessage message){
        if(!mLogOutputEnable){
            return;
        }

        if(!isNull(obj, message.getMessage())){
            return;
        }

        if(mLogOutputType == ANDROID_LOG){
            // An anonymous class has an empty simple name, so StringLimit turns the tag into
            // "null".
            outputAndroidLog(type, obj.getClass().getSimpleName(), message.getMessage());
        }else {
            outputSystemLog(message.getMessage());
        }
    }

    private static void outputLog(int type, Object obj, String msg){
        if(!mLogOutputEnable){
            return;
        }

        if(!isNull(obj, msg)){
            return;
        }

        if(mLogOutputType == ANDROID_LOG){
            outputAndroidLog(type, obj.getClass().getSimpleName(), msg);
        }else {
            outputSystemLog(msg);
        }
    }


    private static void outputLog(int type, String tag, String msg){
        if(!mLogOutputEnable){
            return;
        }

        if(!isNull(tag, msg)){
            return;
        }

        if(mLogOutputType == ANDROID_LOG){
            outputAndroidLog(type, tag, msg);
        }else {
            outputSystemLog(msg);
        }
    }

    private static void outputAndroidLog(int type, String tag, String msg){
        // Caps the tag at 23 characters; for example, a 30-character class name keeps only its
        // first 23.
        String _tag = StringLimit.limit(23, tag);
        // Type values other than debug and error match no case and log nothing.
        switch (type) {
            case LOG_TYPE_DEBUG:
                Log.d(_tag, msg);
                break;

            case LOG_TYPE_ERROR:
                Log.e(_tag, msg);
                break;

        }
    }

    private static void outputSystemLog(String msg){
        System.out.println(msg);
    }


}
