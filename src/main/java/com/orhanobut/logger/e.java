package com.orhanobut.logger;

/**
 * Setters return this so calls can be chained.
 */
public final class e {

    // method count, never negative
    private int a = 2;
    // whether thread info is shown
    private boolean b = true;
    // method offset
    private int c = 0;
    private LogLevel d = LogLevel.FULL;

    /**
     * Only turns thread info off; nothing in this class turns it back on.
     */
    public e a() {
        b = false;
        return this;
    }

    public e a(int methodCount) {
        // Negative counts are clamped, so -3 becomes 0.
        this.a = methodCount < 0 ? 0 : methodCount;
        return this;
    }

    public e a(LogLevel logLevel) {
        this.d = logLevel;
        return this;
    }

    public e b(int offset) {
        this.c = offset;
        return this;
    }

    public int b() {
        return a;
    }

    public boolean c() {
        return b;
    }

    public LogLevel d() {
        return d;
    }

    public int e() {
        return c;
    }
}
