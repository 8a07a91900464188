/*
 * A Dagger factory for the Retrofit Converter: each get asks DataClientModule's provideConverter
 * anew, and create wraps the given module.
 */
package com.nd.sdp.android.opencourses.inject.module;

import dagger.internal.Factory;

import retrofit.converter.Converter;

public final class DataClientModule_ProvideConverterFactory implements Factory<Converter> {
  private final DataClientModule module;

  public DataClientModule_ProvideConverterFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter get() {
    Converter provided = module.provideConverter();
    // A null result is rejected at once rather than injected, since the provider method is not
    // marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(DataClientModule module) {
    return new DataClientModule_ProvideConverterFactory(module);
  }
}
