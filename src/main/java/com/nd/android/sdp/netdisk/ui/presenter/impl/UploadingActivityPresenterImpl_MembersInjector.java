/*
 * Fills the mNetDiskSdk field of an UploadingActivityPresenterImpl from a Provider, asking the
 * provider again on each injectMembers call; create is a factory that builds this injector.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadingActivityPresenterImpl_MembersInjector
    implements MembersInjector<UploadingActivityPresenterImpl> {
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public UploadingActivityPresenterImpl_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(UploadingActivityPresenterImpl instance) {
    // A null target fails with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<UploadingActivityPresenterImpl> create(
      Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new UploadingActivityPresenterImpl_MembersInjector(mNetDiskSdkProvider);
  }
}
