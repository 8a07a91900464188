/*
 * Wraps a FileListViewModule as a Factory. Every get() calls module.getINetFileListPresenter()
 * again, so presenter reuse depends on that module method.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the getINetFileListPresenter binding of FileListViewModule to the generated components.
 */
public final class FileListViewModule_GetINetFileListPresenterFactory implements Factory<FileListViewPresenter> {
  private final FileListViewModule module;

  public FileListViewModule_GetINetFileListPresenterFactory(FileListViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FileListViewPresenter get() {
    // If the module method returns null, this throws an NPE with the message instead of passing
    // null on.
    return Preconditions.checkNotNull(module.getINetFileListPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileListViewPresenter> create(FileListViewModule module) {
    return new FileListViewModule_GetINetFileListPresenterFactory(module);
  }
}
