/*
 * Dagger member injector for LocalFileUtil that assigns its context and uid fields from two
 * providers. create builds the injector, and each injectMembers call asks both providers for fresh
 * values, so the providers' scoping decides whether instances share them.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalFileUtil_MembersInjector implements MembersInjector<LocalFileUtil> {
    private final Provider<Context> mContextProvider;
    private final Provider<Long> mUidProvider;

    public LocalFileUtil_MembersInjector(Provider<Context> mContextProvider, Provider<Long> mUidProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise a null provider fails
        // later at get().
        assert mContextProvider != null;
        this.mContextProvider = mContextProvider;
        assert mUidProvider != null;
        this.mUidProvider = mUidProvider;
    }

    @Override
    public void injectMembers(LocalFileUtil instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mContext = mContextProvider.get();
        // The Long is unboxed into a primitive, so a provider returning null throws
        // NullPointerException.
        instance.mUid = mUidProvider.get();
    }

    public static MembersInjector<LocalFileUtil> create(Provider<Context> mContextProvider, Provider<Long> mUidProvider) {
        return new LocalFileUtil_MembersInjector(mContextProvider, mUidProvider);
    }
}
