/*
 * Wraps NetdiskModule as a Factory of the uid, returned as a Long from module.uid() on each get().
 */
package com.nd.android.sdp.netdisk.ui.dagger;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the uid binding of NetdiskModule to the generated components.
 */
public final class NetdiskModule_UidFactory implements Factory<Long> {
  private final NetdiskModule module;

  public NetdiskModule_UidFactory(NetdiskModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Long get() {
    // A null uid is refused here with an NPE, the same as for the other bindings.
    return Preconditions.checkNotNull(module.uid(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Long> create(NetdiskModule module) {
    return new NetdiskModule_UidFactory(module);
  }
}
