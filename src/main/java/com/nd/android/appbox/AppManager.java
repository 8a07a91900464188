package com.nd.android.appbox;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.appbox.util.UrlFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Holds the application context and the base URL of the app list service for the appbox SDK.
 */
public class AppManager {

    private static final String DOMAIN = "appbox";
    private static final String VERSION = "v0.1";
    /** Placeholder in a version note url that takes the app's version code. */
    public static final String PARAM_VERSION = "${version}";

    private static AppManager mInstance = new AppManager();

    private Context mAppContext;
    private ProtocolConstant.ENV_TYPE mEnvType = ProtocolConstant.ENV_TYPE.FORMAL;
    private String mBaseUrl;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return mInstance;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * An empty or null baseUrl leaves the URL to be built from the environment.
     */
    public void initConfig(Context context, String baseUrl) {
        mAppContext = context;
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        if (TextUtils.isEmpty(mBaseUrl)) {
            mBaseUrl = UrlFactory.getUrl(DOMAIN, mEnvType) + VERSION;
        }
        if (!mBaseUrl.endsWith("/")) {
            mBaseUrl = mBaseUrl + "/";
        }
        return mBaseUrl;
    }

    /**
     * Fills the version placeholder of a version note url; returns null for an empty url.
     */
    public String replaceAppVersionNoteUrl(String url, int version) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.replace(PARAM_VERSION, String.valueOf(version));
    }
}
