/*
 * Passes the module's provideOkHttpClient result to Dagger on each get; a null from the module
 * ends in a NullPointerException rather than an injected null client.
 */
package com.nd.hy.android.elearning.course.data.depend;

import retrofit.client.Client;

import dagger.internal.Factory;

/**
 * Dagger's factory for EleCourseDataModule.provideOkHttpClient.
 */
public final class EleCourseDataModule_ProvideOkHttpClientFactory implements Factory<Client> {
  private final EleCourseDataModule module;

  /**
   * create and this constructor both just keep the module; no Client is made until get.
   */
  public EleCourseDataModule_ProvideOkHttpClientFactory(EleCourseDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(EleCourseDataModule module) {
    return new EleCourseDataModule_ProvideOkHttpClientFactory(module);
  }
}
