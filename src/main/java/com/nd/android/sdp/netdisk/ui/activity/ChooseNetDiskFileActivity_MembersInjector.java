package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the supertype members, then the local file utility into ChooseNetDiskFileActivity.
 */
public final class ChooseNetDiskFileActivity_MembersInjector implements MembersInjector<ChooseNetDiskFileActivity> {
  private final MembersInjector<? super ChooseNetDiskFileActivity> supertypeInjector;
  private final Provider<LocalFileUtil> mLocalFileUtilProvider;

  public ChooseNetDiskFileActivity_MembersInjector(MembersInjector<? super ChooseNetDiskFileActivity> supertypeInjector,
      Provider<LocalFileUtil> mLocalFileUtilProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mLocalFileUtilProvider != null;
    this.mLocalFileUtilProvider = mLocalFileUtilProvider;
  }

  @Override
  public void injectMembers(ChooseNetDiskFileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mLocalFileUtil = mLocalFileUtilProvider.get();
  }

  public static MembersInjector<ChooseNetDiskFileActivity> create(
      MembersInjector<? super ChooseNetDiskFileActivity> supertypeInjector, Provider<LocalFileUtil> mLocalFileUtilProvider) {
    return new ChooseNetDiskFileActivity_MembersInjector(supertypeInjector, mLocalFileUtilProvider);
  }
}
