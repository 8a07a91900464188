package com.nd.smartcan.commons.util.logger;

/**
 * Stand-in for the smartcan commons library's logger strategy: one output for the Logger's
 * levels (tag, message), plus write with an android.util.Log priority.
 */
public interface ILoggerStrategy {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void write(int priority, String tag, String msg);
}
