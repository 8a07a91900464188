/*
 * Keeps one course's catalog in the local database and fetches it from the server. network()
 * downloads the catalog and, as each non-null result passes through, writes it to disk stamped
 * with the course id. query() reads that row once per subscription, and bind() hands the same SQL
 * to DbFlowBrite for the course_catalog table. The id written by saveToDisk must match the _id
 * condition in createQueryObj, or neither read finds the row.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog_Table;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CourseCatalogStore extends BaseCourseStore<CourseCatalog> {

    private String mCourseId;

    private CourseCatalogStore(String courseId) {
        mCourseId = courseId;
    }

    public static CourseCatalogStore get(String courseId) {
        return new CourseCatalogStore(courseId);
    }

    /**
     * query() and bind() share this select on the course id, so both read the same row.
     */
    private ModelQueriable<CourseCatalog> createQueryObj() {
        return new Select()
                .from(CourseCatalog.class)//
                .where(new SQLCondition[]{
                        ((Property) CourseCatalog_Table._id).eq(mCourseId)
                });
    }

    @Override
    public Observable<CourseCatalog> query() {
        // defer runs the read at subscription time rather than when query() is called, so each
        // subscriber sees the row as it is then, including whatever querySingle returns when
        // nothing matches.
        return Observable.defer(new Func0<Observable<CourseCatalog>>() {

                    @Override
                    public Observable<CourseCatalog> call() {
                        return queryCatalog();
                    }

                    /** 执行查询 */
                    public Observable<CourseCatalog> queryCatalog() {
                        CourseCatalog courseCatalog = createQueryObj().querySingle();

                        return Observable.just(courseCatalog);
                    }
                });
    }

    @Override
    public Observable<CourseCatalog> bind() {

        return com.velsavan.android.brite.dbflow.DbFlowBrite.INSTANCE.createQuery("CourseDatabase", "course_catalog", CourseCatalog.class)//
                .withSql(createQueryObj().getQuery())//
                .toSingle();
    }

    @Override
    public Observable<CourseCatalog> network() {
        return getClientApi().getCourseCatalog(mCourseId).doOnNext(new Action1<CourseCatalog>() {

            @Override
            public void call(CourseCatalog courseInfo) {
                saveCourseCatalog(courseInfo);
            }

            /**
             * 保存 courseInfo
             */
            public void saveCourseCatalog(CourseCatalog courseInfo) {
                // A null catalog still reaches subscribers but is not saved, because saveToDisk
                // calls setId on it.
                if (courseInfo != null) {
                    saveToDisk(courseInfo);
                }
            }
        });
    }

    @Override
    public void saveToDisk(CourseCatalog data) {
        // Overwrites the id with the requested course id so the stored row matches createQueryObj.
        data.setId(mCourseId);
        com.velsavan.android.brite.dbflow.DbFlowBrite.save(data);
    }

}
