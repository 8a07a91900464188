/*
 * Dagger provider of the retrofit Client from provideOkHttpClient(): every get() calls the module
 * again and rejects a null result with NullPointerException. The module's non-null assert runs
 * only when assertions are enabled.
 */
package com.nd.hy.android.ele.platform.data.depend;

import retrofit.client.Client;

import dagger.internal.Factory;

public final class PlatformDataModule_ProvideOkHttpClientFactory implements Factory<Client> {
  private final PlatformDataModule module;

  public PlatformDataModule_ProvideOkHttpClientFactory(PlatformDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(PlatformDataModule module) {
    return new PlatformDataModule_ProvideOkHttpClientFactory(module);
  }
}
