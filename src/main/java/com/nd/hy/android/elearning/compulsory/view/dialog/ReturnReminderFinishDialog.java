/*
 * Reads the alert from the fragment arguments and builds an alert dialog that has the task's title
 * and the rounded finished percent. OK only closes it.
 */
package com.nd.hy.android.elearning.compulsory.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

import java.util.Locale;

/**
 * Tells the user, on leaving a task, that the task is done.
 */
public class ReturnReminderFinishDialog extends DialogFragment {

    private static final String KEY_ALERT = "alert";

    public static ReturnReminderFinishDialog newInstance(UserStudyTaskToalert alert) {
        Bundle args = new Bundle();
        // Kept in the arguments so the alert survives the dialog being recreated.
        args.putSerializable(KEY_ALERT, alert);
        ReturnReminderFinishDialog dialog = new ReturnReminderFinishDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null alert gives a dialog with only the OK button. A missing task detail leaves it
        // without a title.
        UserStudyTaskToalert alert = (UserStudyTaskToalert) getArguments().getSerializable(KEY_ALERT);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (alert != null) {
            if (alert.getTaskDetailInfo() != null) {
                builder.setTitle(alert.getTaskDetailInfo().getTitle());
            }
            // Rounds half up, so finishPercent 99.5 shows "100%".
            builder.setMessage(String.format(Locale.getDefault(), "%d%%", Math.round(alert.getFinishPercent())));
        }
        return builder.setPositiveButton(android.R.string.ok, null).create();
    }
}
