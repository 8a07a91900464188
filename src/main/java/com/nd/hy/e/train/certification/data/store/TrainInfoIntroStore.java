/*
 * Reads and fetches the introduction of one training. query() selects the TrainInfoIntro row whose
 * id equals the id given to get(). network(trainId) downloads the introduction for the id passed
 * to it and calls saveToDisk on each result before emitting it. The two ids are independent, so a
 * caller that reads after fetching must pass the same id to both.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro_Table;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class TrainInfoIntroStore extends BaseTrainStore<TrainInfoIntro> {

    private String mTrainId;

    private TrainInfoIntroStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrainInfoIntroStore get(String trainId) {

        return new TrainInfoIntroStore(trainId);
    }

    /**
     * Filters on the row's id column, not on a trainId column; querySingle() then takes the first
     * row that matches.
     */
    private ModelQueriable<TrainInfoIntro> createQueryObj() {

        return new Select()
                .from(TrainInfoIntro.class)
        .where(new SQLCondition[]{((Property) TrainInfoIntro_Table.id).eq(mTrainId)});
    }

    @Override
    public Observable<TrainInfoIntro> bind() {

        return  null ;
    }

    @Override
    public Observable<TrainInfoIntro> query() {
        // The lookup runs at subscribe time, and querySingle() returns one row rather than a list.
        return  Observable.defer(new Func0<Observable<TrainInfoIntro>>() {
            @Override
            public Observable<TrainInfoIntro> call() {

                return queryOne();
            }


            public Observable<TrainInfoIntro> queryOne() {
                // When no row matches, querySingle() gives null, and just() emits that null as a
                // value instead of completing with no value.
                return Observable.just(createQueryObj().querySingle());
            }
        });

    }

    @Override
    public Observable<TrainInfoIntro> network() {

        return null;
    }

    /**
     * This trainId is separate from mTrainId, and the doOnNext save runs before each result
     * reaches subscribers.
     */
    public Observable<TrainInfoIntro> network(String trainId) {

        return getClientApi().getTrianInfoIntroDetails(trainId).doOnNext(new Action1<TrainInfoIntro>() {
            @Override
            public void call(TrainInfoIntro result) {
                saveResult(result);
            }

            public void saveResult(TrainInfoIntro trainInfoIntro) {

                saveToDisk(trainInfoIntro);
            }
        });
    }

    @Override
    public void saveToDisk(TrainInfoIntro data) {

    }


}
