/*
 * Holds one IAnalytics object, created when the class loads, and hands that same object to every
 * getUmengAnalytics caller.
 */
package com.nd.sdp.android.module.dataanalytics;

import com.nd.sdp.android.module.dataanalytics.umeng.sdk.UmengAnalyticsImp;
import com.nd.sdp.android.module.dataanalytics.userinterface.IAnalytics;

public final class DataAnalyticsTools {

    private DataAnalyticsTools() {
    }

    private static IAnalytics mUmentAnalytics = new UmengAnalyticsImp();

    public static IAnalytics getUmengAnalytics() {
        return mUmentAnalytics;
    }
}
