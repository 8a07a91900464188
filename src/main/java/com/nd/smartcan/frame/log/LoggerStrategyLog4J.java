/*
 * Implements ILoggerStrategy by forwarding each message to the log4j Logger named after the tag,
 * so log4j's levels and appenders decide where it ends up.
 */
package com.nd.smartcan.frame.log;

import android.util.Log;

import com.nd.smartcan.commons.util.logger.ILoggerStrategy;

import org.apache.log4j.Logger;

public class LoggerStrategyLog4J implements ILoggerStrategy{
    @Override
    public void d(String TAG, String msg) {
        Logger.getLogger(TAG).debug(msg);
    }

    @Override
    public void e(String TAG, String msg) {
        Logger.getLogger(TAG).error(msg);
    }

    @Override
    public void i(String TAG, String msg) {
        Logger.getLogger(TAG).info(msg);
    }

    @Override
    public void v(String TAG, String msg) {
        Logger.getLogger(TAG).trace(msg);
    }

    @Override
    public void w(String TAG, String msg) {
        Logger.getLogger(TAG).warn(msg);
    }

    @Override
    public void write(int priority, String TAG, String msg) {
        // Maps android.util.Log priorities to the matching method; VERBOSE becomes log4j trace,
        // and any other value, such as Log.ASSERT, falls back to trace as well.
        switch (priority) {
            case Log.VERBOSE:   v(TAG, msg); break;
            case Log.DEBUG:     d(TAG, msg); break;
            case Log.INFO:      i(TAG, msg); break;
            case Log.WARN:      w(TAG, msg); break;
            case Log.ERROR:     e(TAG, msg); break;
            default:  v(TAG, msg);
        }
    }
}
