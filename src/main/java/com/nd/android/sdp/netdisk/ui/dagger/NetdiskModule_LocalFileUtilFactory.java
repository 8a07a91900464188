/*
 * Wraps NetdiskModule as a Factory of LocalFileUtil. Every get() calls module.localFileUtil()
 * again, so whether the instance is reused depends on that method.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the localFileUtil binding of NetdiskModule to the generated components.
 */
public final class NetdiskModule_LocalFileUtilFactory implements Factory<LocalFileUtil> {
  private final NetdiskModule module;

  public NetdiskModule_LocalFileUtilFactory(NetdiskModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocalFileUtil get() {
    // A null util is refused here with an NPE.
    return Preconditions.checkNotNull(module.localFileUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalFileUtil> create(NetdiskModule module) {
    return new NetdiskModule_LocalFileUtilFactory(module);
  }
}
