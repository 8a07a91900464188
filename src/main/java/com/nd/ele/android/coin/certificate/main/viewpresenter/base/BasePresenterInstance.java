/*
 * Base for presenters: the constructor asks the app component to fill the remote data source,
 * which subclasses then reach through getRemoteDataSource.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.base;

import com.nd.ele.android.coin.certificate.data.service.DataLayer;
import com.nd.ele.android.coin.certificate.main.inject.component.AppComponent;

import javax.inject.Inject;

public class BasePresenterInstance {

    /**
     * Package-private so the injector in this package can assign it directly.
     */
    @Inject
    DataLayer.RemoteDataSource mRemoteDataSource;

    public DataLayer.RemoteDataSource getRemoteDataSource() {
        return mRemoteDataSource;
    }

    public BasePresenterInstance() {
        // The app component must already exist, or constructing any presenter fails.
        AppComponent.Instance.get().inject(this);
    }
}
