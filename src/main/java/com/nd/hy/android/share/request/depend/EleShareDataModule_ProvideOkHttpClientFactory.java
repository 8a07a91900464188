/*
 * Hands out EleShareDataModule's retrofit Client through get(), calling the module on every
 * request and failing fast on null.
 */
package com.nd.hy.android.share.request.depend;

import retrofit.client.Client;

import dagger.internal.Factory;

/**
 * Dagger's factory of EleShareDataModule.provideOkHttpClient(), as the component that uses it expects.
 */
public final class EleShareDataModule_ProvideOkHttpClientFactory implements Factory<Client> {
  private final EleShareDataModule module;

  public EleShareDataModule_ProvideOkHttpClientFactory(EleShareDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideOkHttpClient();
    // The provide method is not marked @Nullable, so a null client stops injection here with a
    // NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(EleShareDataModule module) {
    return new EleShareDataModule_ProvideOkHttpClientFactory(module);
  }
}
