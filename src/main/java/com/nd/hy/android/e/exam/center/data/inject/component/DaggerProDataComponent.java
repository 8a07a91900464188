/*
 * Dagger component that builds a ClientApi from DataClientModule's providers and injects that
 * ClientApi and a RestAdapter.Log into BaseManager instances. Builder supplies the module and
 * creates a default one if none was set. The constructor then calls initialize once. It wraps each
 * module factory in DoubleCheck, so each binding is created at most once per component. It then
 * feeds the log, converter, interceptor, error handler and client providers into the ClientApi
 * factory. inject hands a manager to the members injector built from those providers.
 */
package com.nd.hy.android.e.exam.center.data.inject.component;

import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;
import com.nd.hy.android.e.exam.center.data.service.manager.BaseManager;
import com.nd.hy.android.e.exam.center.data.service.manager.BaseManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  private MembersInjector<BaseManager> baseManagerMembersInjector;

  private Provider<RestAdapter.Log> providerLogProvider;

  private Provider<Converter> provideConverterProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<ErrorHandler> provideErrorHandlerProvider;

  private Provider<Client> provideClientProvider;

  private Provider<ClientApi> provideClientApiProvider;

  /**
   * The assert runs only when JVM assertions are enabled; build passes its own non-null builder in
   * every case.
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

  /**
   * Order matters here. The five single-value providers must exist before the ClientApi factory
   * captures them. The members injector needs the ClientApi and log providers to be set already,
   * or it would capture null fields.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first value it produces, so each later get returns the same Log
    // object, and BaseManager receives that same object too.
    this.providerLogProvider =
        DoubleCheck.provider(
            DataClientModule_ProviderLogFactory.create(builder.dataClientModule));

    this.provideConverterProvider =
        DoubleCheck.provider(
            DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));

    this.provideRequestInterceptorProvider =
        DoubleCheck.provider(
            DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));

    this.provideErrorHandlerProvider =
        DoubleCheck.provider(
            DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));

    this.provideClientProvider =
        DoubleCheck.provider(
            DataClientModule_ProvideClientFactory.create(builder.dataClientModule));

    // Because its inputs are also wrapped in DoubleCheck, the single ClientApi is built from the
    // same log, converter, interceptor, error handler and client that any other user of these
    // providers sees.
    this.provideClientApiProvider =
        DoubleCheck.provider(
            DataClientModule_ProvideClientApiFactory.create(
                builder.dataClientModule,
                providerLogProvider,
                provideConverterProvider,
                provideRequestInterceptorProvider,
                provideErrorHandlerProvider,
                provideClientProvider));

    this.baseManagerMembersInjector =
        BaseManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);
  }

  @Override
  public void inject(BaseManager manager) {
    baseManagerMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;

    private Builder() {}

    /**
     * A missing module is replaced with a fresh DataClientModule, which is why create() behaves
     * exactly like builder().build().
     */
    public ProDataComponent build() {
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException instead of letting build quietly replace it
     * with a default module.
     */
    public Builder dataClientModule(DataClientModule dataClientModule) {
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
