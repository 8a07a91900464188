/*
 * Enum singleton that lazily creates one shared ShortUrlService with double-checked locking. The
 * volatile field lets readers skip the lock once it is set, and the AtomicBoolean serves only as
 * the lock object.
 */
package com.nd.social.commonsdk;

import com.nd.social.commonsdk.service.IShortUrlService;
import com.nd.social.commonsdk.service.impl.ShortUrlService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Service的草封的地方
 */
public enum ShortUrlServiceFactory {
    INSTANCE;
    private final AtomicBoolean mShortUrlFlag = new AtomicBoolean();

    private volatile IShortUrlService mIShortUrlService;


    public IShortUrlService getShortUrlService() {

        if (null == mIShortUrlService) {
            synchronized (mShortUrlFlag) {
                if (null == mIShortUrlService) {
                    mIShortUrlService = new ShortUrlService();
                }
            }
        }
        return mIShortUrlService;
    }
}
