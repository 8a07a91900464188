/*
 * Asks the user to confirm deleting one netdisk entry, naming it in the message. newInstance
 * stores the entry as a Parcelable argument and onCreate reads it back, so the dialog must be
 * built through newInstance. The host activity must implement DeleteCallback; OK passes the stored
 * entry to its delete method and Cancel dismisses the dialog.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

public class DeleteDialog extends DialogFragment {

    public static final String KEY_NETDISK_DENTRY = "key_netdisk_dentry";
    private NetDiskDentry mNetDiskDentry;

    private DeleteCallback mDeleteCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is the only place the confirmation can go, so any other host fails on
        // attach.
        if (!(activity instanceof DeleteCallback)){
            throw new IllegalArgumentException("must implement DeleteDialog.DeleteCallback interface. ");
        }
        mDeleteCallback = (DeleteCallback) activity;
    }

    public static DeleteDialog newInstance(NetDiskDentry pNetDiskDentry) {
        DeleteDialog pendingDialog = new DeleteDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_NETDISK_DENTRY,pNetDiskDentry);
        pendingDialog.setArguments(args);
        return pendingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments there is no entry to delete, so creation fails here.
        if (getArguments() == null){
            throw new IllegalArgumentException();
        }
        mNetDiskDentry = getArguments().getParcelable(KEY_NETDISK_DENTRY);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.NetDiskModuleTheme);
        return new MaterialDialog.Builder(context)
                .content(getString(R.string.netdisk_delete_specific_dentry,mNetDiskDentry.getOtherName()))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The dialog only reports the choice; the activity carries out the
                        // deletion.
                        mDeleteCallback.delete(mNetDiskDentry);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public interface DeleteCallback{
        void delete(NetDiskDentry pNetDiskDentry);
    }
}
