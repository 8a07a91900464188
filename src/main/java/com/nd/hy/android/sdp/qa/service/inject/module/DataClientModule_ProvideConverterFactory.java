/*
 * Hands the component a Converter by calling provideConverter() on the stored module each time
 * get() runs, with no result kept between calls.
 */
package com.nd.hy.android.sdp.qa.service.inject.module;

import dagger.internal.Factory;

import retrofit.converter.Converter;

/**
 * Dagger's factory of DataClientModule.provideConverter(), as the component that uses it expects.
 */
public final class DataClientModule_ProvideConverterFactory implements Factory<Converter> {
  private final DataClientModule module;

  public DataClientModule_ProvideConverterFactory(DataClientModule module) {
    // Runs only with assertions enabled; without them a null module fails at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter get() {
    Converter provided = module.provideConverter();
    // A null Converter is rejected at once with a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(DataClientModule module) {
    return new DataClientModule_ProvideConverterFactory(module);
  }
}
