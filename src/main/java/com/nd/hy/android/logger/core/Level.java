/*
 * Six fixed levels, with priority 0 for VERBOSE up to 5 for ERROR. The constructor is private, so
 * these six are the only instances; they can be compared by reference or by getPriority.
 */
package com.nd.hy.android.logger.core;

/**
 * Log levels, from least to most severe.
 */
public final class Level {

    public static final Level VERBOSE = new Level(0, "VERBOSE");
    public static final Level TRACE = new Level(1, "TRACE");
    public static final Level DEBUG = new Level(2, "DEBUG");
    public static final Level INFO = new Level(3, "INFO");
    public static final Level WARN = new Level(4, "WARN");
    public static final Level ERROR = new Level(5, "ERROR");

    private final int mPriority;
    private final String mName;

    private Level(int priority, String name) {
        mPriority = priority;
        mName = name;
    }

    public int getPriority() {
        return mPriority;
    }

    @Override
    public String toString() {
        // The name is what Appender writes into a formatted line.
        return mName;
    }
}
