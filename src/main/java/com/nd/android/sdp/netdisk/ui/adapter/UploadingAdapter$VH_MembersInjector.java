/*
 * Fills the injected NetDiskSdk field of an UploadingAdapter.VH. injectMembers rejects a null
 * holder, runs the supertype injector first, and then stores a value taken from the provider into
 * mNetDiskSdk. create is a static factory that wraps the two collaborators. The constructor's
 * non-null asserts only take effect when assertions are enabled.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadingAdapter$VH_MembersInjector implements MembersInjector<UploadingAdapter.VH> {
  private final MembersInjector<? super UploadingAdapter.VH> supertypeInjector;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public UploadingAdapter$VH_MembersInjector(
      MembersInjector<? super UploadingAdapter.VH> supertypeInjector,
      Provider<NetDiskSdk> mNetDiskSdkProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(UploadingAdapter.VH instance) {
    // A null holder is rejected before either injector touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<UploadingAdapter.VH> create(
      MembersInjector<? super UploadingAdapter.VH> supertypeInjector,
      Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new UploadingAdapter$VH_MembersInjector(supertypeInjector, mNetDiskSdkProvider);
  }
}
