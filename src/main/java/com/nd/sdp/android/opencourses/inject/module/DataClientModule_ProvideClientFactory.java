/*
 * A Dagger factory for DataClientModule's Retrofit Client: every get calls provideClient again,
 * with no caching here, and create only wraps the module.
 */
package com.nd.sdp.android.opencourses.inject.module;

import dagger.internal.Factory;

import retrofit.client.Client;

public final class DataClientModule_ProvideClientFactory implements Factory<Client> {
  private final DataClientModule module;

  public DataClientModule_ProvideClientFactory(DataClientModule module) {
    // The assert runs only with assertions enabled; otherwise a null module fails later, inside
    // get.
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
