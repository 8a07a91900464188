/*
 * Caches course lists without tying them to one training. query() reads every stored TrainCourse
 * row. network(trainId) fetches one training's courses and replaces the whole table with them.
 * Because saveToDisk deletes all rows first, the table holds only the latest list fetched.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbFlowHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class TrainStore extends BaseTrainStore<List<TrainCourse>> {


    private TrainStore() {

    }

    public static TrainStore get() {
        return new TrainStore();
    }

    @Override
    public Observable<List<TrainCourse>> bind() {
        return null;
    }

    /**
     * Has no where clause, so unlike TrainCoursesStore it reads every course in the table.
     */
    private ModelQueriable<TrainCourse> createQueryObj() {

        return new Select()
                .from(TrainCourse.class);

    }

    @Override
    public Observable<List<TrainCourse>> query() {

        return Observable.defer(new Func0<Observable<List<TrainCourse>>>() {
            @Override
            public Observable<List<TrainCourse>> call() {
                return queryList();
            }

            public Observable<List<TrainCourse>> queryList() {
                return Observable.just(createQueryObj().queryList());
            }
        });
    }

    @Override
    public Observable<List<TrainCourse>> network() {
        return null;
    }

    @Override
    public void saveToDisk(List<TrainCourse> data) {
        DbFlowHelper.deleteAll(TrainCourse.class);
        // The list must be mutable, because add() and clear() change it in place. After an empty
        // fetch the table holds one default-constructed TrainCourse, so query() emits a one-item
        // list rather than an empty one.
        if (data.size() == 0) {
            // an empty list is saved with a placeholder item, which is removed from the list again afterwards
            TrainCourse course = new TrainCourse();
            data.add(course);
            DbFlowHelper.saveAll(TrainCourse.class, data);
            // Clearing happens inside doOnNext, so subscribers of network() still receive the
            // empty list.
            data.clear();
        } else {
            DbFlowHelper.saveAll(TrainCourse.class, data);
        }

    }

    public Observable<List<TrainCourse>> network(String trainId) {

        return getClientApi().getTrainInfoCourses(trainId).doOnNext(new Action1<List<TrainCourse>>() {
            @Override
            public void call(List<TrainCourse> result) {
                saveResult(result);
            }

            public void saveResult(List<TrainCourse> trainCourseList) {

                saveToDisk(trainCourseList);
            }
        });
    }
}
