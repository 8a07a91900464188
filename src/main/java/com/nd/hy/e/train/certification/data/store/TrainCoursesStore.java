/*
 * Reads and fetches the course list of one training, fixed by the id given to get(). query() reads
 * the local TrainCourse rows whose trainId matches, and the read is deferred so the database is
 * touched only when a subscriber arrives. network() requests the same training's courses from the
 * API and hands each result to saveToDisk before emitting it.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainCourse_Table;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class TrainCoursesStore extends BaseTrainStore<List<TrainCourse>> {

    private String mTrainId;

    private TrainCoursesStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrainCoursesStore get(String trainId) {

        return new TrainCoursesStore(trainId);
    }

    @Override
    public Observable<List<TrainCourse>> bind() {
        return null;
    }

    @Override
    public Observable<List<TrainCourse>> query() {

        // defer keeps the query lazy. Each subscription runs a new select, so it sees rows written
        // after the Observable was built.
        return Observable.defer(new Func0<Observable<List<TrainCourse>>>() {
            @Override
            public Observable<List<TrainCourse>> call() {

                return queryList();
            }

            public Observable<List<TrainCourse>> queryList() {

                // queryList() gives an empty list when no rows match. just() emits that list once
                // and then completes.
                return Observable.just(createQueryObj().queryList());
            }
        });
    }

    @Override
    public Observable<List<TrainCourse>> network() {

        return getClientApi().getTrainInfoCourses(mTrainId).doOnNext(new Action1<List<TrainCourse>>() {
            @Override
            public void call(List<TrainCourse> result) {

                saveResult(result);
            }

            public void saveResult(List<TrainCourse> trainCourseList) {

                saveToDisk(trainCourseList);
            }
        });
    }

    @Override
    public void saveToDisk(List<TrainCourse> data) {

    }

    /**
     * Builds the select filtered by the training id captured at construction; a new query object
     * is made on each call.
     */
    private ModelQueriable<TrainCourse> createQueryObj() {

        return new Select()
                .from(TrainCourse.class)
                .where(new SQLCondition[]{((Property) TrainCourse_Table.trainId).eq(mTrainId)});
    }
}
