package com.nd.sdf.activityui.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs of the activity screens.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /** Shows and returns a progress dialog with the given title and message. */
    public static ProgressDialog showProgressDialog_(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
