/*
 * Wraps NetdiskModule as a Factory of Context. Each get() returns the result of module.context()
 * from that moment.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the context binding of NetdiskModule to the generated components.
 */
public final class NetdiskModule_ContextFactory implements Factory<Context> {
  private final NetdiskModule module;

  public NetdiskModule_ContextFactory(NetdiskModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null context is refused here with an NPE.
    return Preconditions.checkNotNull(module.context(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(NetdiskModule module) {
    return new NetdiskModule_ContextFactory(module);
  }
}
