/*
 * Fetches a training's unlock information from the API through network(trainId), which passes each
 * result to saveToDisk before emitting it. bind(), query() and the no-argument network() return
 * null, so callers must use network(trainId).
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainUnlockInfo;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;

import rx.Observable;
import rx.functions.Action1;

public class TrianUnlockInfoStore extends BaseTrainStore<TrainUnlockInfo> {
    private String mTrainId;

    private TrianUnlockInfoStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrianUnlockInfoStore get(String trainId) {
        return new TrianUnlockInfoStore(trainId);
    }

    private ModelQueriable<TrainInfoIntro> createQueryObj() {
        return null;
    }


    @Override
    public Observable<TrainUnlockInfo> bind() {
        return null;
    }

    @Override
    public Observable<TrainUnlockInfo> query() {
        return null;
    }

    @Override
    public Observable<TrainUnlockInfo> network() {
        return null;
    }

    /**
     * doOnNext runs the save hook on each emission. An exception thrown there reaches the
     * subscriber as onError.
     */
    public Observable<TrainUnlockInfo> network(String trainId) {
        return getClientApi().getTrianUnlockInfo(trainId).doOnNext(new Action1<TrainUnlockInfo>() {
            @Override
            public void call(TrainUnlockInfo result) {

                saveResult(result);
            }

            public void saveResult(TrainUnlockInfo unlockInfo) {
                saveToDisk(unlockInfo);
            }

        });
    }

    @Override
    public void saveToDisk(TrainUnlockInfo data) {
    }
}
