/*
 * Shows a progress dialog that cannot be cancelled, titled with a hint passed through newInstance.
 * onCreate reads the hint from the arguments and keeps "" when there are none. The caller has to
 * dismiss it, since the user cannot.
 */
package com.nd.android.sdp.netdisk.ui.widget;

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

public class PendingDialog extends DialogFragment {

    public static final String KEY_HINT = "key_hint";
    private String mHint = "";

    public static PendingDialog newInstance(String pHint) {
        assert pHint != null;
        PendingDialog pendingDialog = new PendingDialog();
        Bundle args = new Bundle();
        args.putString(KEY_HINT,pHint);
        pendingDialog.setArguments(args);
        return pendingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null){
            mHint = getArguments().getString(KEY_HINT);
        }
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
        // Passing true to progress makes the bar spin with no end value, so the 0 maximum has no
        // effect.
        return new MaterialDialog.Builder(context).title(mHint).cancelable(false).progress(true,0).show();
    }
}
