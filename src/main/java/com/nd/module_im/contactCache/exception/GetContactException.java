/*
 * Checked exception recording which cache type and key failed to load, wrapping the underlying
 * cause; both display-name lookups wrap provider failures in it.
 */
package com.nd.module_im.contactCache.exception;

import com.nd.module_im.contactCache.ContactCacheType;

/**
 * 获取联系人相关异常时抛出的异常
 */
public class GetContactException extends Exception {
    private final ContactCacheType mType;
    private final String mKey;
    public GetContactException(ContactCacheType type, String key, Throwable throwable) {
        super(throwable);
        mType = type;
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public ContactCacheType getType() {
        return mType;
    }
}
