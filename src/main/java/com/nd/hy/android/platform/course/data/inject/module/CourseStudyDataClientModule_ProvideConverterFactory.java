/*
 * Dagger factory for the Converter binding. Each get() asks the ObjectMapper provider for a mapper
 * and passes it to the module's provideConverter, which wraps it in a JsonConverter. A null result
 * raises a NullPointerException because the binding is not declared nullable.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.converter.Converter;

public final class CourseStudyDataClientModule_ProvideConverterFactory
        implements Factory<Converter> {
    private final CourseStudyDataClientModule module;
    private final Provider<ObjectMapper> objectMapperProvider;

    public CourseStudyDataClientModule_ProvideConverterFactory(
            CourseStudyDataClientModule module,
            Provider<ObjectMapper> objectMapperProvider) {
        assert module != null;
        this.module = module;
        assert objectMapperProvider != null;
        this.objectMapperProvider = objectMapperProvider;
    }

    @Override
    public Converter get() {
        // The mapper is fetched on every call, so the converter gets whatever the provider yields
        // at that moment: the config's mapper or the shared fallback.
        Converter returnedValue = module.provideConverter(objectMapperProvider.get());
        if (returnedValue == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return returnedValue;
    }

    public static Factory<Converter> create(
            CourseStudyDataClientModule module,
            Provider<ObjectMapper> objectMapperProvider) {
        return new CourseStudyDataClientModule_ProvideConverterFactory(
                module, objectMapperProvider);
    }
}
