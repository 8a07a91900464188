/*
 * Sends a throwable's message, without its stack trace, to the shared commons logger under the
 * fixed tag "UcClient".
 */
package com.nd.sdp.android.uc.client.log;

public class Logger {

    private static final String LOG_TAG = "UcClient";

    public static void e(Throwable throwable) {
        com.nd.smartcan.commons.util.logger.Logger.e(LOG_TAG, throwable.getMessage());
    }
}
