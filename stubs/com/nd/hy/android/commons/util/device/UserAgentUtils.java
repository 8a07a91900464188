package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for the e-learning commons library's UserAgentUtils: the User-Agent its HTTP clients
 * send, "package/version (Android release; model)".
 */
public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    public static String get(Context context) {
        String app = "android";
        String version = "";
        if (context != null) {
            app = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(app, 0);
                version = info.versionName == null ? "" : info.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
                // the version stays empty
            }
        }
        return app + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
