/*
 * Shows, hides or toggles the soft keyboard for a given view, through the InputMethodManager
 * fetched at construction. Every method does nothing for a null view or a missing manager.
 */
package com.nd.schoollife.common.utils.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class SoftInputUtil {
    private final InputMethodManager mInputMethodManager;

    public SoftInputUtil(Context context) {
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideSoftInput(View view) {
        if (view != null && mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(View view) {
        if (view != null && mInputMethodManager != null) {
            // Focus comes first because the input method serves the focused view.
            view.requestFocus();
            mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows the keyboard for view when it is hidden, hides it when shown (the result of the hide request as the sign). */
    public void changeSoftInput(View view) {
        if (view == null || mInputMethodManager == null) {
            return;
        }
        // The keyboard is shown when the view isn't the active input target, or when the hide
        // request reports nothing was hidden. Because of short-circuiting, the hide is tried only
        // when the view is active.
        if (!mInputMethodManager.isActive(view)
                || !mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            showSoftInput(view);
        }
    }
}
