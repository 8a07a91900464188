/*
 * Wires the course data layer's object graph. The Builder takes one EleCourseDataModule, build
 * creates the component, and initialize chains the module's factories so that the ClientApi
 * factory reads the context, interceptor and client providers. Each provider is wrapped in
 * ScopedProvider, so each value is made on first use and then reused for the component's lifetime.
 * inject hands a CourseServiceManager to a members injector that fills it from the shared
 * ClientApi provider.
 */
package com.nd.hy.android.elearning.course.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.store.CourseServiceManager;
import com.nd.hy.android.elearning.course.data.store.CourseServiceManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProEleDataComponent implements ProEleDataComponent {
  private Provider<Context> provideGlobalContextProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<Client> provideOkHttpClientProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private MembersInjector<CourseServiceManager> courseServiceManagerMembersInjector;

  private DaggerProEleDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: the three leaf providers must be assigned before the ClientApi factory
   * captures them, and that provider must exist before the members injector is built, or null
   * references would be captured instead.
   */
  private void initialize(final Builder builder) {  
    this.provideGlobalContextProvider = ScopedProvider.create(EleCourseDataModule_ProvideGlobalContextFactory.create(builder.eleCourseDataModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(EleCourseDataModule_ProvideRequestInterceptorFactory.create(builder.eleCourseDataModule));
    this.provideOkHttpClientProvider = ScopedProvider.create(EleCourseDataModule_ProvideOkHttpClientFactory.create(builder.eleCourseDataModule));
    this.provideClientApiProvider = ScopedProvider.create(EleCourseDataModule_ProvideClientApiFactory.create(builder.eleCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    // CourseServiceManager gets a no-op injector for its supertype members, so only its own
    // members are filled, using the scoped ClientApi.
    this.courseServiceManagerMembersInjector = CourseServiceManager_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideClientApiProvider);
  }


  @Override
  public void inject(CourseServiceManager courseServiceManager) {
    courseServiceManagerMembersInjector.injectMembers(courseServiceManager);
  }

  public static final class Builder {
    private EleCourseDataModule eleCourseDataModule;
  
    private Builder() {  
    }
  
    /**
     * build refuses to run without a module, since every provider created in initialize reads from
     * it.
     */
    public ProEleDataComponent build() {
      if (eleCourseDataModule == null) {
        throw new IllegalStateException("eleCourseDataModule must be set");
      }
      return new DaggerProEleDataComponent(this);
    }
  
    public Builder eleCourseDataModule(EleCourseDataModule eleCourseDataModule) {
      if (eleCourseDataModule == null) {
        throw new NullPointerException("eleCourseDataModule");
      }
      this.eleCourseDataModule = eleCourseDataModule;
      return this;
    }
  }
}
