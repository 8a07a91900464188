/*
 * Small view helpers: measuring the visible window height, converting dp to pixels, and showing a
 * dialog fragment under a tag without stacking duplicates. Dialog creation is deferred to a
 * builder so a new instance is made only when one is really needed.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Window;

public class ViewUtil {

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }


    /**
     * The height of the decor view's visible display frame, so space hidden by the system bars or
     * the soft keyboard is not counted.
     */
    public static int getRealDisplayHeight(Window window) {
        Rect rectangle = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.height();
    }

    /**
     * A visible dialog with the tag is left alone; an added but hidden one is dismissed and
     * replaced by a new build; a missing one is built; then the fragment is added under the tag.
     */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm,
                                                                         IDialogBuilder<T> builder, String tag) {
        // Unchecked cast: the fragment stored under the tag must be of the builder's type.
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = builder.build();
        } else if (fragment.isVisible()) {
            return;
        }

        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment = builder.build();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, tag);
        // Allows showing after the host has saved its state, at the cost of that transaction not
        // being restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * The result is truncated, not rounded: 3 dp at density 1.5 gives 4.5 and returns 4.
     */
    public static int dpToPx(Context ctx, float val) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, ctx.getResources().getDisplayMetrics());
    }
}
