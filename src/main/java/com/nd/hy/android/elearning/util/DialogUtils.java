/*
 * Shows a DialogFragment under a tag without stacking duplicates, and moves a dialog's window to a
 * given gravity and offset.
 */
package com.nd.hy.android.elearning.util;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    /**
     * A visible dialog already under the tag is left alone. One that is added but not visible is
     * dismissed and replaced by a fresh build. One that is found but not added is reused as is.
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        DialogFragment dlg = (DialogFragment) fm.findFragmentByTag(tag);
        if (dlg == null) {
            dlg = builder.build();
        } else {
            if (dlg.isVisible()) {
                return;
            }
        }
        if (dlg.isAdded()) {
            dlg.dismiss();
            dlg = builder.build();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dlg, tag);
        // commitAllowingStateLoss allows the add even after the activity state has been saved, but
        // such an add is not kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }


    /**
     * 设置对话框的重力位置
     * @param dialog  对话框
     * @param gravity 重力位置
     * @param lastX  x坐标
     * @param lastY  y坐标
     */
    public void resetDialogPosition(Dialog dialog,int gravity ,int lastX,int lastY){
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(gravity);
        // x and y are offsets measured from the position the gravity sets.
        lp.x = lastX;
        lp.y = lastY;
        dialogWindow.setAttributes(lp);
    }
}
