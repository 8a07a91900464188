/*
 * Integer codes for the loading states of a dentry list, grouped under the Status IntDef so that
 * lint flags ints outside the five constants.
 */
package com.nd.android.sdp.netdisk.ui.enunn;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadingStatusUtil {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_DENTRY_FAILED = 2;
    public static final int STATUS_EMPTY_DENTRY = 3;
    public static final int STATUS_DENTRY = 4;
    public static final int STATUS_LOCAL = 5;

    /**
     * Source retention means the check happens at build time only; the annotation is absent at
     * runtime.
     */
    @IntDef({STATUS_LOADING, STATUS_LOAD_DENTRY_FAILED, STATUS_EMPTY_DENTRY, STATUS_DENTRY, STATUS_LOCAL })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status{}

}
