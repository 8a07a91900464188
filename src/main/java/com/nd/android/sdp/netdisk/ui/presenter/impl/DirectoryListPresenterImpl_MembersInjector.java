/*
 * Fills mNetDiskSdk on a DirectoryListPresenterImpl from a provider. Each injectMembers call takes
 * a fresh get(), so whether instances are shared depends on the provider. A null target throws
 * NullPointerException.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectoryListPresenterImpl_MembersInjector implements MembersInjector<DirectoryListPresenterImpl> {
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public DirectoryListPresenterImpl_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {
    // This check runs only when Java assertions are enabled.
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(DirectoryListPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<DirectoryListPresenterImpl> create(Provider<NetDiskSdk> mNetDiskSdkProvider) {  
      return new DirectoryListPresenterImpl_MembersInjector(mNetDiskSdkProvider);
  }
}
