package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the smartcan commons library's SysIntent: opens the system dialer and SMS editor.
 */
public final class SysIntent {

    private SysIntent() {
    }

    /** Opens the dialer with number filled in (the user places the call). */
    public static void dial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (number == null ? "" : number)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the SMS editor addressed to number (may be empty) with body filled in. */
    public static void sendSMS(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        intent.putExtra("sms_body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
