/*
 * Turns a Date into text with the base class's pattern through Android's DateFormat.
 */
package com.nd.hy.android.logger.core.utils.time;

import java.util.Date;

/**
 * Formats with android.text.format.DateFormat.
 */
public class AndroidDateFormater extends DateFormater {

    public AndroidDateFormater(String pattern) {
        super(pattern);
    }

    @Override
    public String format(Date date) {
        // DateFormat.format returns a CharSequence, hence String.valueOf.
        return String.valueOf(android.text.format.DateFormat.format(pattern, date));
    }
}
