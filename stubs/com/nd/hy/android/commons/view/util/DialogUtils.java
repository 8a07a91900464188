package com.nd.hy.android.commons.view.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the hy commons dialog helper: shows a dialog fragment under a tag unless one is already
 * shown under it, and without failing once the host's state is saved.
 */
public final class DialogUtils {

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    private DialogUtils() {
    }

    public static <T extends DialogFragment> T safeShowDialogFragment(FragmentManager fm,
                                                                      IDialogBuilder<T> builder, String tag) {
        if (fm == null || fm.isDestroyed()) {
            return null;
        }
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing instanceof DialogFragment && existing.isAdded()) {
            return null;
        }
        T dialog = builder.build();
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        return dialog;
    }
}
