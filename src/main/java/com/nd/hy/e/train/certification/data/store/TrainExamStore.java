/*
 * Reads and fetches the entry exams of one training, identified by the id passed to get(). bind()
 * and query() perform the same deferred read of the local TrainIntroExam rows whose train_id
 * matches that id, so both run the select again on every subscription. network() asks the API for
 * the same training's exams and hands each emitted list to saveToDisk before subscribers receive
 * it.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam_Table;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class TrainExamStore extends BaseTrainStore<List<TrainIntroExam>> {

    private String mTrainId;

    private TrainExamStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrainExamStore get(String trainid) {
        return new TrainExamStore(trainid);
    }

    /**
     * Shared by bind() and query(). Each call builds a new select for the id captured at
     * construction.
     */
    private ModelQueriable<TrainIntroExam> createQueryObj() {

        return new Select()
                .from(TrainIntroExam.class)
                .where(new SQLCondition[]{((Property) TrainIntroExam_Table.train_id).eq(mTrainId)});
    }

    @Override
    public Observable<List<TrainIntroExam>> bind() {

        // Performs the same deferred read as query(). It emits once and completes, and does not
        // keep watching the table afterwards.
        return Observable.defer(new Func0<Observable<List<TrainIntroExam>>>() {
            @Override
            public Observable<List<TrainIntroExam>> call() {

                return queryList();
            }

            public Observable<List<TrainIntroExam>> queryList() {
                return Observable.just(createQueryObj().queryList());
            }
        });
    }

    @Override
    public Observable<List<TrainIntroExam>> query() {


        return Observable.defer(new Func0<Observable<List<TrainIntroExam>>>() {
            @Override
            public Observable<List<TrainIntroExam>> call() {

                return queryList();
            }

            public Observable<List<TrainIntroExam>> queryList() {
                return Observable.just(createQueryObj().queryList());
            }
        });
    }

    @Override
    public Observable<List<TrainIntroExam>> network() {


        // The API Observable is returned unchanged apart from the doOnNext hook, so scheduling and
        // error delivery come from the API's Observable.
        return getClientApi().getTrainIntroExamList(mTrainId).doOnNext(new Action1<List<TrainIntroExam>>() {
            @Override
            public void call(List<TrainIntroExam> result) {

                saveResult(result);
            }

            public void saveResult(List<TrainIntroExam> trainIntroExamsList) {

                saveToDisk(trainIntroExamsList);
            }
        });
    }

    @Override
    public void saveToDisk(List<TrainIntroExam> data) {

    }
}
