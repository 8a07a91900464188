/*
 * Formats dates with SimpleDateFormat, keeping one formatter per thread.
 */
package com.nd.hy.android.logger.core.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats with java.text.SimpleDateFormat (one per thread).
 */
public class JavaDateFormater extends DateFormater {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own, made on its first format
     * call; Locale.US keeps names and digits independent of the device locale.
     */
    private final ThreadLocal<SimpleDateFormat> mFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(pattern, Locale.US);
        }
    };

    public JavaDateFormater(String pattern) {
        super(pattern);
    }

    @Override
    public String format(Date date) {
        return mFormat.get().format(date);
    }
}
