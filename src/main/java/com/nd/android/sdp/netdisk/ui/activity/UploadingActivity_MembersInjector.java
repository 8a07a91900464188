/*
 * Fills the @Inject fields of an UploadingActivity. injectMembers first passes the instance to the
 * supertype injector, then assigns mNetDiskSdk and mPresenter, in that order, from the two
 * providers given at construction. Both providers are asked again on every call, so each injection
 * receives whatever they return at that moment.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the supertype members, then the SDK and the presenter into UploadingActivity.
 */
public final class UploadingActivity_MembersInjector implements MembersInjector<UploadingActivity> {
  /**
   * Handles the fields declared in UploadingActivity's superclasses; it runs before the two fields
   * of this class are set.
   */
  private final MembersInjector<? super UploadingActivity> supertypeInjector;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;
  private final Provider<UploadingActivityPresenter> mPresenterProvider;

  public UploadingActivity_MembersInjector(MembersInjector<? super UploadingActivity> supertypeInjector,
      Provider<NetDiskSdk> mNetDiskSdkProvider, Provider<UploadingActivityPresenter> mPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(UploadingActivity instance) {
    // A null instance fails at once with an NPE, before any provider or the supertype injector is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<UploadingActivity> create(MembersInjector<? super UploadingActivity> supertypeInjector,
      Provider<NetDiskSdk> mNetDiskSdkProvider, Provider<UploadingActivityPresenter> mPresenterProvider) {
    // Equivalent to the constructor; its asserts only check the arguments when Java assertions are
    // enabled.
    return new UploadingActivity_MembersInjector(supertypeInjector, mNetDiskSdkProvider, mPresenterProvider);
  }
}
