/*
 * Wires the data-layer dependencies for BaseEleDataManager from one ElearningDataModule. The
 * builder supplies the module or creates a default one. initialize wraps each module factory in a
 * ScopedProvider, so each binding is built at most once per component. inject hands the client
 * API, scheduler and old client API providers to the manager's members injector. The providers are
 * chained: both client APIs pull the shared context and their own request interceptor, and the
 * scheduler pulls the executor.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

import rx.Scheduler;

public final class DaggerProEleDataComponent implements ProEleDataComponent {
  private Provider<Context> provideGlobalContextProvider;
  private Provider<RequestInterceptor> provideClientRequestInterceptorProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private Provider<Executor> provideServiceExecutorProvider;
  private Provider<Scheduler> provideServiceSchedulerProvider;
  private Provider<RequestInterceptor> provideOldClientRequestInterceptorProvider;
  private Provider<OldClientApi> providerOldClientApiProvider;
  private MembersInjector<BaseEleDataManager> baseEleDataManagerMembersInjector;

  private DaggerProEleDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ProEleDataComponent create() {  
    return builder().build();
  }

  /**
   * Assignment order matters here, because each factory receives provider fields set on earlier
   * lines. Moving a line above one of its dependencies would pass a null provider into that
   * factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.provideGlobalContextProvider = ScopedProvider.create(ElearningDataModule_ProvideGlobalContextFactory.create(builder.elearningDataModule));
    this.provideClientRequestInterceptorProvider = ScopedProvider.create(ElearningDataModule_ProvideClientRequestInterceptorFactory.create(builder.elearningDataModule));
    // The client API is paired with the interceptor provider built just above, which the module
    // marks as "now". The old client API below gets the "old" interceptor instead.
    this.provideClientApiProvider = ScopedProvider.create(ElearningDataModule_ProvideClientApiFactory.create(builder.elearningDataModule, provideGlobalContextProvider, provideClientRequestInterceptorProvider));
    this.provideServiceExecutorProvider = ScopedProvider.create(ElearningDataModule_ProvideServiceExecutorFactory.create(builder.elearningDataModule));
    this.provideServiceSchedulerProvider = ScopedProvider.create(ElearningDataModule_ProvideServiceSchedulerFactory.create(builder.elearningDataModule, provideServiceExecutorProvider));
    this.provideOldClientRequestInterceptorProvider = ScopedProvider.create(ElearningDataModule_ProvideOldClientRequestInterceptorFactory.create(builder.elearningDataModule));
    this.providerOldClientApiProvider = ScopedProvider.create(ElearningDataModule_ProviderOldClientApiFactory.create(builder.elearningDataModule, provideGlobalContextProvider, provideOldClientRequestInterceptorProvider));
    this.baseEleDataManagerMembersInjector = BaseEleDataManager_MembersInjector.create(provideClientApiProvider, provideServiceSchedulerProvider, providerOldClientApiProvider);
  }

  @Override
  public void inject(BaseEleDataManager manager) {  
    baseEleDataManagerMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private ElearningDataModule elearningDataModule;
    
    private Builder() {  
    }
    
    /**
     * Falls back to a new ElearningDataModule when none was set, so create() and a bare
     * builder().build() give equivalent components.
     */
    public ProEleDataComponent build() {  
      if (elearningDataModule == null) {
        this.elearningDataModule = new ElearningDataModule();
      }
      return new DaggerProEleDataComponent(this);
    }
    
    public Builder elearningDataModule(ElearningDataModule elearningDataModule) {  
      if (elearningDataModule == null) {
        throw new NullPointerException("elearningDataModule");
      }
      this.elearningDataModule = elearningDataModule;
      return this;
    }
  }
}
