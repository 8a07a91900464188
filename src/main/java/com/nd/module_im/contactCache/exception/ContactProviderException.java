/*
 * Checked exception a contact provider throws when a lookup fails, with a message or cause.
 */
package com.nd.module_im.contactCache.exception;

/**
 * 获取联系人时抛出的异常类
 */
public class ContactProviderException extends Exception {
    public ContactProviderException(Throwable throwable) {
        super(throwable);
    }

    public ContactProviderException(String err) {
        super(err);
    }
}
