/*
 * Supplies the ObjectMapper for injection by calling providerObjectMapper on the held module on
 * every get(); whether each call yields a fresh mapper is up to that method.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

/**
 * Dagger factory that takes the ObjectMapper from the module's providerObjectMapper; it needs no other dependencies.
 */
public final class CourseStudyDataClientModule_ProviderObjectMapperFactory
        implements Factory<ObjectMapper> {
    private final CourseStudyDataClientModule module;

    public CourseStudyDataClientModule_ProviderObjectMapperFactory(
            CourseStudyDataClientModule module) {
        // Guards the constructor only when assertions are enabled; with them off, a null module
        // fails later, in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public ObjectMapper get() {
        ObjectMapper returnedValue = module.providerObjectMapper();
        // Turns a null mapper into an immediate NullPointerException instead of passing it on to
        // consumers.
        if (returnedValue == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return returnedValue;
    }

    public static Factory<ObjectMapper> create(
            CourseStudyDataClientModule module) {
        return new CourseStudyDataClientModule_ProviderObjectMapperFactory(module);
    }
}
