/*
 * Kinds of contact the caches distinguish. Each has a fixed integer code exposed by getValue,
 * stored separately from the ordinal.
 */
package com.nd.module_im.contactCache;

/**
 * 联系人类别
 */
public enum ContactCacheType {
    USER(0), PSP(1), GROUP(2), AGENT(3);
    private final int mValue;

    ContactCacheType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
