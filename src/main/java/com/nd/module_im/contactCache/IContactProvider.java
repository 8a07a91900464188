package com.nd.module_im.contactCache;

import android.support.annotation.NonNull;

import com.nd.module_im.contactCache.exception.ContactProviderException;

/**
 * Loads a single contact by uri and throws ContactProviderException on failure; it never returns
 * null.
 */
public interface IContactProvider<T> {
    /**
     * 通过唯一ID获取联系人
     *
     * @param uri 唯一ID
     * @return T
     * @throws ContactProviderException ContactProviderException
     */
    @NonNull
    T getContact(String uri) throws ContactProviderException;
}
