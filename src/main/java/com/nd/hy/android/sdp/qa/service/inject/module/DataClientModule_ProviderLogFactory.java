/*
 * Supplies the request log by calling DataClientModule.providerLog on each get(); any caching is
 * left to the provider that wraps this factory.
 */
package com.nd.hy.android.sdp.qa.service.inject.module;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class DataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
    private final DataClientModule module;

    public DataClientModule_ProviderLogFactory(DataClientModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public RestAdapter.Log get() {
        RestAdapter.Log provided = module.providerLog();
        // A null log is refused here with NullPointerException.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<RestAdapter.Log> create(DataClientModule module) {
        return new DataClientModule_ProviderLogFactory(module);
    }
}
