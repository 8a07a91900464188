/*
 * Wraps a throwable as a checked exception, reusing its stack trace.
 */
package com.nd.module_im.im.exception;

public class RecentContactException extends Exception
{
    public RecentContactException(Throwable throwable)
    {
        super(throwable);
        this.setStackTrace(throwable.getStackTrace());
    }
}
