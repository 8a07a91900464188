/*
 * Caches the first page of one user's exams for a course as CourseExamItem rows keyed by course id
 * and user id. network(offset, limit) fetches a page and, only for offset 0, replaces the cached
 * rows through saveToDisk. query() later rebuilds a CourseExam from those rows. An empty first
 * page is stored as a single placeholder row, so query() can tell a page cached as empty (it emits
 * an empty exam) from one never cached (it emits null).
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseExam;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem_Table;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class CourseExamStore extends BaseCourseStore<CourseExam> {

    private String mCourseId;

    private String mUserId;

    private CourseExamStore(String courseId, String userId) {
        mCourseId = courseId;
        mUserId = userId;
    }

    public static CourseExamStore get(String courseId, String userId) {
        return new CourseExamStore(courseId, userId);
    }

    /**
     * Both conditions must hold, so rows that belong to another user of the same course are not
     * returned.
     */
    private ModelQueriable<CourseExamItem> createQueryObj() {

        return new Select().from(CourseExamItem.class)
                       .where(((Property) CourseExamItem_Table.course_id).eq(mCourseId)
                          , ((Property) CourseExamItem_Table.user_id).eq(mUserId));
    }

    public Observable<CourseExam> network(final int offset, final int limit) {
        return getClientApi().getCourseExam(mCourseId, offset, limit).doOnNext(new Action1<CourseExam>() {

            @Override
            public void call(CourseExam courseExam) {
                saveFirstPage(courseExam);
            }

            /**
             * 保存 courseExam, 仅缓存首页
             */
            public void saveFirstPage(CourseExam courseExam) {
                // Later pages pass through unsaved: network(10, 10) emits its page but leaves the
                // cached first page as it was. A null result is skipped because saveToDisk reads
                // its items.
                if (courseExam != null && offset == 0) {
                    saveToDisk(courseExam);
                }
            }
        });
    }

    @Override
    @Deprecated
    public Observable<CourseExam> network() {
        // Asks for the first page of ten, so a non-null result is written to the cache.
        return network(0, 10);
    }

    @Override
    public Observable<CourseExam> query() {
        return Observable.defer(new Func0<Observable<CourseExam>>() {

            @Override
            public Observable<CourseExam> call() {
                return queryExam();
            }

            public Observable<CourseExam> queryExam() {
                return Observable.just(createQueryObj().queryList()).map(new Func1<List<CourseExamItem>, CourseExam>() {

                    @Override
                    public CourseExam call(List<CourseExamItem> courseExamItems) {
                        return toCourseExam(courseExamItems);
                    }

                    public CourseExam toCourseExam(List<CourseExamItem> courseExamItems) {
                        // Stays null when there are no rows, which means nothing has been cached
                        // for this course and user.
                        CourseExam courseExam = null;
                        if (courseExamItems != null && courseExamItems.size() > 0) {
                            // A leading placeholder means the first page was empty; clearing it
                            // leaves an empty list, so the total set below becomes 0.
                            if (containEmptyItem(courseExamItems)) {
                                courseExamItems.clear();
                            }

                            courseExam = new CourseExam();
                            // The total counts the cached rows, not a server total: three cached
                            // rows give a total of 3 even if the server holds more.
                            courseExam.setTotal(courseExamItems.size());
                            courseExam.setItems(courseExamItems);
                        }

                        return courseExam;
                    }
                });
            }
        });
    }

    @Override
    @Deprecated
    public Observable<CourseExam> bind() {
        return null;
    }

    @Override
    public void saveToDisk(CourseExam data) {
        // Only this course and user's rows are deleted before writing, so the new page replaces
        // the old one instead of merging with it.
        SQLite.delete(CourseExamItem.class)//
                .where(((Property) CourseExamItem_Table.course_id).eq(mCourseId))//
                .andAll(((Property) CourseExamItem_Table.user_id).eq(mUserId)).query();

        // Needs getItems() to be non-null, since both branches read and change that list.
        if (data.getItems().size() == 0) {
            // 添加空对象, 用于标记空结果
            CourseExamItem examItemEmpty = new CourseExamItem();
            // containEmptyItem recognises this id when the row comes back first from the query.
            examItemEmpty.setId("");
            data.getItems().add(examItemEmpty);

            addCourseAndUserId(data.getItems());
            com.velsavan.android.brite.dbflow.DbFlowBrite.saveAll(CourseExamItem.class, data.getItems());

            // Takes the placeholder out again so the caller's object keeps an empty item list
            // after saving.
            data.getItems().clear();
        } else {
            addCourseAndUserId(data.getItems());
            com.velsavan.android.brite.dbflow.DbFlowBrite.saveAll(CourseExamItem.class, data.getItems());
        }
    }

    /**
     * 判断是否包含空对象
     */
    private boolean containEmptyItem(List<CourseExamItem> courseExamItems) {
        // Checks only the first item; the caller has already ruled out an empty list.
        CourseExamItem courseExamItem = courseExamItems.get(0);
        return courseExamItem.getId().equals("");
    }

    private void addCourseAndUserId(List<CourseExamItem> items) {
        // Stamps every item with the store's keys so the saved rows match createQueryObj.
        for (CourseExamItem item : items) {
            item.setCourseId(mCourseId);
            item.setUserId(mUserId);
        }
    }
}
