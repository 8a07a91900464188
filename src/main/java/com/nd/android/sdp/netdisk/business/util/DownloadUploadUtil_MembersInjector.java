/*
 * Dagger MembersInjector for DownloadUploadUtil; create builds one around a NetDiskSdk Provider,
 * and injectMembers sets the instance's mNetDiskSdk field from that Provider.
 */
package com.nd.android.sdp.netdisk.business.util;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadUploadUtil_MembersInjector implements MembersInjector<DownloadUploadUtil> {
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public DownloadUploadUtil_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    // This check only runs when Java assertions are enabled.
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(DownloadUploadUtil instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Replaces whatever SDK reference the constructor already stored.
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<DownloadUploadUtil> create(
      Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    return new DownloadUploadUtil_MembersInjector(mNetDiskSdkProvider);
  }
}
