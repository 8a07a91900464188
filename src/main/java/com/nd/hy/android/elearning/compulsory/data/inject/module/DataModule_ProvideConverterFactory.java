/*
 * Dagger provider of the retrofit Converter: get() delegates to provideConverter() and turns a
 * null result into a NullPointerException, as the method isn't @Nullable. The module check is an
 * assert, active only with assertions enabled, and create() is a static shorthand for the
 * constructor.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;

import retrofit.converter.Converter;

/**
 * Dagger's factory of the module's Converter; each get() calls the module again.
 */
public final class DataModule_ProvideConverterFactory implements Factory<Converter> {

    private final DataModule module;

    public DataModule_ProvideConverterFactory(DataModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Converter get() {
        Converter provided = module.provideConverter();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Converter> create(DataModule module) {
        return new DataModule_ProvideConverterFactory(module);
    }
}
