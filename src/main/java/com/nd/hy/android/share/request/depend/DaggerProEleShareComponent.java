/*
 * Connects an EleShareDataModule to ShareServiceManager. The Builder requires a module, and the
 * constructor turns it into a chain of scoped providers. inject then hands the ClientApi from that
 * chain to a manager. Each provider is wrapped in ScopedProvider, which keeps the first value it
 * produces, so one component yields one Context, interceptor, Client and ClientApi.
 */
package com.nd.hy.android.share.request.depend;

import android.content.Context;

import com.nd.hy.android.share.request.ClientApi;
import com.nd.hy.android.share.request.ShareServiceManager;
import com.nd.hy.android.share.request.ShareServiceManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProEleShareComponent implements ProEleShareComponent {
  private Provider<Context> provideGlobalContextProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<Client> provideOkHttpClientProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private MembersInjector<ShareServiceManager> shareServiceManagerMembersInjector;

  private DaggerProEleShareComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.provideGlobalContextProvider = ScopedProvider.create(EleShareDataModule_ProvideGlobalContextFactory.create(builder.eleShareDataModule));

    this.provideRequestInterceptorProvider = ScopedProvider.create(EleShareDataModule_ProvideRequestInterceptorFactory.create(builder.eleShareDataModule));

    this.provideOkHttpClientProvider = ScopedProvider.create(EleShareDataModule_ProvideOkHttpClientFactory.create(builder.eleShareDataModule));

    // This must run after the three providers above are assigned, because the ClientApi factory
    // captures their current references. If it ran earlier, the factory would receive null fields.
    this.provideClientApiProvider = ScopedProvider.create(EleShareDataModule_ProvideClientApiFactory.create(builder.eleShareDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));

    // A no-op injector is paired with the ClientApi provider, so the ClientApi provider is the
    // only source of a value for the manager.
    this.shareServiceManagerMembersInjector = ShareServiceManager_MembersInjector.create(MembersInjectors.<Enum<ShareServiceManager>>noOp(), provideClientApiProvider);
  }

  @Override
  public void inject(ShareServiceManager shareServiceManager) {
    // Every manager injected through one component gets the same cached ClientApi.
    shareServiceManagerMembersInjector.injectMembers(shareServiceManager);
  }

  public static final class Builder {
    private EleShareDataModule eleShareDataModule;
    
    private Builder() {  
    }
  
    /**
     * Fails fast because the providers have no default module to fall back on.
     */
    public ProEleShareComponent build() {
      if (eleShareDataModule == null) {
        throw new IllegalStateException("eleShareDataModule must be set");
      }
      return new DaggerProEleShareComponent(this);
    }
  
    /**
     * Null is rejected at once rather than at build time, and a later call replaces the module set
     * earlier.
     */
    public Builder eleShareDataModule(EleShareDataModule eleShareDataModule) {
      if (eleShareDataModule == null) {
        throw new NullPointerException("eleShareDataModule");
      }
      this.eleShareDataModule = eleShareDataModule;
      return this;
    }
  }
}
