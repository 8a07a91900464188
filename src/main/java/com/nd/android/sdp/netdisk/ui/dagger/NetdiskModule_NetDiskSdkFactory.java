/*
 * Wraps NetdiskModule as a Factory of NetDiskSdk. Every get() calls module.netDiskSdk() again, so
 * reuse of the SDK depends on that method.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the netDiskSdk binding of NetdiskModule to the generated components.
 */
public final class NetdiskModule_NetDiskSdkFactory implements Factory<NetDiskSdk> {
  private final NetdiskModule module;

  public NetdiskModule_NetDiskSdkFactory(NetdiskModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NetDiskSdk get() {
    // A null SDK is refused here with an NPE.
    return Preconditions.checkNotNull(module.netDiskSdk(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetDiskSdk> create(NetdiskModule module) {
    return new NetdiskModule_NetDiskSdkFactory(module);
  }
}
