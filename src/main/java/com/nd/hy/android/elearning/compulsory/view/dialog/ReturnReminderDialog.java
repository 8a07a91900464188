/*
 * Reads the alert from the fragment arguments and builds an alert dialog from it. The title is the
 * task's title and the message gives the finished percent and the study minutes. OK only closes
 * it.
 */
package com.nd.hy.android.elearning.compulsory.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

import java.util.Locale;

/**
 * Reminds the user, on leaving a task, how far the task is done and how long is left of it.
 */
public class ReturnReminderDialog extends DialogFragment {

    private static final String KEY_ALERT = "alert";

    public static ReturnReminderDialog newInstance(UserStudyTaskToalert alert) {
        Bundle args = new Bundle();
        // Kept in the arguments so the alert survives the dialog being recreated.
        args.putSerializable(KEY_ALERT, alert);
        ReturnReminderDialog dialog = new ReturnReminderDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null alert gives a dialog with only the OK button.
        UserStudyTaskToalert alert = (UserStudyTaskToalert) getArguments().getSerializable(KEY_ALERT);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (alert != null) {
            if (alert.getTaskDetailInfo() != null) {
                builder.setTitle(alert.getTaskDetailInfo().getTitle());
            }
            // Rounds the percent: finishPercent 42.6 and studyMinutes 15 give "43%, 15 min".
            builder.setMessage(String.format(Locale.getDefault(), "%d%%, %d min", Math.round(alert.getFinishPercent()), alert.getStudyMinutes()));
        }
        // The null listener makes OK just dismiss the dialog.
        return builder.setPositiveButton(android.R.string.ok, null).create();
    }
}
