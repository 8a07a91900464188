/*
 * Wraps an UploadingActivityModule as a Factory. Every get() calls
 * module.getUploadingActivityPresenter() again, so whether callers share one presenter depends on
 * that module method.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the getUploadingActivityPresenter binding of UploadingActivityModule to the generated components.
 */
public final class UploadingActivityModule_GetUploadingActivityPresenterFactory implements Factory<UploadingActivityPresenter> {
  private final UploadingActivityModule module;

  public UploadingActivityModule_GetUploadingActivityPresenterFactory(UploadingActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UploadingActivityPresenter get() {
    // If the module method returns null, this throws an NPE with the message instead of passing
    // null on.
    return Preconditions.checkNotNull(module.getUploadingActivityPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UploadingActivityPresenter> create(UploadingActivityModule module) {
    return new UploadingActivityModule_GetUploadingActivityPresenterFactory(module);
  }
}
