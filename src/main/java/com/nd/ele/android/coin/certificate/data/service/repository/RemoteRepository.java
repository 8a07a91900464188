/*
 * Serves the remote data source by passing each request to the injected API client. Only the
 * personal certificate query changes its input, adding a fixed page size.
 */
package com.nd.ele.android.coin.certificate.data.service.repository;

import com.nd.ele.android.coin.certificate.data.model.MyCoinCertificate;
import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.data.model.body.MyCoinCertificateBody;
import com.nd.ele.android.coin.certificate.data.model.body.UseCoinCertificateBody;
import com.nd.ele.android.coin.certificate.data.service.DataLayer;

import java.util.List;

import rx.Observable;

public class RemoteRepository extends BaseRepository implements DataLayer.RemoteDataSource{

    /**
     * 分页默认返回查询数目
     */
    private static final int PAGE_SIZE = 10;

    public RemoteRepository() {
    }

    @Override
    public Observable<List<UserCoinCertificate>> getObjectCoinCertificateList(String objectId, String objectType) {
        // Passes the id and type through unchanged; the Observable returned comes straight from
        // the client.
        return getApi().getObjectCoinCertificateList(objectId, objectType);
    }

    @Override
    public Observable<MyCoinCertificate> getMyCoinCertificate(int status, int pageNo) {
        // Every page asks for 10 records. For example, status 0 and page 2 become a body with
        // status 0, page 2 and size 10.
        MyCoinCertificateBody myCoinCertificateBody = new MyCoinCertificateBody(status,pageNo,PAGE_SIZE);
        return getApi().getMyCoinCertificate(myCoinCertificateBody);
    }

    @Override
    public Observable<String> useCoinCertificateStatus(String coinCertificateId, UseCoinCertificateBody useCoinCertificateBody) {
        return getApi().useCoinCertificateStatus(coinCertificateId,useCoinCertificateBody);
    }
}
