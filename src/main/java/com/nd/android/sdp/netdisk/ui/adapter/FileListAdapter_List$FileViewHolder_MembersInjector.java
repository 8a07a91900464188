/*
 * Dagger members injector that fills the NetDiskSdk field of the plain list adapter's file row
 * holder. The supertype injector runs first, then the field takes whatever the provider returns.
 * The row holder calls this through its component inside its own constructor.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListAdapter_List$FileViewHolder_MembersInjector implements MembersInjector<FileListAdapter_List.FileViewHolder> {
  private final MembersInjector<? super FileListAdapter_List.FileViewHolder> supertypeInjector;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public FileListAdapter_List$FileViewHolder_MembersInjector(
      MembersInjector<? super FileListAdapter_List.FileViewHolder> supertypeInjector, Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListAdapter_List.FileViewHolder instance) {  
    // Rejects a null target before anything is injected, so a partly injected holder never
    // results.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();  
  }

  /**
   * Factory used by the component to build this injector from the supertype injector and the SDK
   * provider.
   */
  public static MembersInjector<FileListAdapter_List.FileViewHolder> create(
      MembersInjector<? super FileListAdapter_List.FileViewHolder> supertypeInjector, Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    return new FileListAdapter_List$FileViewHolder_MembersInjector(supertypeInjector, mNetDiskSdkProvider);
  }
  
}
