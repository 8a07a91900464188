/*
 * Groups the data sources behind one holder. The remote source fetches and updates certificates as
 * RxJava Observables, while the local source declares no operations at all.
 */
package com.nd.ele.android.coin.certificate.data.service;

import com.nd.ele.android.coin.certificate.data.model.MyCoinCertificate;
import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.data.model.body.UseCoinCertificateBody;

import java.util.List;

import rx.Observable;

public class DataLayer {


    /**
     * Set only by the constructor and returned as is; a null passed in is not checked.
     */
    RemoteDataSource mRemoteDataSource;

    public DataLayer(RemoteDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    public RemoteDataSource getRemoteDataSource() {
        return mRemoteDataSource;
    }

    public interface LocalDataSource {

    }

    /**
     * RemoteRepository implements these three calls by handing each one to its ClientApi.
     */
    public interface RemoteDataSource {

        /**
         * 查询指定对象的用户学币证明通过服务端
         */
        Observable<List<UserCoinCertificate>> getObjectCoinCertificateList(String objectId,String objectType);

        /**
         * 查询某用户的学币证明状态通过服务端
         */
        Observable<MyCoinCertificate> getMyCoinCertificate(int useStatus,int page);

        /**
         * 使用对象(培训或课程或章节)证明通过服务端
         */
        Observable<String> useCoinCertificateStatus(String objectCoinCertificateId,UseCoinCertificateBody body);
    }




}
