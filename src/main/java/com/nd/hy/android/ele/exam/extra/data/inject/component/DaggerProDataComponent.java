/*
 * Builds the object graph for the exam data layer. A Builder supplies one DataClientModule,
 * creating a default one if none was set. initialize wraps each module factory in a DoubleCheck
 * provider, so each dependency is built at most once per component instance. The ExamClientApi
 * provider is wired from the log, converter, interceptor, error handler and client providers, and
 * the BaseExamManager members injector is given the API and log providers. inject then passes
 * these shared instances to a manager; no module method runs until some provider's get is first
 * called.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.component;

import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;
import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager;
import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  /**
   * Each provider field is assigned once in initialize, during construction, and afterwards only
   * read.
   */
  private Provider<Converter> provideConverterProvider;

  private Provider<RestAdapter.Log> providerLogProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<ErrorHandler> provideErrorHandlerProvider;

  private Provider<Client> provideClientProvider;

  private Provider<ExamClientApi> provideClientApiProvider;

  private MembersInjector<BaseExamManager> baseExamManagerMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already put a non-null module in
   * the builder before initialize reads it.
   */
  private DaggerProDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Shorthand for builder().build(), so it always uses a freshly constructed DataClientModule.
   */
  public static ProDataComponent create() {  
    return builder().build();
  }

  private void initialize(final Builder builder) {  
    this.providerLogProvider = DoubleCheck.provider(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));
    this.provideConverterProvider = DoubleCheck.provider(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));
    this.provideRequestInterceptorProvider = DoubleCheck.provider(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));
    this.provideErrorHandlerProvider = DoubleCheck.provider(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));
    this.provideClientProvider = DoubleCheck.provider(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));
    this.provideClientApiProvider = DoubleCheck.provider(DataClientModule_ProvideClientApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    // Created last because it needs the finished API and log providers.
    this.baseExamManagerMembersInjector = BaseExamManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);
  }

  @Override
  public void inject(BaseExamManager baseExamManager) {
    // Delegates to the members injector, so every manager injected through this component draws
    // from the same memoized providers.
    baseExamManagerMembersInjector.injectMembers(baseExamManager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;
    
    private Builder() {  
    }
    
    /**
     * A missing module is replaced by a default-constructed one, so the component constructor
     * never sees a null module.
     */
    public ProDataComponent build() {  
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }
    
    /**
     * Rejects null at once with a NullPointerException naming the argument, instead of letting
     * build quietly fall back to the default module.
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
