/*
 * Shows a rename prompt for one entry and hands the chosen name to the host activity, which must
 * implement CallBack. newInstance packs the entry id, current name, names already in use and a
 * directory flag into the arguments. onCreate reads them back and, for files, splits the name into
 * a base, which the user edits, and an extension, which stays fixed. Each edit runs the input
 * callback, which checks the trimmed base plus extension against the rules and the names in use,
 * enables OK and sets an error message. OK reports the new and old full names with the extension
 * added back.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.ui.utils.NameCheck;

import java.util.ArrayList;

public class RenameDialog extends DialogFragment{

    public static final String KEY_DENTRY_ID = "key_dentry_id";
    public static final String KEY_ALREADY_CREATED_NAMES = "key_already_created_names";
    private static final String KEY_CURRENT_NAME = "key_current_name";
    private static final String KEY_IS_DIR = "key_is_dir";

    /**
     * Id of the renamed entry, passed back unchanged to setNewName.
     */
    private String mDentryId;
    /**
     * After onCreate, this is the name without its extension for files with one, and the whole
     * name for directories.
     */
    private String mCurrentName;
    /**
     * Full names, with extension, already in use; the trimmed input plus mExt must not be in this
     * list.
     */
    private ArrayList<String> mAlreadyCreatedNames;
    private CallBack mCallBack;
    private static final String TAG = RenameDialog.class.getSimpleName();
    /**
     * Stays "" for directories and for names with no dot or only a leading dot, so appending it
     * changes nothing.
     */
    private String mExt = "";

    public RenameDialog() {
    }

    public static RenameDialog newInstance(String dentryId, String pCurrentName,ArrayList<String> pAlreadyCreatedNames,boolean pIsDir) {
        // Rejects an empty id or name and a null list, since onCreate and the input checks use all
        // three without null checks.
        if (TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(pCurrentName) || pAlreadyCreatedNames == null){
            throw new IllegalArgumentException();
        }
        RenameDialog renameDialog = new RenameDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CURRENT_NAME, pCurrentName);
        args.putString(KEY_DENTRY_ID, dentryId);
        args.putStringArrayList(KEY_ALREADY_CREATED_NAMES,pAlreadyCreatedNames);
        args.putBoolean(KEY_IS_DIR,pIsDir);
        renameDialog.setArguments(args);
        return renameDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is the only receiver of the result, so attaching to any other activity
        // fails at once.
        if (activity instanceof CallBack){
            mCallBack = (CallBack) activity;
        }else {
            throw new IllegalArgumentException("must implements CallBack interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mCurrentName = arguments.getString(KEY_CURRENT_NAME);
        mDentryId = arguments.getString(KEY_DENTRY_ID);
        mAlreadyCreatedNames = arguments.getStringArrayList(KEY_ALREADY_CREATED_NAMES);
        // The last dot splits the name, so "a.b.txt" keeps "a.b" as the editable base.
        int lastIndexOf = mCurrentName.lastIndexOf(".");
        // An index of 0 means a leading dot, as in ".config", and -1 means no dot; both, like
        // directories, keep the whole name editable.
        if (lastIndexOf <= 0 || arguments.getBoolean(KEY_IS_DIR) ){
            return;
        }
        mExt = FileUtil.fileExt(mCurrentName);
        mCurrentName = mCurrentName.substring(0,lastIndexOf);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The input limit is 210 minus the extension length, so base plus extension stays within
        // 210 characters.
        return new MaterialDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.NetDiskModuleTheme))
                .title(R.string.netdisk_rename)
                .content(R.string.netdisk_type_new_name)
                .inputMaxLength(210  - mExt.length())
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .input(mCurrentName, "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog pMaterialDialog, CharSequence pCharSequence) {
                        MDButton actionButton = pMaterialDialog.getActionButton(DialogAction.POSITIVE);
                        // Empty input can never be confirmed.
                        if (TextUtils.isEmpty(pCharSequence)) {
                            actionButton.setEnabled(false);
                        } else {
                            EditText editText = pMaterialDialog.getInputEditText();
                            String trim = editText.getText().toString();
                            // At or past the length limit, text with surrounding whitespace is only
                            // trimmed here; the trimmed text is checked when it is set again.
                            if ((trim+mExt).length() >= 210 && !trim.trim().equals(trim)){
                                String s = trim.trim();
                                if (!s.equals(trim)){
                                    editText.setText(s);
                                    editText.setSelection(s.length());
                                }
                            }else {
                                boolean isUnvalid = NameCheck.isError(pCharSequence);
                                // Compares against the base name, so adding only surrounding
                                // spaces still counts as unchanged.
                                boolean isNameNotChange = mCurrentName.equals(pCharSequence.toString().trim());
                                // True when the resulting full name is already taken.
                                boolean enableUse = mAlreadyCreatedNames.contains(pCharSequence.toString().trim() + mExt);
                                Log.d(TAG, "onInput mCurrentName: "+mCurrentName+" pCharSequence: "+pCharSequence);
                                Log.d(TAG, "onInput illegalCharacter: "+isUnvalid+" nameNotChange: "+isNameNotChange  +" contains: "+enableUse);
                                // The dialog has already disabled OK for text past the length
                                // limit, and that is kept.
                                actionButton.setEnabled(actionButton.isEnabled() && !isUnvalid && !isNameNotChange && !enableUse);
                                // Only the first failing check is shown: invalid characters, then
                                // no change, then a name in use.
                                String errorMessage = "";
                                if (isUnvalid){
                                    errorMessage = getString(R.string.netdisk_folder_name_error);
                                }else if (isNameNotChange){
                                    errorMessage = getString(R.string.netdisk_name_does_not_change);
                                }else if (enableUse){
                                    errorMessage = getString(R.string.netdisk_already_created_files);
                                }
                                if (!TextUtils.isEmpty(errorMessage)){
                                    pMaterialDialog.getInputEditText().setError(errorMessage);
                                }
                            }
                        }
                    }
                }).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The new name is trimmed before the extension is added, as in the checks
                        // above.
                        mCallBack.setNewName(mDentryId,dialog.getInputEditText().getText().toString().trim() + mExt,mCurrentName+mExt);
                    }
                }).alwaysCallInputCallback()
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MaterialDialog)getDialog()).getActionButton(DialogAction.POSITIVE).setEnabled(false);
    }

    /**
     * Implemented by the host activity; receives the entry id, the new full name and the old full
     * name.
     */
    public interface CallBack{
        void setNewName(String dentryId,String pNewName,String pOldName);
    }

}
