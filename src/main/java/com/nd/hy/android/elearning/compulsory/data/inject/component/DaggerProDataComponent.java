package com.nd.hy.android.elearning.compulsory.data.inject.component;

import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideClientApiFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideClientFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideConverterFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideEleClientApiFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProviderLogFactory;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;
import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager;
import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Dagger component implementation that builds the networking graph from a DataModule and injects
 * it into BaseManager. initialize wires the log, converter, request interceptor, error handler and
 * HTTP client providers first, then feeds those same five into the factories for EleClientApi and
 * ClientApi, and finally hands both APIs plus the log to the BaseManager members injector.
 * Instances come from builder() or create(), and inject() fills a manager's fields from the cached
 * providers.
 */
public final class DaggerProDataComponent implements ProDataComponent {
  private Provider<RestAdapter.Log> providerLogProvider;

  private Provider<Converter> provideConverterProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<ErrorHandler> provideErrorHandlerProvider;

  private Provider<Client> provideClientProvider;

  private Provider<EleClientApi> provideEleClientApiProvider;

  private Provider<ClientApi> provideClientApiProvider;

  private MembersInjector<BaseManager> baseManagerMembersInjector;

  /**
   * Private so instances only come from Builder.build, which guarantees a non-null DataModule.
   */
  private DaggerProDataComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build() with a default DataModule.
   */
  public static ProDataComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each provider is wrapped by DoubleCheck.provider, so under the Singleton scope every dependency is built once
    // per component and then reused.
    this.providerLogProvider =
        DoubleCheck.provider(DataModule_ProviderLogFactory.create(builder.dataModule));

    this.provideConverterProvider =
        DoubleCheck.provider(DataModule_ProvideConverterFactory.create(builder.dataModule));

    this.provideRequestInterceptorProvider =
        DoubleCheck.provider(DataModule_ProvideRequestInterceptorFactory.create(builder.dataModule));

    this.provideErrorHandlerProvider =
        DoubleCheck.provider(DataModule_ProvideErrorHandlerFactory.create(builder.dataModule));

    this.provideClientProvider =
        DoubleCheck.provider(DataModule_ProvideClientFactory.create(builder.dataModule));

    // Must come after the five shared providers are assigned, since the factory captures those
    // provider fields; assigned later, they would be passed as null.
    this.provideEleClientApiProvider =
        DoubleCheck.provider(
            DataModule_ProvideEleClientApiFactory.create(
                builder.dataModule,
                providerLogProvider,
                provideConverterProvider,
                provideRequestInterceptorProvider,
                provideErrorHandlerProvider,
                provideClientProvider));

    // Receives the same five providers as EleClientApi, so both APIs share one converter,
    // interceptor, error handler, client and log within this component.
    this.provideClientApiProvider =
        DoubleCheck.provider(
            DataModule_ProvideClientApiFactory.create(
                builder.dataModule,
                providerLogProvider,
                provideConverterProvider,
                provideRequestInterceptorProvider,
                provideErrorHandlerProvider,
                provideClientProvider));

    // Built last because it needs both API providers as well as the log provider.
    this.baseManagerMembersInjector =
        BaseManager_MembersInjector.create(
            provideEleClientApiProvider, provideClientApiProvider, providerLogProvider);
  }

  /**
   * Each call fills the manager from the same cached providers, so every manager injected by one
   * component shares the same API objects.
   */
  @Override
  public void inject(BaseManager manager) {
    baseManagerMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private DataModule dataModule;

    private Builder() {}

    /**
     * Falls back to a fresh DataModule when dataModule() was never called.
     */
    public ProDataComponent build() {
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      return new DaggerProDataComponent(this);
    }

    public Builder dataModule(DataModule dataModule) {
      // Rejects null up front so a null argument cannot quietly turn into the default module in
      // build().
      if (dataModule == null) {
        throw new NullPointerException("dataModule");
      }
      this.dataModule = dataModule;
      return this;
    }
  }
}
