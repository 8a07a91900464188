/*
 * Keeps the compulsory-learning host in its own shared-preferences file behind one lazily created
 * instance, which keeps the context from the first getInstance call.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;

import com.nd.hy.android.elearning.compulsory.view.utils.SharedPreferencesTool;

public class AppFactoryConfWrapper {

    private static final String PRE_FILE_NAME_APP_FACTORY_CONFIG = "ele_f_app_factory_config";

    public static final String PRE_KEY_HOST = "ele_compulsory_host";

    private static AppFactoryConfWrapper wrapper;
    private SharedPreferencesTool spTool;

    private String host = null;

    private AppFactoryConfWrapper(Context context) {
        spTool = new SharedPreferencesTool(context, PRE_FILE_NAME_APP_FACTORY_CONFIG);
    }

    public static AppFactoryConfWrapper getInstance(Context context) {
        if (wrapper == null) {
            wrapper = new AppFactoryConfWrapper(context);
        }
        return wrapper;
    }

    public String getHost() {
        // A null or whitespace-only field such as "  " triggers a reload, so a host stored as
        // empty is read again on every call.
        if (host == null || host.trim().length() == 0) {
            host = spTool.getString(PRE_KEY_HOST, "");
        }
        return host;
    }

    public void cacheHost(String host) {
        this.host = host;
        spTool.putString(PRE_KEY_HOST, host);
    }

}
