package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the supertype members, then the presenter and the SDK into DirectoryListActivity.
 */
public final class DirectoryListActivity_MembersInjector implements MembersInjector<DirectoryListActivity> {
  private final MembersInjector<? super DirectoryListActivity> supertypeInjector;
  private final Provider<DirectoryListPresenter> mPresenterProvider;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public DirectoryListActivity_MembersInjector(MembersInjector<? super DirectoryListActivity> supertypeInjector,
      Provider<DirectoryListPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(DirectoryListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<DirectoryListActivity> create(MembersInjector<? super DirectoryListActivity> supertypeInjector,
      Provider<DirectoryListPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new DirectoryListActivity_MembersInjector(supertypeInjector, mPresenterProvider, mNetDiskSdkProvider);
  }
}
