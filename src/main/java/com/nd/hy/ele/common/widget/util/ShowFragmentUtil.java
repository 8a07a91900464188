/*
 * Adds a dialog fragment to a fragment manager under a tag. It reuses the fragment already held
 * under that tag or gets one from the builder callback, does nothing while that dialog is visible,
 * and rebuilds it when it is added but hidden.
 */
package com.nd.hy.ele.common.widget.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * <pre>
 * 对话框展示工具类
 * </pre>
 */
public class ShowFragmentUtil {


    /**
     * show 对话框的build方法，支持多次 build
     */
    public interface IDialogBuilder<T extends DialogFragment> {
         T build();
    }

    /**
     * 安全的对对话框进行展示
     *
     * @param fragmentManager 管理类
     * @param dialogBuilder 创建对话框的构建类
     * @param tag 对话框的tag
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager, IDialogBuilder<T> dialogBuilder, String tag) {
        // The unchecked cast assumes that whatever is stored under this tag is of type T.
        T dialogFragment = (T) fragmentManager.findFragmentByTag(tag);
        if (dialogFragment == null) {
            // dialog实例为空，再次创建实例
            dialogFragment = dialogBuilder.build();
        } else {
            // 防止重复展示，进行阻断
            if (dialogFragment.isVisible()) {
                return;
            }
        }
        // dialog 已经添加过，先关闭再重新创建实例
        if (dialogFragment.isAdded()) {
            // An instance that is added but not visible is dismissed and replaced by a new build()
            // result.
            dialogFragment.dismiss();
            dialogFragment = dialogBuilder.build();
        }
        // 添加并展示对话框
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(dialogFragment, tag);
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, and any exception from the transaction is ignored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
