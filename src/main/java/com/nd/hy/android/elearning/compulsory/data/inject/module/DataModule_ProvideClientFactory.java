/*
 * Dagger provider of the retrofit Client: get() delegates to provideClient() and turns a null
 * result into a NullPointerException, since that method isn't @Nullable. The constructor's module
 * check is an assert, active only when assertions are enabled.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;

import retrofit.client.Client;

/**
 * Dagger's factory of the module's Client; each get() calls the module again.
 */
public final class DataModule_ProvideClientFactory implements Factory<Client> {

    private final DataModule module;

    public DataModule_ProvideClientFactory(DataModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Client get() {
        Client provided = module.provideClient();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Client> create(DataModule module) {
        return new DataModule_ProvideClientFactory(module);
    }
}
