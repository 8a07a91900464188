/*
 * Shows an indeterminate ProgressDialog inside a DialogFragment, so it is restored with its host's
 * fragments.
 */
package com.nd.hy.android.elearning.compulsory.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shown while the reminder of a task left is looked up.
 */
public class ReturnLoadingDialog extends DialogFragment {

    public static ReturnLoadingDialog newInstance() {
        return new ReturnLoadingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Shows a spinner with no progress numbers, since the wait has no known length.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
