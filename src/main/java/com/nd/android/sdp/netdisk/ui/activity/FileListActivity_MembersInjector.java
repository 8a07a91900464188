/*
 * Fills the @Inject fields of a FileListActivity. injectMembers first passes the instance to the
 * supertype injector, then takes a presenter and an SDK from the two providers and assigns them
 * directly to the activity's package-visible fields. The providers are kept from construction and
 * asked again on every call, so each injection receives whatever the provider returns at that
 * moment.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the supertype members, then the presenter and the SDK into FileListActivity.
 */
public final class FileListActivity_MembersInjector implements MembersInjector<FileListActivity> {
  /**
   * Handles the fields declared in FileListActivity's superclasses; it runs before this class sets
   * its own two fields.
   */
  private final MembersInjector<? super FileListActivity> supertypeInjector;
  private final Provider<FileListActivityPresenter> mPresenterProvider;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public FileListActivity_MembersInjector(MembersInjector<? super FileListActivity> supertypeInjector,
      Provider<FileListActivityPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListActivity instance) {
    // A null instance fails at once with an NPE, before the supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  /**
   * Equivalent to calling the constructor; the asserts there only check arguments when Java
   * assertions are enabled.
   */
  public static MembersInjector<FileListActivity> create(MembersInjector<? super FileListActivity> supertypeInjector,
      Provider<FileListActivityPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new FileListActivity_MembersInjector(supertypeInjector, mPresenterProvider, mNetDiskSdkProvider);
  }
}
