/*
 * Implements the course data component by building one provider per dependency, wiring them in
 * dependency order, and using them to fill BaseManager's fields. The builder must be given a
 * client module, and construction runs initialize once. Because every provider is memoized, one
 * component yields one instance of each dependency for its lifetime, while a new component yields
 * new ones.
 */
package com.nd.hy.android.platform.course.data.inject.component;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideClientFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideConverterFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProviderLogFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProviderObjectMapperFactory;
import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;
import com.nd.hy.android.platform.course.data.service.impl.BaseManager;
import com.nd.hy.android.platform.course.data.service.impl.BaseManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProCourseStudyDataComponent implements ProCourseStudyDataComponent {
  /**
   * Fills a BaseManager with the client API and log providers.
   */
  private MembersInjector<BaseManager> baseManagerMembersInjector;

  private Provider<Client> provideClientProvider;

  private Provider<ErrorHandler> provideErrorHandlerProvider;

  private Provider<Converter> provideConverterProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<RestAdapter.Log> providerLogProvider;

  private Provider<ObjectMapper> providerObjectMapperProvider;

  private Provider<PlatformResourceApi> provideClientApiProvider;

  private DaggerProCourseStudyDataComponent(Builder builder) {
    // Only checked when Java assertions are enabled; build already rejects a missing module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each factory is wrapped by DoubleCheck.provider so it is created once and reused, matching the component's
    // @Singleton scope.
    this.providerLogProvider =
        DoubleCheck.provider(
            CourseStudyDataClientModule_ProviderLogFactory.create(
                builder.courseStudyDataClientModule));

    // Built before the converter because the converter factory receives this provider and so
    // shares the one mapper.
    this.providerObjectMapperProvider =
        DoubleCheck.provider(
            CourseStudyDataClientModule_ProviderObjectMapperFactory.create(
                builder.courseStudyDataClientModule));

    this.provideConverterProvider =
        DoubleCheck.provider(
            CourseStudyDataClientModule_ProvideConverterFactory.create(
                builder.courseStudyDataClientModule, providerObjectMapperProvider));

    this.provideRequestInterceptorProvider =
        DoubleCheck.provider(
            CourseStudyDataClientModule_ProvideRequestInterceptorFactory.create(
                builder.courseStudyDataClientModule));

    this.provideErrorHandlerProvider =
        DoubleCheck.provider(
            CourseStudyDataClientModule_ProvideErrorHandlerFactory.create(
                builder.courseStudyDataClientModule));

    this.provideClientProvider =
        DoubleCheck.provider(
            CourseStudyDataClientModule_ProvideClientFactory.create(
                builder.courseStudyDataClientModule));

    // Comes last among the providers because the REST API is assembled from the log, converter,
    // interceptor, error handler and client providers above.
    this.provideClientApiProvider =
        DoubleCheck.provider(
            CourseStudyDataClientModule_ProvideClientApiFactory.create(
                builder.courseStudyDataClientModule,
                providerLogProvider,
                provideConverterProvider,
                provideRequestInterceptorProvider,
                provideErrorHandlerProvider,
                provideClientProvider));

    // Only providers are passed here; the underlying objects are first built when injection asks
    // for them.
    this.baseManagerMembersInjector =
        BaseManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);
  }

  @Override
  public void inject(BaseManager baseManager) {
    // Each call sets the fields of the given manager. Different managers injected by this
    // component share the same cached instances.
    baseManagerMembersInjector.injectMembers(baseManager);
  }

  public static final class Builder {
    private CourseStudyDataClientModule courseStudyDataClientModule;

    private Builder() {}

    public ProCourseStudyDataComponent build() {
      // Required because every provider is built from this module. Without it, build fails at once
      // rather than at injection time.
      if (courseStudyDataClientModule == null) {
        throw new IllegalStateException("courseStudyDataClientModule must be set");
      }
      return new DaggerProCourseStudyDataComponent(this);
    }

    public Builder courseStudyDataClientModule(
        CourseStudyDataClientModule courseStudyDataClientModule) {
      // Rejects null at the setter, so a null module is reported where it is passed rather than at
      // build.
      if (courseStudyDataClientModule == null) {
        throw new NullPointerException("courseStudyDataClientModule");
      }
      this.courseStudyDataClientModule = courseStudyDataClientModule;
      return this;
    }
  }
}
