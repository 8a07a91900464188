package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;

import dagger.b_2;

import javax.inject.Provider;

/**
 * Injects the inherited adapter members, then sets mDownloadUploadUtil from its provider on each
 * call.
 */
public final class FileListAdapter_MembersInjector implements b_2<FileListAdapter> {
  private final b_2<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> supertypeInjector;
  private final Provider<DownloadUploadUtil> mDownloadUploadUtilProvider;

  public FileListAdapter_MembersInjector(
      b_2<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> supertypeInjector, Provider<DownloadUploadUtil> mDownloadUploadUtilProvider) {  
    // These checks run only when assertions are enabled; otherwise a null provider fails later in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDownloadUploadUtilProvider != null;
    this.mDownloadUploadUtilProvider = mDownloadUploadUtilProvider;
  }

  @Override
  public void injectMembers(FileListAdapter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first so subclass fields are set after the inherited ones.
    supertypeInjector.injectMembers(instance);
    instance.mDownloadUploadUtil = mDownloadUploadUtilProvider.get();  
  }

  public static b_2<FileListAdapter> create(
      b_2<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> supertypeInjector, Provider<DownloadUploadUtil> mDownloadUploadUtilProvider) {  
    return new FileListAdapter_MembersInjector(supertypeInjector, mDownloadUploadUtilProvider);
  }
  
}
