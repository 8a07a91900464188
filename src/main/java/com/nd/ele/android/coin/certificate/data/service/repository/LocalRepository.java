/*
 * Implements the empty local data source, holding no state and offering no operations.
 */
package com.nd.ele.android.coin.certificate.data.service.repository;

import com.nd.ele.android.coin.certificate.data.service.DataLayer;

public class LocalRepository implements DataLayer.LocalDataSource {

    public LocalRepository() {
    }

}
