/*
 * Keeps a process-wide URI string and Context in static fields. setContext must run before any
 * code reads getContext, and getUri falls back to the current user's uid when no URI was set.
 */
package com.nd.module_collections.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

public class CollectionsGlobalParam {
    private static String mUri;
    private static Context mContext;
    public static void setUri(String uri){
        mUri = uri;
    }
    // 获取当前ID
    public static String getUri(){
        // A null or empty value is replaced by the logged-in user's uid and cached, so later calls
        // return it directly.
        if (TextUtils.isEmpty(mUri)){
            mUri = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return  mUri;
    }
    public static void setContext(Context ct){
        mContext=ct;
    }
    public static Context getContext(){
        return mContext;
    }
}
