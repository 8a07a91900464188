/*
 * Wires the component that PlatformClient stores globally. The builder takes the one required
 * PlatformDataModule, and initialize turns each module method into a memoizing provider. The
 * ClientApi provider pulls from the context, interceptor and client providers, so nothing is built
 * until some provider's get is first called. After that, every injection through this component
 * reuses the same instances.
 */
package com.nd.hy.android.ele.platform.data.depend;

import android.content.Context;

import com.nd.hy.android.ele.platform.data.client.ClientApi;
import com.nd.hy.android.ele.platform.data.store.PlatformServiceManager;
import com.nd.hy.android.ele.platform.data.store.PlatformServiceManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProPlatformDataComponent implements ProPlatformDataComponent {
  private Provider<Context> provideGlobalContextProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<Client> provideOkHttpClientProvider;

  private Provider<ClientApi> provideClientApiProvider;

  private MembersInjector<PlatformServiceManager> platformServiceManagerMembersInjector;

  private DaggerProPlatformDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    // DoubleCheck wraps each factory so its module method runs at most once per component and
    // later calls get the cached result, matching the @Singleton scope on the module methods.
    this.provideGlobalContextProvider = DoubleCheck.provider(PlatformDataModule_ProvideGlobalContextFactory.create(builder.platformDataModule));
    this.provideRequestInterceptorProvider = DoubleCheck.provider(PlatformDataModule_ProvideRequestInterceptorFactory.create(builder.platformDataModule));
    this.provideOkHttpClientProvider = DoubleCheck.provider(PlatformDataModule_ProvideOkHttpClientFactory.create(builder.platformDataModule));
    // This must come after the three lines above because it captures those provider fields.
    // Assigned earlier, it would receive nulls and fail at the factory's asserts or at the first
    // get.
    this.provideClientApiProvider = DoubleCheck.provider(PlatformDataModule_ProvideClientApiFactory.create(builder.platformDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    // The supertype injector is a no-op, so injection supplies only what
    // PlatformServiceManager_MembersInjector takes from the shared ClientApi provider.
    this.platformServiceManagerMembersInjector = PlatformServiceManager_MembersInjector.create(MembersInjectors.<Enum<PlatformServiceManager>>noOp(), provideClientApiProvider);
  }

  @Override
  public void inject(PlatformServiceManager platformServiceManager) {  
    platformServiceManagerMembersInjector.injectMembers(platformServiceManager);
  }

  public static final class Builder {
    private PlatformDataModule platformDataModule;
    
    private Builder() {  
    }
    
    /**
     * Fails fast when platformDataModule was never called, since every provider needs the module.
     */
    public ProPlatformDataComponent build() {  
      if (platformDataModule == null) {
        throw new IllegalStateException("platformDataModule must be set");
      }
      return new DaggerProPlatformDataComponent(this);
    }
    
    public Builder platformDataModule(PlatformDataModule platformDataModule) {  
      if (platformDataModule == null) {
        throw new NullPointerException("platformDataModule");
      }
      this.platformDataModule = platformDataModule;
      return this;
    }
  }
}
