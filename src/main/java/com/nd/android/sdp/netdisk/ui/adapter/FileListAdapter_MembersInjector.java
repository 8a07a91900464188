/*
 * Dagger members injector that sets the mDownloadUploadUtil field of FileListAdapter. The
 * supertype injector fills inherited members first, then the field is assigned from its provider.
 * Null targets are rejected up front.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListAdapter_MembersInjector implements MembersInjector<FileListAdapter> {
  private final MembersInjector<? super FileListAdapter> supertypeInjector;
  private final Provider<DownloadUploadUtil> mDownloadUploadUtilProvider;

  public FileListAdapter_MembersInjector(
      MembersInjector<? super FileListAdapter> supertypeInjector, Provider<DownloadUploadUtil> mDownloadUploadUtilProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDownloadUploadUtilProvider != null;
    this.mDownloadUploadUtilProvider = mDownloadUploadUtilProvider;
  }

  @Override
  public void injectMembers(FileListAdapter instance) {  
    // Fails before any injection, so no half-filled adapter results.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled first, ahead of this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mDownloadUploadUtil = mDownloadUploadUtilProvider.get();  
  }

  /**
   * Factory for the component: pairs the supertype injector with the provider for the util field.
   */
  public static MembersInjector<FileListAdapter> create(
      MembersInjector<? super FileListAdapter> supertypeInjector, Provider<DownloadUploadUtil> mDownloadUploadUtilProvider) {  
    return new FileListAdapter_MembersInjector(supertypeInjector, mDownloadUploadUtilProvider);
  }
  
}
