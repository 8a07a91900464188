/*
 * Reports right-to-left only when the default language code contains "ar" and the API level is at
 * least 17.
 */
package utils;

import android.os.Build;

import java.util.Locale;

public class LocaleUtils {


    public static boolean isRtlLocale() {

        boolean isRtl = Locale.getDefault().getLanguage().contains("ar") && (Build.VERSION.SDK_INT >= 17);

        return isRtl;
    }
}
