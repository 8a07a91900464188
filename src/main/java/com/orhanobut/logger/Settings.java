/*
 * Holds the logger's display options with their defaults: two methods, thread info shown, offset 0
 * and level FULL. Each setter returns this same instance so calls can be chained, and the getters
 * read the values back.
 */
package com.orhanobut.logger;

public final class Settings {

    // method count, never negative
    private int methodCount = 2;
    // whether thread info is shown
    private boolean showThreadInfo = true;
    // method offset
    private int methodOffset = 0;
    private LogLevel logLevel = LogLevel.FULL;

    public Settings hideThreadInfo() {
        // Only turns thread info off; no setter here turns it back on.
        showThreadInfo = false;
        return this;
    }

    public Settings methodCount(int methodCount) {
        // A negative count is clamped, so methodCount(-3) stores 0.
        this.methodCount = methodCount < 0 ? 0 : methodCount;
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings methodOffset(int offset) {
        this.methodOffset = offset;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }
}
