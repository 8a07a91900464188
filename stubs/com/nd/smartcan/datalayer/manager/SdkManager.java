// Stand-in for the smartcan datalayer SdkManager: gives the SDKs the application context.
package com.nd.smartcan.datalayer.manager;

import android.app.Application;
import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

public final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private SdkManager() {
    }

    public static SdkManager sharedManager() {
        return INSTANCE;
    }

    /**
     * The application (from AppContextUtils.init), or null before it.
     */
    public Application getApp() {
        Context context = AppContextUtils.getContext();
        return context instanceof Application ? (Application) context : null;
    }
}
