/*
 * Sends the SDK's log calls to a CustomLogger once setCustomLogger has set one, and otherwise to
 * android.util.Log. The logger is a single static field, so setting it changes every later call
 * from every class. Passing null makes the methods use android.util.Log again.
 */
package nd.sdp.android.im.core.utils;

import android.util.Log;

/** The SDK's log; a custom logger set by the app takes the output instead of android.util.Log. */
public final class LogUtils {
    /**
     * The logger an app may supply, with levels matching android.util.Log, each with and without a
     * Throwable.
     */
    public interface CustomLogger {
        void d(String tag, String content);

        void d(String tag, String content, Throwable t);

        void e(String tag, String content);

        void e(String tag, String content, Throwable t);

        void i(String tag, String content);

        void i(String tag, String content, Throwable t);

        void v(String tag, String content);

        void v(String tag, String content, Throwable t);

        void w(String tag, String content);

        void w(String tag, String content, Throwable t);

        void w(String tag, Throwable t);
    }

    private static final String TAG = "IMSDK";
    private static CustomLogger sCustomLogger;

    private LogUtils() {
    }

    public static void setCustomLogger(CustomLogger logger) {
        sCustomLogger = logger;
    }

    public static void d(String tag, String content) {
        if (sCustomLogger != null) {
            sCustomLogger.d(tag, content);
        } else {
            Log.d(tag, content);
        }
    }

    /**
     * Takes no tag of its own: it logs under the fixed TAG "IMSDK".
     */
    public static void i(String content) {
        if (sCustomLogger != null) {
            sCustomLogger.i(TAG, content);
        } else {
            Log.i(TAG, content);
        }
    }

    /**
     * Logs at error level with only the throwable and no message text of its own.
     */
    public static void e(String tag, Throwable t) {
        if (sCustomLogger != null) {
            sCustomLogger.e(tag, "", t);
        } else {
            Log.e(tag, "", t);
        }
    }
}
