/*
 * Reads and fetches the learning progress of one training. query() selects the TrainProgress row
 * whose trainId matches the id given to get(), and waits until subscription to read it.
 * network(trainId) requests progress for the id passed to it and hands each result to saveToDisk
 * before emitting it.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainProgress;
import com.nd.hy.e.train.certification.data.model.TrainProgress_Table;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class TrainProgressStore extends BaseTrainStore<TrainProgress> {

    private String mTrainId;

    private TrainProgressStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrainProgressStore get(String trainId) {

        return new TrainProgressStore(trainId);
    }

    /**
     * Builds a filter on the trainId column using the id captured at construction; a new select is
     * made on every call.
     */
    private ModelQueriable<TrainProgress> createQueryObj() {

        return new Select()
                .from(TrainProgress.class)
        .where(new SQLCondition[]{((Property) TrainProgress_Table.trainId).eq(mTrainId)});

    }

    @Override
    public Observable<TrainProgress> bind() {

        return  null ;
    }

    @Override
    public Observable<TrainProgress> query() {
        // defer makes each subscription read the table when it subscribes, not when query() was
        // called.
        return  Observable.defer(new Func0<Observable<TrainProgress>>() {
            @Override
            public Observable<TrainProgress> call() {

                return queryOne();
            }

            public Observable<TrainProgress> queryOne() {
                // querySingle() returns one row; with no match the value emitted may be null.
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    /**
     * Uses the trainId argument rather than mTrainId, so it can name a different training from the
     * one query() reads.
     */
    public Observable<TrainProgress> network(String trainId) {

        return getClientApi().getTrainInfoProgress(trainId).doOnNext(new Action1<TrainProgress>() {
            @Override
            public void call(TrainProgress result) {

                saveResult(result);
            }

            public void saveResult(TrainProgress trainProgress) {

                saveToDisk(trainProgress);
            }
        });
    }

    @Override
    public Observable<TrainProgress> network() {
        return  null ;
    }

    @Override
    public void saveToDisk(TrainProgress data) {

    }
}
