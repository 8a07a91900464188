/*
 * Builds the dependency graph for the data layer. Builder supplies a DataClientModule, or a
 * default one if none was set, and initialize wires one provider per module binding. inject then
 * fills a BaseManager from that graph. Every provider is wrapped in ScopedProvider, so each
 * binding is created once per component instance and reused after that. The ClientApi provider
 * depends on the five other providers, which is why they are assigned before it. Components come
 * only from builder() or create(), because the constructor is private.
 */
package com.nd.hy.android.ele.exam.data.inject.component;

import com.nd.hy.android.ele.exam.data.inject.module.DataClientModule;
import com.nd.hy.android.ele.exam.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.ele.exam.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.ele.exam.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.ele.exam.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.ele.exam.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.ele.exam.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.android.ele.exam.data.service.api.ClientApi;
import com.nd.hy.android.ele.exam.data.service.manager.BaseManager;
import com.nd.hy.android.ele.exam.data.service.manager.BaseManager_MembersInjector;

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
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build(), which falls back to a fresh DataClientModule.
   */
  public static ProDataComponent create() {
    return builder().build();
  }

  /**
   * Order matters here. provideClientApiProvider reads the five fields assigned above it, so
   * moving it earlier would hand its factory null providers. baseManagerMembersInjector likewise
   * needs the ClientApi and Log providers to exist first.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // ScopedProvider keeps the first value its factory returns, so the same Log instance reaches
    // both the ClientApi factory and BaseManager.
    this.providerLogProvider =
        ScopedProvider.create(
            DataClientModule_ProviderLogFactory.create(builder.dataClientModule));
    this.provideConverterProvider =
        ScopedProvider.create(
            DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));
    this.provideRequestInterceptorProvider =
        ScopedProvider.create(
            DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));
    this.provideErrorHandlerProvider =
        ScopedProvider.create(
            DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));
    this.provideClientProvider =
        ScopedProvider.create(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));
    this.provideClientApiProvider =
        ScopedProvider.create(
            DataClientModule_ProvideClientApiFactory.create(
                builder.dataClientModule,
                providerLogProvider,
                provideConverterProvider,
                provideRequestInterceptorProvider,
                provideErrorHandlerProvider,
                provideClientProvider));
    // Receives the scoped ClientApi and Log providers that BaseManager's injected members are
    // filled from.
    this.baseManagerMembersInjector =
        BaseManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);
  }

  @Override
  public void inject(BaseManager baseManager) {
    // Each call fills the given manager. Repeated calls reuse the scoped instances rather than
    // building new ones.
    baseManagerMembersInjector.injectMembers(baseManager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;

    private Builder() {}

    /**
     * Defaults to a new DataClientModule when none was supplied, so the factories never receive a
     * null module.
     */
    public ProDataComponent build() {
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }

    public Builder dataClientModule(DataClientModule dataClientModule) {
      // Rejects null at once, so the mistake surfaces here rather than later inside a factory.
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
