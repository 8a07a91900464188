/*
 * Dagger factory that supplies the request interceptor by calling
 * DataClientModule.provideRequestInterceptor() again on every get() call.
 */
package com.nd.hy.android.e.exam.center.data.inject.module;

import retrofit.RequestInterceptor;
import dagger.internal.Factory;

/**
 * Dagger's factory of DataClientModule.provideRequestInterceptor(), as the component that uses it expects.
 */
public final class DataClientModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final DataClientModule module;

  public DataClientModule_ProvideRequestInterceptorFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    // A null from the module fails here at once, rather than surfacing later when the RestAdapter
    // is built without an interceptor.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(DataClientModule module) {
    return new DataClientModule_ProvideRequestInterceptorFactory(module);
  }
}
