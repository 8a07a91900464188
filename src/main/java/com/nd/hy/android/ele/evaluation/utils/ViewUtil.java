/*
 * Window and dialog helpers: measuring the visible window frame, converting dp to pixels, and
 * showing a DialogFragment by tag so at most one copy is attached. The dialog helper takes an
 * IDialogBuilder so it creates a fresh instance only when one is needed.
 */
package com.nd.hy.android.ele.evaluation.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Window;

/**
 * View 相关的工具类<br/>
 */
public class ViewUtil {

    /**
     * 获取真实展示的高度（带有statusBar 和 navigationBar ）<br/>
     * 如果想获取剔除statusBar 和 navigationBar的减小一部分状态栏的高度，使用方式如下:
     * <br/>
     * <pre class="prettyprint">
     *    getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight()
     * </pre>
     */
    public static int getRealDisplayHeight(Window window) {
        Rect outRect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(outRect);
        return outRect.height();
    }

    /**
     * 安全的显示 DialogFragment （getFragmentManager() 可能出现异常，如果fragment已经show之后 再次show 也会有一些问题）
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> dialogBuilder,
                                                                  String tag) {
        // Looking up by tag first lets a repeated call reuse or skip an instance that is already
        // there; a visible one ends the call with nothing changed.
        T dialogFragment = (T) fm.findFragmentByTag(tag);
        if (dialogFragment == null) {
            dialogFragment = dialogBuilder.build();
        } else if(dialogFragment.isVisible()) {
            return;
        }

        // An instance that is added but not visible is dismissed and replaced, so build runs at
        // most once per invocation.
        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();//先移除旧的然后重新构建，防止show的时候报错
            dialogFragment = dialogBuilder.build();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialogFragment, tag);
        // Allowing state loss keeps the commit from throwing after the host has saved its state,
        // though the dialog may then not survive a restore.
        ft.commitAllowingStateLoss();
    }


    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    /**
     * dp转px
     *
     * @param val dp值
     * @return px值
     */
    public static int dpToPx(Context context, float val) {
        // applyDimension multiplies by display density and the cast truncates: 10 dp at density
        // 1.5 gives 15 px, while 1 dp gives 1.5, truncated to 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val,
            context.getResources().getDisplayMetrics());
    }
}
