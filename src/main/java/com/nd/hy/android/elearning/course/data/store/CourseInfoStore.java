/*
 * Keeps one course's info for one user in the local database and fetches it from the server.
 * network() downloads by course id alone and saves each non-null result stamped with both the
 * course id and the user id. query() reads the matching row once per subscription, and bind()
 * gives the same SQL to DbFlowBrite for the course_info table.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseInfo_Table;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CourseInfoStore extends BaseCourseStore<CourseInfo> {

    private String mCourseId;

    private String mUserId;

    private CourseInfoStore(String courseId, String userId) {
        mCourseId = courseId;
        mUserId = userId;
    }

    public static CourseInfoStore get(String courseId, String userId) {
        return new CourseInfoStore(courseId, userId);
    }

    /**
     * Matches on both course id and user id, so a row cached for another user is not returned.
     */
    private ModelQueriable<CourseInfo> createQueryObj() {
        return new Select()
                .from(CourseInfo.class)//
                .where(new SQLCondition[]{
                        ((Property) CourseInfo_Table._id).eq(mCourseId),
                        ((Property) CourseInfo_Table.user_id).eq(mUserId)
                });
    }

    @Override
    public Observable<CourseInfo> query() {
        // defer delays the read until subscription; if no row matches, whatever querySingle
        // returns is emitted as it is.
        return Observable.defer(new Func0<Observable<CourseInfo>>() {

                    @Override
                    public Observable<CourseInfo> call() {
                        return queryCourseInfo();
                    }

                    /** 执行查询 */
                    public Observable<CourseInfo> queryCourseInfo() {
                        CourseInfo courseInfo = createQueryObj().querySingle();

                        return Observable.just(courseInfo);
                    }
                });
    }

    @Override
    public Observable<CourseInfo> bind() {

        return com.velsavan.android.brite.dbflow.DbFlowBrite.INSTANCE.createQuery("CourseDatabase", "course_info", CourseInfo.class)//
                .withSql(createQueryObj().getQuery())//
                .toSingle();
    }

    @Override
    public Observable<CourseInfo> network() {
        return getClientApi().getCourseInfo(mCourseId).doOnNext(new Action1<CourseInfo>() {

            @Override
            public void call(CourseInfo courseInfo) {
                saveCourseInfo(courseInfo);
            }

            /**
             * 保存 courseInfo
             */
            public void saveCourseInfo(CourseInfo courseInfo) {
                // Null results reach subscribers but are not saved, because saveToDisk sets fields
                // on the object.
                if (courseInfo != null) {
                    saveToDisk(courseInfo);
                }
            }
        });
    }

    @Override
    public void saveToDisk(CourseInfo data) {
        // Overwrites both keys with the store's values; a store built with "c1" and "u1" saves the
        // row as c1/u1, which is exactly what createQueryObj selects.
        data.setId(mCourseId);
        data.setUserId(mUserId);
        com.velsavan.android.brite.dbflow.DbFlowBrite.save(data);
    }

}
