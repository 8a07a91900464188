/*
 * A Dagger factory for the Retrofit ErrorHandler: get calls provideErrorHandler on the wrapped
 * DataClientModule each time, with nothing cached here.
 */
package com.nd.sdp.android.opencourses.inject.module;

import dagger.internal.Factory;

import retrofit.ErrorHandler;

public final class DataClientModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final DataClientModule module;

  public DataClientModule_ProvideErrorHandlerFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorHandler get() {
    ErrorHandler provided = module.provideErrorHandler();
    // A null handler throws NullPointerException here instead of reaching the RestAdapter setup.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ErrorHandler> create(DataClientModule module) {
    return new DataClientModule_ProvideErrorHandlerFactory(module);
  }
}
