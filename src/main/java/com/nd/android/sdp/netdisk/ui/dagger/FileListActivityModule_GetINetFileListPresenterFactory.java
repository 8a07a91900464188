/*
 * Wraps a FileListActivityModule as a Factory. Every get() calls module.getINetFileListPresenter()
 * again, so whether callers share one presenter depends on that module method.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the getINetFileListPresenter binding of FileListActivityModule to the generated components.
 */
public final class FileListActivityModule_GetINetFileListPresenterFactory implements Factory<FileListActivityPresenter> {
  private final FileListActivityModule module;

  public FileListActivityModule_GetINetFileListPresenterFactory(FileListActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FileListActivityPresenter get() {
    // If the module method returns null, this throws an NPE with the message instead of passing
    // null on.
    return Preconditions.checkNotNull(module.getINetFileListPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileListActivityPresenter> create(FileListActivityModule module) {
    return new FileListActivityModule_GetINetFileListPresenterFactory(module);
  }
}
