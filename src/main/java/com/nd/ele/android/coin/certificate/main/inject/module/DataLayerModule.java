/*
 * Declares how to build a DataLayer around a remote data source and how to build that source as a
 * new RemoteRepository. Both methods carry @Singleton, so a component that binds them keeps one
 * instance of each.
 */
package com.nd.ele.android.coin.certificate.main.inject.module;

import com.nd.ele.android.coin.certificate.data.service.DataLayer;
import com.nd.ele.android.coin.certificate.data.service.repository.RemoteRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DataLayerModule {

    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.RemoteDataSource remoteDataSource) {
        // The DataLayer wraps the source it is given rather than making its own, so it shares
        // whatever instance the component supplies.
        return new DataLayer(remoteDataSource);
    }

    @Provides
    @Singleton
    public DataLayer.RemoteDataSource provideRemoteDataSource() {
        return new RemoteRepository();
    }
}
