/*
 * Hides the soft keyboard tied to a view's window, using the system input method service.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class InputMethodUtils {

    /** 收起view弹出的软键盘 */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service is missing or no view is given, so callers may pass null.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
