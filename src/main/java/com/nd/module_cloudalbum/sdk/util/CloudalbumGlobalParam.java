/*
 * Keeps process-wide static state for the album module: the uri of the user whose album is shown,
 * a portrait flag and an Android Context. Every caller shares these values, and they persist until
 * overwritten.
 */
package com.nd.module_cloudalbum.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

/**
 * 全局变量类
 */
public class CloudalbumGlobalParam {
    private static String mUri;
    private static boolean mIsPortraitEnable;
    private static Context mContext;

    /**
     * 设置URI
     *
     * @param uri 用户ID
     */
    public static void setUri(String uri) {
        mUri = uri;
    }

    /**
     * 获取URI
     *
     * @return 用户ID
     */
    public static String getUri() {
        // An unset or empty uri falls back to the signed-in user's uid, and that value is stored.
        // Later calls keep returning it, even after the signed-in user changes, until setUri
        // replaces it.
        if (TextUtils.isEmpty(mUri)) {
            mUri = String.valueOf(getCurrentUid());
        }
        return mUri;
    }

    public static boolean ismIsPortraitEnable() {
        return mIsPortraitEnable;
    }

    public static void setmIsPortraitEnable(boolean mIsPortraitEnable) {
        CloudalbumGlobalParam.mIsPortraitEnable = mIsPortraitEnable;
    }

    /**
     * 当前用户
     */
    public static boolean isCurrentUser() {
        // Reads mUri directly, without the fallback in getUri, so this returns false until setUri
        // or getUri has stored a value.
        return mUri != null &&
                mUri.equalsIgnoreCase(getCurrentUid());
    }


    public static void setContext(Context pContext) {
        mContext = pContext;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Follows UCManager's current user down to the uid and converts it to a string.
     */
    public static String getCurrentUid() {
        return String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
    }
}
