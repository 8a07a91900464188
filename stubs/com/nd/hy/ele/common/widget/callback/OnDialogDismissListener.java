package com.nd.hy.ele.common.widget.callback;

import android.content.DialogInterface;

/**
 * Stand-in for the e-learning common widget callback: told when a dialog is dismissed.
 */
public interface OnDialogDismissListener {

    void onDismiss(DialogInterface dialog);
}
