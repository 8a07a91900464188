/*
 * Dagger component that injects BaseManager with a Retrofit ClientApi and a RestAdapter log.
 * DataClientModule supplies five parts: the log, the converter, the request interceptor, the error
 * handler and the HTTP client. It then combines them into the ClientApi. Each provider is wrapped
 * in DoubleCheck, so one component instance makes each part at most once and shares it among every
 * BaseManager it injects. DataComponent.Instance falls back to create() when no component has been
 * set.
 */
package com.nd.hy.android.search.tag.inject.component;

import com.nd.hy.android.search.tag.inject.module.DataClientModule;
import com.nd.hy.android.search.tag.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.search.tag.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.search.tag.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.search.tag.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.search.tag.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.search.tag.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.android.search.tag.service.api.ClientApi;
import com.nd.hy.android.search.tag.service.manager.BaseManager;
import com.nd.hy.android.search.tag.service.manager.BaseManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {

  private Provider<ClientApi> provideClientApiProvider;

  private Provider<RestAdapter.Log> providerLogProvider;

  private Provider<Converter> provideConverterProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<ErrorHandler> provideErrorHandlerProvider;

  private Provider<Client> provideClientProvider;

  private MembersInjector<BaseManager> baseManagerMembersInjector;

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

  /**
   * The five part providers must exist before the ClientApi provider, because that provider is
   * built from all five.
   */
  private void initialize(final Builder builder) {

    // The same log instance is used both by the ClientApi and by BaseManager's own log field.
    this.providerLogProvider = DoubleCheck.provider(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));

    this.provideConverterProvider = DoubleCheck.provider(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));

    this.provideRequestInterceptorProvider = DoubleCheck.provider(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));

    this.provideErrorHandlerProvider = DoubleCheck.provider(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));

    this.provideClientProvider = DoubleCheck.provider(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));

    // The ClientApi is built the first time it is requested, which also builds any of its five
    // parts not yet created.
    this.provideClientApiProvider = DoubleCheck.provider(DataClientModule_ProvideClientApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));

    // BaseManager receives the ClientApi and the log. Its superclasses get no injection here.
    this.baseManagerMembersInjector = BaseManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);
  }

  @Override
  public void inject(BaseManager baseManager) {
    baseManagerMembersInjector.injectMembers(baseManager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;

    private Builder() {
    }

    /**
     * A DataClientModule is created when none was supplied, so create() and a bare build() behave
     * the same.
     */
    public ProDataComponent build() {
      if (dataClientModule == null) 
        this.dataClientModule = new DataClientModule();
      return new DaggerProDataComponent(this);
    }

    public Builder dataClientModule(DataClientModule dataClientModule) {
      // An explicit null is rejected at once, not replaced by the default module.
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
