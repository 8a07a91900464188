/*
 * Store for a training's pre-train list. network(trainId) fetches the list from the API and hands
 * each emitted list to saveToDisk as a side effect before subscribers receive it.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class PreTrainsStore extends BaseTrainStore<List<UserPreTrainInfo>> {

    private String mTrainId;

    private PreTrainsStore(String trainId) {
        mTrainId = trainId;
    }

    /**
     * Each call builds a new store; no instance is kept between calls.
     */
    public static PreTrainsStore get(String trainId) {

        return new PreTrainsStore(trainId);
    }

    @Override
    public Observable<List<UserPreTrainInfo>> bind() {
        return null;
    }

    @Override
    public Observable<List<UserPreTrainInfo>> query() {
        return null;

    }

    @Override
    public Observable<List<UserPreTrainInfo>> network() {
        return null;
    }

    /**
     * Uses the trainId argument, not the id given to get(). doOnNext runs the save before the list
     * goes downstream, and an exception thrown there reaches the subscriber as onError.
     */
    public Observable<List<UserPreTrainInfo>> network(String trainId) {

        return getClientApi().getPreTrains(trainId).doOnNext(new Action1<List<UserPreTrainInfo>>() {
            @Override
            public void call(List<UserPreTrainInfo> result) {

                saveResult(result);
            }

            public void saveResult(List<UserPreTrainInfo> preTrainInfos) {

                saveToDisk(preTrainInfos);
            }
        });
    }

    @Override
    public void saveToDisk(List<UserPreTrainInfo> data) {

    }
    private ModelQueriable<TrainInfoIntro> createQueryObj() {
        return null;
    }


}
