/*
 * Factory that returns DataClientModule.providerLog(), the single LogcatRestLog instance, on each
 * get(). It throws NullPointerException if the module method returns null; the module reference is
 * null-checked only with assertions on.
 */
package com.nd.hy.android.search.tag.inject.module;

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
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<RestAdapter.Log> create(DataClientModule module) {
        return new DataClientModule_ProviderLogFactory(module);
    }
}
