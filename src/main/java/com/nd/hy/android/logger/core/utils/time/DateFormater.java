/*
 * Base type for formatters that turn a Date into text using a stored pattern string.
 */
package com.nd.hy.android.logger.core.utils.time;

import java.util.Date;

public abstract  class DateFormater {
    public DateFormater(String pattern){
        this.pattern=pattern;
    }
    protected String pattern=null;
    public abstract String format(Date date);
}
