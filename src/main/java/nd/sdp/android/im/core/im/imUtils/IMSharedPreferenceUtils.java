/*
 * Stores longs and strings in a private preferences file whose name ends with the current user's
 * uid, so each signed-in user has separate values; the file is looked up again on every call, so a
 * change of user takes effect at once.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;
import android.content.SharedPreferences;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/** The SDK's settings of the signed-in user, in a preferences file of that user's own. */
public final class IMSharedPreferenceUtils {
    private static final String FILE_NAME = "im_sdk_config_";

    private IMSharedPreferenceUtils() {
    }

    private static SharedPreferences prefs() {
        return IMSDKGlobalVariable.getContext().getSharedPreferences(
                FILE_NAME + IMSDKGlobalVariable.getCurrentUid(), Context.MODE_PRIVATE);
    }

    public static void saveLong(String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }
}
