/*
 * Dagger factory that produces the Retrofit log sink by calling DataModule.providerLog on each
 * get().
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class DataModule_ProviderLogFactory implements Factory<RestAdapter.Log> {

    private final DataModule module;

    public DataModule_ProviderLogFactory(DataModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public RestAdapter.Log get() {
        RestAdapter.Log provided = module.providerLog();
        // A null return from the non-nullable provider method is turned into a
        // NullPointerException here.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<RestAdapter.Log> create(DataModule module) {
        return new DataModule_ProviderLogFactory(module);
    }

}
