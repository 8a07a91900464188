/*
 * Dagger component that wires the data module's providers into one object graph and fills the
 * fields of a BaseRepository. initialize creates singleton-scoped providers for the log,
 * converter, interceptor, error handler and HTTP client, then feeds them to the ClientApi factory,
 * so the REST API is built on the first get and reused afterwards. The repository injector gets
 * the API and log providers. The Builder supplies a default module when none was set.
 */
package com.nd.ele.android.coin.certificate.data.inject.component;

import com.nd.ele.android.coin.certificate.data.inject.module.DataClientModule;
import com.nd.ele.android.coin.certificate.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.ele.android.coin.certificate.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.ele.android.coin.certificate.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.ele.android.coin.certificate.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.ele.android.coin.certificate.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.ele.android.coin.certificate.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.ele.android.coin.certificate.data.service.api.ClientApi;
import com.nd.ele.android.coin.certificate.data.service.repository.BaseRepository;
import com.nd.ele.android.coin.certificate.data.service.repository.BaseRepository_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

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

  /**
   * The first get builds the RestAdapter, which reads the global config at that moment, so the
   * config must be set before the first injection.
   */
  private Provider<ClientApi> provideClientApiProvider;

  /**
   * Built from the API and log providers and applied by inject.
   */
  private MembersInjector<BaseRepository> baseRepositoryMembersInjector;

  private DaggerProDataComponent(Builder builder) {
    // The assert runs only when assertions are enabled; build always passes its own instance.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shorthand for the builder with the default module.
   */
  public static ProDataComponent create() {
    return builder().build();
  }

  /**
   * Order matters here: each provider must be assigned before it is passed to the ClientApi
   * factory or the injector, or a null field would be captured; the factory's asserts catch that
   * only when assertions are enabled.
   */
  private void initialize(final Builder builder) {

    // Each factory is wrapped by DoubleCheck.provider, and the same wrapped provider is shared by all consumers, so
    // the API and the repository injector get the same log instance.
    this.providerLogProvider =
        DoubleCheck.provider(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));

    this.provideConverterProvider =
        DoubleCheck.provider(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));

    this.provideRequestInterceptorProvider = DoubleCheck.provider(
        DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));

    this.provideErrorHandlerProvider =
        DoubleCheck.provider(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));

    this.provideClientProvider =
        DoubleCheck.provider(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));

    this.provideClientApiProvider =
        DoubleCheck.provider(DataClientModule_ProvideClientApiFactory.create(builder.dataClientModule,
            providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider,
            provideErrorHandlerProvider, provideClientProvider));

    this.baseRepositoryMembersInjector =
        BaseRepository_MembersInjector.create(provideClientApiProvider, providerLogProvider);
  }

  /**
   * Each call fills the given object; repeated calls reuse the same singleton providers, so every
   * repository gets the same ClientApi.
   */
  @Override public void inject(BaseRepository manager) {
    baseRepositoryMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;

    private Builder() {
    }

    public ProDataComponent build() {
      // A module supplied earlier is kept; otherwise a default one is created here.
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }

    public Builder dataClientModule(DataClientModule dataClientModule) {
      // A null module is rejected at once instead of silently falling back to the default.
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
