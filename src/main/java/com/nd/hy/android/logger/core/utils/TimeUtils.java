/*
 * Hands out one cached DateFormater per pattern, built on first request and reused afterwards.
 * Outside Android it is a JavaDateFormater; on Android a JavaDateFormater is kept only if a trial
 * format succeeds, otherwise an AndroidDateFormater is used.
 */
package com.nd.hy.android.logger.core.utils;

import com.nd.hy.android.logger.core.utils.time.AndroidDateFormater;
import com.nd.hy.android.logger.core.utils.time.DateFormater;
import com.nd.hy.android.logger.core.utils.time.JavaDateFormater;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TimeUtils {

    private static volatile boolean androidFlag = false;
    static {
        androidFlag = EnvUtils.isAndroidEnv();
        // The map is assigned here although its field is declared below; that declaration has no
        // initializer, so it leaves this map in place.
        formatter = new ConcurrentHashMap<String, DateFormater>();
    }

    private static ConcurrentMap<String, DateFormater> formatter;

    public static DateFormater getFormatter(String pattern) {
        DateFormater df = formatter.get(pattern);
        if (df == null) {
            synchronized (pattern) {
                // Checking again under the lock lets a thread that waited on the same pattern
                // object reuse the formatter just stored.
                df = formatter.get(pattern);
                if (df == null) {
                    if (androidFlag) {
                        df = getAndroidDateFormater(pattern);
                    } else {
                        df = new JavaDateFormater(pattern);
                    }
                    formatter.put(pattern, df);
                }
            }
        }
        return df;
    }

    private static DateFormater getAndroidDateFormater(String pattern) {
        DateFormater formater = null;
        try {
            formater = new JavaDateFormater(pattern);
            // A null result or any exception from this trial format falls through to the Android
            // formatter.
            String date = formater.format(new Date());
            if (date != null) {
                return formater;
            }
        } catch (Exception e) {
            // fall back to the Android formatter below
        }
        formater = new AndroidDateFormater(pattern);
        return formater;

    }
}
