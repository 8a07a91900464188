/*
 * Stand-in for com.nd.sdp.commonfeatures.utils.Utils (common features library): reading a file
 * whole, and the page analytics calls, which here only go to the log (no analytics service).
 */
package com.nd.sdp.commonfeatures.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    private static final String TAG = "commonfeatures";

    public static void useDataAnalytics(Context context) {
        Log.d(TAG, "data analytics on for " + context.getClass().getSimpleName());
    }

    public static void sentDataAnalyticsEvent(Context context, String event, String label) {
        Log.d(TAG, "analytics event " + event + (label == null ? "" : " " + label));
    }

    /** The whole content of the file; null when it cannot be read. */
    public static byte[] getBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "getBytes " + file, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
