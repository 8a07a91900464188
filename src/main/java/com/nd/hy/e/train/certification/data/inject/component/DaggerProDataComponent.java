/*
 * Builds the Retrofit client API for BaseManager from DataClientModule. initialize creates one
 * scoped provider for each of the log, converter, request interceptor, error handler and HTTP
 * client. The ClientApi provider combines all five, and inject writes the ClientApi and log into a
 * BaseManager. Each scoped provider creates its value on first use and reuses it for this
 * component instance.
 */
package com.nd.hy.e.train.certification.data.inject.component;

import com.nd.hy.e.train.certification.data.inject.module.DataClientModule;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.hy.e.train.certification.data.service.manager.BaseManager;
import com.nd.hy.e.train.certification.data.service.manager.BaseManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  private Provider<RestAdapter.Log> providerLogProvider;

  private Provider<Converter> provideConverterProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<ErrorHandler> provideErrorHandlerProvider;

  private Provider<Client> provideClientProvider;

  private Provider<ClientApi> provideClientApiProvider;

  private MembersInjector<BaseManager> baseManagerMembersInjector;

  private DaggerProDataComponent(Builder builder) {
    // Only active with assertions enabled; the private constructor is only reached from
    // Builder.build.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ProDataComponent create() {
    return builder().build();
  }

  /**
   * Order matters: each provider passed to the ClientApi factory and to the members injector must
   * be assigned before that call, or a null provider would be captured.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // ScopedProvider caches the first value, so every request for the log through this component
    // gets the same object.
    this.providerLogProvider = ScopedProvider.create(
        DataClientModule_ProviderLogFactory.create(builder.dataClientModule));

    this.provideConverterProvider = ScopedProvider.create(
        DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));

    this.provideRequestInterceptorProvider =
        ScopedProvider.create(
            DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));

    this.provideErrorHandlerProvider =
        ScopedProvider.create(
            DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));

    this.provideClientProvider =
        ScopedProvider.create(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));

    // Calling get on this provider first pulls the five dependencies above, then builds the API
    // once and caches it.
    this.provideClientApiProvider =
        ScopedProvider.create(
            DataClientModule_ProvideClientApiFactory.create(
                builder.dataClientModule,
                providerLogProvider,
                provideConverterProvider,
                provideRequestInterceptorProvider,
                provideErrorHandlerProvider,
                provideClientProvider));

    // The injector sets the ClientApi and log on each BaseManager passed to inject.
    this.baseManagerMembersInjector =
        BaseManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);
  }

  @Override
  public void inject(BaseManager baseManager) {
    baseManagerMembersInjector.injectMembers(baseManager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;

    private Builder() {}

    public ProDataComponent build() {
      // Leaving the module unset is allowed; a default DataClientModule is created.
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }

    public Builder dataClientModule(DataClientModule dataClientModule) {
      // Explicitly passing null is rejected here, unlike leaving the module unset, which build
      // fills in.
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
