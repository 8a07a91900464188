/*
 * Fills the three @Inject fields of FileListActivityPresenterImpl from Dagger Providers. create
 * builds the injector, and injectMembers calls each provider's get once per injection.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.content.Context;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListActivityPresenterImpl_MembersInjector implements MembersInjector<FileListActivityPresenterImpl> {
  private final Provider<Context> mContextProvider;
  private final Provider<LocalFileUtil> mLocalFileUtilProvider;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  /**
   * The providers are passed as context, SDK, then local-file util, which is not the order the
   * fields are declared in. The null checks run only when JVM assertions are on.
   */
  public FileListActivityPresenterImpl_MembersInjector(Provider<Context> mContextProvider, Provider<NetDiskSdk> mNetDiskSdkProvider, Provider<LocalFileUtil> mLocalFileUtilProvider) {  
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
    assert mLocalFileUtilProvider != null;
    this.mLocalFileUtilProvider = mLocalFileUtilProvider;  
  }

  @Override
  public void injectMembers(FileListActivityPresenterImpl instance) {  
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
    instance.mLocalFileUtil = mLocalFileUtilProvider.get();  
  }

  public static MembersInjector<FileListActivityPresenterImpl> create(Provider<Context> mContextProvider, Provider<NetDiskSdk> mNetDiskSdkProvider, Provider<LocalFileUtil> mLocalFileUtilProvider) {    
      return new FileListActivityPresenterImpl_MembersInjector(mContextProvider, mNetDiskSdkProvider, mLocalFileUtilProvider);  
  }
}
