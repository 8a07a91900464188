/*
 * Assembles the network stack used by data managers. Six cached providers are created from one
 * DataClientModule, and five of them feed the provider that builds the ClientApi. inject passes
 * the ClientApi and log providers to a BaseDataManager through its members injector. Because each
 * provider caches its first value, every manager injected through one component shares one
 * converter, log, interceptor, HTTP client, error handler and ClientApi. The five leaf providers
 * must be assigned before the ClientApi provider, which captures them when its factory is created.
 */
package com.nd.sdp.android.opencourses.inject.component;

import com.nd.sdp.android.opencourses.inject.module.DataClientModule;
import com.nd.sdp.android.opencourses.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.sdp.android.opencourses.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.sdp.android.opencourses.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.sdp.android.opencourses.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.sdp.android.opencourses.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.sdp.android.opencourses.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.sdp.android.opencourses.service.api.ClientApi;
import com.nd.sdp.android.opencourses.service.manager.BaseDataManager;
import com.nd.sdp.android.opencourses.service.manager.BaseDataManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  private Provider<Converter> provideConverterProvider;
  /**
   * This same provider feeds both the ClientApi's RestAdapter and the data manager, so both log
   * through one instance.
   */
  private Provider<RestAdapter.Log> providerLogProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<Client> provideClientProvider;
  private Provider<ErrorHandler> provideErrorHandlerProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private MembersInjector<BaseDataManager> baseDataManagerMembersInjector;

  /**
   * Only Builder.build calls this, after making sure a module is present.
   */
  private DaggerProDataComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ProDataComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    // None of the module methods runs here; each DoubleCheck wrapper calls its factory on its
    // first get only.
    this.provideConverterProvider =
        DoubleCheck.provider(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));
    this.providerLogProvider =
        DoubleCheck.provider(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));
    this.provideRequestInterceptorProvider =
        DoubleCheck.provider(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));
    this.provideClientProvider =
        DoubleCheck.provider(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));
    this.provideErrorHandlerProvider =
        DoubleCheck.provider(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));
    // The first get on this provider calls get on each of the five providers above, so it also
    // builds any of them not yet created.
    this.provideClientApiProvider =
        DoubleCheck.provider(
            DataClientModule_ProvideClientApiFactory.create(
                builder.dataClientModule,
                provideConverterProvider,
                providerLogProvider,
                provideRequestInterceptorProvider,
                provideClientProvider,
                provideErrorHandlerProvider));
    // The manager receives the same cached log provider that the RestAdapter uses.
    this.baseDataManagerMembersInjector =
        BaseDataManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);
  }

  @Override
  public void inject(BaseDataManager manager) {
    baseDataManagerMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;

    private Builder() {}

    public ProDataComponent build() {
      // A missing module is replaced by a default DataClientModule, so create() and
      // builder().build() give equivalent components.
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }

    public Builder dataClientModule(DataClientModule dataClientModule) {
      // A null module is rejected here instead of falling back to the default module.
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
