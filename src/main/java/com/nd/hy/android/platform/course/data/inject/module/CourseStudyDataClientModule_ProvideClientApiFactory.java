/*
 * Dagger factory that yields the PlatformResourceApi by calling the module's provideClientApi with
 * one value from each of its five providers. It caches nothing itself, so each get() builds a new
 * adapter and a new API. A null result becomes a NullPointerException because the binding is not
 * marked nullable.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class CourseStudyDataClientModule_ProvideClientApiFactory
        implements Factory<PlatformResourceApi> {
    private final CourseStudyDataClientModule module;
    private final Provider<RestAdapter.Log> logProvider;
    private final Provider<Converter> converterProvider;
    private final Provider<RequestInterceptor> interceptorProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;
    private final Provider<Client> clientProvider;

    public CourseStudyDataClientModule_ProvideClientApiFactory(
            CourseStudyDataClientModule module,
            Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider,
            Provider<RequestInterceptor> interceptorProvider,
            Provider<ErrorHandler> errorHandlerProvider,
            Provider<Client> clientProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null provider shows
        // up later as a NullPointerException in get().
        assert module != null;
        this.module = module;
        assert logProvider != null;
        this.logProvider = logProvider;
        assert converterProvider != null;
        this.converterProvider = converterProvider;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
        assert errorHandlerProvider != null;
        this.errorHandlerProvider = errorHandlerProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public PlatformResourceApi get() {
        // Providers are asked in parameter order: log, converter, interceptor, error handler,
        // client. The interceptor provider may yield null, which provideClientApi accepts.
        PlatformResourceApi returnedValue =
                module.provideClientApi(
                        logProvider.get(),
                        converterProvider.get(),
                        interceptorProvider.get(),
                        errorHandlerProvider.get(),
                        clientProvider.get());
        // Enforces the binding's non-null contract at the point of creation, instead of letting a
        // null fail later in a consumer.
        if (returnedValue == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return returnedValue;
    }

    /**
     * Static wiring entry that does the same as the constructor but returns the object typed as a
     * Factory.
     */
    public static Factory<PlatformResourceApi> create(
            CourseStudyDataClientModule module,
            Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider,
            Provider<RequestInterceptor> interceptorProvider,
            Provider<ErrorHandler> errorHandlerProvider,
            Provider<Client> clientProvider) {
        return new CourseStudyDataClientModule_ProvideClientApiFactory(
                module,
                logProvider,
                converterProvider,
                interceptorProvider,
                errorHandlerProvider,
                clientProvider);
    }
}
