/*
 * Wraps a DirectoryListActivityModule as a Factory. Every get() calls
 * module.getIDirListPresenter() again, so whether callers share one presenter depends on that
 * module method.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the getIDirListPresenter binding of DirectoryListActivityModule to the generated components.
 */
public final class DirectoryListActivityModule_GetIDirListPresenterFactory implements Factory<DirectoryListPresenter> {
  private final DirectoryListActivityModule module;

  public DirectoryListActivityModule_GetIDirListPresenterFactory(DirectoryListActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DirectoryListPresenter get() {
    // If the module method returns null, this throws an NPE with the message instead of passing
    // null on.
    return Preconditions.checkNotNull(module.getIDirListPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DirectoryListPresenter> create(DirectoryListActivityModule module) {
    return new DirectoryListActivityModule_GetIDirListPresenterFactory(module);
  }
}
