/*
 * Static logging helpers: informational and verbose text goes to Android's Log under one fixed
 * tag, the UploadLog methods send caller-tagged text through the smartcan Logger, and
 * printInvokeStacks dumps the current call stack. The W and E helpers discard their input.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

public class TransportLogUtils {

    static public final String TRANSPORT_LOG = "TransportLog";

    static public void I(String messsage) {
        Log.i(TRANSPORT_LOG, messsage);
    }
    static public void V(String messsage) {
        Log.v(TRANSPORT_LOG, messsage);
    }

    // Intentionally does nothing.
    static public void W(String messsage) {
    }

    // Intentionally does nothing.
    static public void E(String messsage) {
    }

    static public void TestE(String tag, String messsage) {
        Log.d(tag, messsage);
    }

    /**
     * The UploadLog methods go through Logger rather than android.util.Log, each at the level in
     * its name.
     */
    static public void UploadLogV(String tag, String messsage) {
        Logger.v(tag, messsage);
    }

    static public void UploadLogE(String tag, String messsage) {
        Logger.e(tag, messsage);
    }

    static public void UploadLogW(String tag, String messsage) {
        Logger.w(tag, messsage);
    }

    static public void printInvokeStacks() {
        // The Exception is never thrown; it only carries the current stack for Log.e to print
        // under the DEBUG tag.
        Log.e("DEBUG", "Print stack trace.", new java.lang.Exception());
    }
}
