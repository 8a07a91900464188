/*
 * Dagger factory that supplies the JSON Converter by calling DataClientModule.provideConverter()
 * again on every get().
 */
package com.nd.hy.android.e.exam.center.data.inject.module;

import retrofit.converter.Converter;
import dagger.internal.Factory;

/**
 * Dagger's factory of DataClientModule.provideConverter(), as the component that uses it expects.
 */
public final class DataClientModule_ProvideConverterFactory implements Factory<Converter> {
  private final DataClientModule module;

  public DataClientModule_ProvideConverterFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter get() {
    Converter provided = module.provideConverter();
    // A null from the module fails here at once, rather than surfacing later as a missing
    // Converter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(DataClientModule module) {
    return new DataClientModule_ProvideConverterFactory(module);
  }
}
