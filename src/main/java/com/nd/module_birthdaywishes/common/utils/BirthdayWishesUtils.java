package com.nd.module_birthdaywishes.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * 通用工具
 */
public final class BirthdayWishesUtils {

    private BirthdayWishesUtils() {
    }

    /**
     * Sets the text when the view exists; null text shows as empty.
     */
    public static void setTextToView(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * True for a non-empty string of decimal digits only.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
