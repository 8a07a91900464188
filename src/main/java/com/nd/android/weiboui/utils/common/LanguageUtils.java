package com.nd.android.weiboui.utils.common;

import java.util.Locale;

/**
 * The app's language, where the layout reads right to left.
 */
public class LanguageUtils {
    public static boolean isArabic() {
        return "ar".equals(Locale.getDefault().getLanguage());
    }
}
