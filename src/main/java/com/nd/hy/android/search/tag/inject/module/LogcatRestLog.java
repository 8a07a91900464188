/*
 * Retrofit log sink with one eagerly created instance. Every line goes to
 * DataClientModule.logDebugMessage, which writes it to Logcat at debug level.
 */
package com.nd.hy.android.search.tag.inject.module;

import retrofit.RestAdapter;

final class LogcatRestLog implements RestAdapter.Log {

    private static final RestAdapter.Log instance = new LogcatRestLog();

    private LogcatRestLog() {
    }

    @Override
    public void log(String s) {
        DataClientModule.logDebugMessage(s);
    }

    public static RestAdapter.Log getInstance() {
        return instance;
    }

}
