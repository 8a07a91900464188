package com.nd.hy.android.elearning.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard of a page.
 */
public class SoftInputUtil {

    /** Hides the keyboard that the view (or the page's focused view) has open. */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View target = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : view;
        if (target == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
