/*
 * Wraps NetdiskModule as a Factory of DownloadUploadUtil. Every get() calls
 * module.downloadUploadUtil() again, so whether the instance is reused depends on that method.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the downloadUploadUtil binding of NetdiskModule to the generated components.
 */
public final class NetdiskModule_DownloadUploadUtilFactory implements Factory<DownloadUploadUtil> {
  private final NetdiskModule module;

  public NetdiskModule_DownloadUploadUtilFactory(NetdiskModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DownloadUploadUtil get() {
    // A null util is refused here with an NPE.
    return Preconditions.checkNotNull(module.downloadUploadUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadUploadUtil> create(NetdiskModule module) {
    return new NetdiskModule_DownloadUploadUtilFactory(module);
  }
}
