/*
 * A Dagger factory for the Retrofit RequestInterceptor: every get delegates to DataClientModule's
 * provideRequestInterceptor, and the static create builds the factory from a module.
 */
package com.nd.sdp.android.opencourses.inject.module;

import dagger.internal.Factory;

import retrofit.RequestInterceptor;

public final class DataClientModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final DataClientModule module;

  public DataClientModule_ProvideRequestInterceptorFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    // A null interceptor fails fast with NullPointerException, because a non-@Nullable provider
    // must return a value.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(DataClientModule module) {
    return new DataClientModule_ProvideRequestInterceptorFactory(module);
  }
}
