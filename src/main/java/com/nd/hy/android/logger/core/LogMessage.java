/*
 * One log record, stamped with the wall-clock time when it is built, for appenders to format.
 */
package com.nd.hy.android.logger.core;

/**
 * One log record: level, logger namespace, message, optional throwable and time.
 */
public class LogMessage {

    private final Level mLevel;
    private final String mNamespace;
    private final Object mMessage;
    private final ThrowableInfo mThrowableInfo;
    /**
     * Taken on the logging caller's thread when Logger.log builds the record, before it waits in
     * the queue.
     */
    private final long mTime = System.currentTimeMillis();

    public LogMessage(Level level, String namespace, Object message, Throwable throwable) {
        mLevel = level;
        mNamespace = namespace;
        mMessage = message;
        // A ThrowableInfo is always made, so getThrowableInfo() is never null; its getThrowable()
        // is null when no throwable was passed.
        mThrowableInfo = new ThrowableInfo(throwable);
    }

    public Level getLevel() {
        return mLevel;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getMessage() {
        // String.valueOf turns a null message into "null" and calls toString on any other object
        // each time.
        return String.valueOf(mMessage);
    }

    public ThrowableInfo getThrowableInfo() {
        return mThrowableInfo;
    }

    public long getTime() {
        return mTime;
    }

    public static final class ThrowableInfo {
        private final Throwable mThrowable;

        ThrowableInfo(Throwable throwable) {
            mThrowable = throwable;
        }

        public Throwable getThrowable() {
            return mThrowable;
        }
    }
}
