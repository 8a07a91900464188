/*
 * Wires the data layer's object graph: each DataClientModule factory is wrapped in a scoped
 * provider so it yields one cached instance, the config, log, converter, interceptor, error
 * handler and HTTP client providers feed the ClientApi provider, and that provider feeds the
 * ServiceManager injector. Building happens once in the constructor, after which inject only
 * copies the cached ClientApi into ServiceManager.
 */
package com.nd.ele.collection.service.inject.component;

import com.nd.ele.collection.service.impl.ServiceManager;
import com.nd.ele.collection.service.impl.ServiceManager_MembersInjector;
import com.nd.ele.collection.service.inject.module.DataClientModule;
import com.nd.ele.collection.service.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.ele.collection.service.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.ele.collection.service.inject.module.DataClientModule_ProvideConfigFactory;
import com.nd.ele.collection.service.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.ele.collection.service.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.ele.collection.service.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.ele.collection.service.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.ele.collection.service.protocol.ClientApi;
import com.nd.ele.collection.service.protocol.IClientConfig;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  private Provider<IClientConfig> provideConfigProvider;
  private Provider<RestAdapter.Log> providerLogProvider;
  private Provider<Converter> provideConverterProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<ErrorHandler> provideErrorHandlerProvider;
  private Provider<Client> provideClientProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private MembersInjector<ServiceManager> serviceManagerMembersInjector;

  private DaggerProDataComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Start here to supply a custom DataClientModule; build() creates a default module if none was
   * set.
   */
  public static Builder builder() {    
    return new Builder();
  }

  /**
   * Same as builder().build() with the default module.
   */
  public static ProDataComponent create() {    
    return builder().build();  
  }

  private void initialize(final Builder builder) {  
    // ScopedProvider calls the wrapped factory once and returns that first result on every later
    // get, so all users share one config.
    this.provideConfigProvider = ScopedProvider.create(DataClientModule_ProvideConfigFactory.create(builder.dataClientModule));
    this.providerLogProvider = ScopedProvider.create(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));
    this.provideConverterProvider = ScopedProvider.create(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));
    this.provideErrorHandlerProvider = ScopedProvider.create(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));
    this.provideClientProvider = ScopedProvider.create(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));
    // The ClientApi factory takes the six providers above, so it must be created after them; being
    // scoped too, one ClientApi is built on first use and reused.
    this.provideClientApiProvider = ScopedProvider.create(DataClientModule_ProvideClientApiFactory.create(  builder.dataClientModule, provideConfigProvider, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    // No-op supertype injector because the enum base type has nothing to inject.
    this.serviceManagerMembersInjector = ServiceManager_MembersInjector.create(MembersInjectors.noOp(), this.provideClientApiProvider);
  }

  @Override
  public void inject(ServiceManager object) {    
    // Assigns the cached ClientApi to the instance's clientApi field.
    serviceManagerMembersInjector.injectMembers(object);
  }


  public static final class Builder {
    private DataClientModule dataClientModule;
    
    private Builder() {  
    }
    
    public ProDataComponent build() {      
      // Omitting a module is allowed; a new default DataClientModule is made here.
      if (dataClientModule == null) {      
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }
    
    public Builder dataClientModule(DataClientModule dataClientModule) {
      // An explicit null is rejected here rather than silently replaced by the default.
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");      
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
