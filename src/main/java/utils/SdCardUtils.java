package utils;

import android.os.Environment;

/**
 * External storage helpers.
 */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    /**
     * Whether the external storage is mounted for reading and writing.
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
