/*
 * Fills the mNetDiskSdk field of a FileListViewPresenterImpl from a Provider, asking the provider
 * again on each injectMembers call; create is a factory that builds this injector.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListViewPresenterImpl_MembersInjector
    implements MembersInjector<FileListViewPresenterImpl> {
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public FileListViewPresenterImpl_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListViewPresenterImpl instance) {
    // A null target fails with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<FileListViewPresenterImpl> create(
      Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new FileListViewPresenterImpl_MembersInjector(mNetDiskSdkProvider);
  }
}
