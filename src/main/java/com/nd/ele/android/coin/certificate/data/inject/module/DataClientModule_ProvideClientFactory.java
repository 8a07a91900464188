/*
 * Supplies the Retrofit Client: each get() calls provideClient on the module again, with no
 * caching in this class. A null result is rejected with NullPointerException because the provider
 * is not marked @Nullable.
 */
package com.nd.ele.android.coin.certificate.data.inject.module;

import retrofit.client.Client;
import dagger.internal.Factory;

/**
 * Dagger's factory of DataClientModule.provideClient(), as the component that uses it expects.
 */
public final class DataClientModule_ProvideClientFactory implements Factory<Client> {
  private final DataClientModule module;

  public DataClientModule_ProvideClientFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(DataClientModule module) {
    return new DataClientModule_ProvideClientFactory(module);
  }
}
