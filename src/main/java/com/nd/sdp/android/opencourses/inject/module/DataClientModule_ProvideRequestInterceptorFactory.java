package com.nd.sdp.android.opencourses.inject.module;

import dagger.internal.d;

import retrofit.RequestInterceptor;

public final class DataClientModule_ProvideRequestInterceptorFactory implements d<RequestInterceptor> {
  private final DataClientModule module;

  public DataClientModule_ProvideRequestInterceptorFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static d<RequestInterceptor> create(DataClientModule module) {
    return new DataClientModule_ProvideRequestInterceptorFactory(module);
  }
}
