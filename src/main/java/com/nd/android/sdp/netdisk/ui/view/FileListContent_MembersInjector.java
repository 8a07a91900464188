/*
 * Dagger members injector for FileListContent. It runs the supertype injector first, then sets
 * mPresenter and mNetDiskSdk from their providers.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.widget.FrameLayout;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListContent_MembersInjector implements MembersInjector<FileListContent> {
    private final MembersInjector<? super FileListContent> supertypeInjector;
    private final Provider<FileListViewPresenter> mPresenterProvider;
    private final Provider<NetDiskSdk> mNetDiskSdkProvider;

    public FileListContent_MembersInjector(MembersInjector<? super FileListContent> supertypeInjector,
                                           Provider<FileListViewPresenter> mPresenterProvider,
                                           Provider<NetDiskSdk> mNetDiskSdkProvider) {
        // These asserts run only when assertions are enabled. Otherwise null providers are stored
        // without complaint.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
        assert mNetDiskSdkProvider != null;
        this.mNetDiskSdkProvider = mNetDiskSdkProvider;
    }

    @Override
    public void injectMembers(FileListContent instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members are injected before this class's own fields.
        supertypeInjector.injectMembers(instance);
        instance.mPresenter = mPresenterProvider.get();
        instance.mNetDiskSdk = mNetDiskSdkProvider.get();
    }

    /**
     * Static factory that passes its three arguments straight to the constructor.
     */
    public static MembersInjector<FileListContent> create(MembersInjector<? super FileListContent> superTypeInjector, Provider<FileListViewPresenter> presenterProvider, Provider<NetDiskSdk> netDiskSdkProvider) {
        return new FileListContent_MembersInjector(superTypeInjector, presenterProvider, netDiskSdkProvider);
    }
}
