package nd.sdp.android.im.core.utils;

import android.content.Context;

public final class SystemAndAppInfoUtil {
    private SystemAndAppInfoUtil() {
    }

    /** The app's version name, "" when the package manager doesn't know it. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
