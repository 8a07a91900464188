/*
 * Shows a folder-name prompt as a dialog fragment and hands the trimmed name to the host activity.
 * The host is stored as the CallBack in onAttach, the dialog is built in onCreateDialog, and
 * onActivityCreated then disables the OK button so it starts off. As the user types, the input
 * callback checks the text with NameCheck and disables OK, sometimes with an error message, on
 * blank or invalid names. Pressing OK passes the trimmed text to setUserTyped.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.ui.utils.NameCheck;

public class CreateFolderDialog extends DialogFragment {

    /** LOG TAG */
    private static final String TAG = CreateFolderDialog.class.getSimpleName();

    /**
     * Base from which the input limit is derived: 40 * 5 + 10 gives a cap of 210 characters.
     */
    private static final int MAX_LENGTH = 40;
    /**
     * Host activity, set in onAttach; onPositive calls it without a null check.
     */
    private CallBack mCallBack;

    /**
     * 创建CreateFolderDialog
     */
    public static CreateFolderDialog newInstance() {
        CreateFolderDialog createFolder = new CreateFolderDialog();
        return createFolder;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rejects a host that cannot receive the result, so the failure shows up at attach time
        // rather than when OK is pressed.
        if (!(activity instanceof CallBack)) {
            throw new IllegalArgumentException("must implements CallBack interface");
        }

        mCallBack = (CallBack) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Wraps the activity in CommonBase_Theme so the dialog is styled by that theme instead of
        // the activity's own.
        return new MaterialDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.CommonBase_Theme)).title(R.string.netdisk_create_folder)
                .content(R.string.netdisk_please_input_folder_name)
                .positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                .inputMaxLength(MAX_LENGTH * 5 + 10)
                .input(R.string.netdisk_folder_name_hint,
                        R.string.netdisk_folder_name_prefill, false,
                        new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(MaterialDialog pMaterialDialog,
                                                CharSequence pCharSequence) {
                                EditText editText = pMaterialDialog.getInputEditText();
                                MDButton button = pMaterialDialog
                                        .getActionButton(DialogAction.POSITIVE);
                                // Trimming makes a whitespace-only entry such as "   " count as
                                // empty, which disables OK.
                                String text = pCharSequence.toString().trim();
                                if (TextUtils.isEmpty(text)) {
                                    button.setEnabled(false);
                                } else if (pCharSequence.length() >= MAX_LENGTH * 5 + 10) {
                                    String source = editText.getText().toString();
                                    String checked = source.trim();
                                    if (!checked.equals(source)) {
                                        editText.setText(checked);
                                        editText.setSelection(checked.length());
                                    }
                                    // The name check runs on the untrimmed sequence that the
                                    // callback received.
                                    if (NameCheck.isError(pCharSequence)) {
                                        button.setEnabled(false);
                                        editText.setError(getString(R.string.netdisk_folder_name_error));
                                    }
                                } else {
                                    boolean isError = NameCheck.isError(pCharSequence);
                                    if (isError) {
                                        button.setEnabled(false);
                                        String error = getString(R.string.netdisk_folder_name_error);
                                        editText.setError(error);
                                    }
                                }
                            }
                        }).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Trims again so surrounding whitespace never reaches the host.
                        String text = dialog.getInputEditText().getText().toString().trim();
                        mCallBack.setUserTyped(text);
                    }
                }).alwaysCallInputCallback().show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // By this point onCreateDialog has already built the dialog, and the cast holds because
        // that method returns a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) getDialog();
        MDButton button = dialog.getActionButton(DialogAction.POSITIVE);
        button.setEnabled(false);
    }

    /**
     * 数据回调
     */
    public interface CallBack {

        /**
         * Called only from the OK handler, with the trimmed field text.
         */
        void setUserTyped(String value);
    }
}
