/*
 * network(offset, limit) fetches a page of a course's users. For offset 0 and a non-null result,
 * it replaces that course's cached rows through saveToDisk before subscribers see the page.
 * query() reads the rows back once per subscription and turns them into a CourseUser: null when
 * nothing is cached, an empty list with total 0 when the placeholder is found, and otherwise the
 * rows with the total copied from the first row. The delete and the select both key on course id
 * alone, so each course has its own cache.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseUser;
import com.nd.hy.android.elearning.course.data.model.CourseUserItem;
import com.nd.hy.android.elearning.course.data.model.CourseUserItem_Table;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Caches the first page of a course's users, keyed by course id and ordered by the stored rank,
 * which keeps the server order. An empty result is stored as a placeholder with total -1.
 */
public class CourseUserStore extends BaseCourseStore<CourseUser> {

    private String mUserId;
    private String mCourseId;

    private CourseUserStore(String courseId) {
        mCourseId = courseId;
    }

    public static CourseUserStore get(String courseId) {
        return new CourseUserStore(courseId);
    }

    /**
     * The true flag sorts ascending, so the row saved with rank 0 comes first.
     */
    private ModelQueriable<CourseUserItem> createQueryObj() {

        return new Select().from(CourseUserItem.class)
                       .where(((Property) CourseUserItem_Table.course_id).eq(mCourseId))
                       .orderBy(CourseUserItem_Table.rank, true);
    }

    @Override
    @Deprecated
    public Observable<CourseUser> network() {
        // Shorthand for the first page of ten, so a non-null result is cached.
        return network(0, 10);
    }

    @Override
    public Observable<CourseUser> query() {
        // defer reads the table at subscription time, so a subscriber that comes after a later
        // save sees the new rows.
        return Observable.defer(new Func0<Observable<CourseUser>>() {

                    @Override
                    public Observable<CourseUser> call() {
                        return queryUser();
                    }

                    /** 执行查询 */
                    public Observable<CourseUser> queryUser() {
                        return Observable.just(createQueryObj().queryList())//
                                       .map(new Func1<List<CourseUserItem>, CourseUser>() {

                                           @Override
                                           public CourseUser call(List<CourseUserItem> courseUserItems) {
                                               return toCourseUser(courseUserItems);
                                           }

                                           /**
                                            * 返回数据时, 判断是否含有空对象
                                            */
                                           public CourseUser toCourseUser(List<CourseUserItem> courseUserItems) {
                                               // Remains null when no row exists for the course,
                                               // which tells a course never cached apart from one
                                               // cached as empty.
                                               CourseUser courseUser = null;
                                               if (courseUserItems != null && courseUserItems.size() > 0) {
                                                   courseUser = new CourseUser();
                                                   if (containEmptyItem(courseUserItems)) {
                                                       courseUserItems.clear();
                                                       // The placeholder's total of -1 is not passed on;
                                                       // callers see 0 and an empty list.
                                                       courseUser.setTotal(0);
                                                   } else {
                                                       // Every saved row carries the page total, so the
                                                       // first is enough: three rows saved with total 42
                                                       // read back as total 42.
                                                       courseUser.setTotal(courseUserItems.get(0).getTotal());
                                                   }

                                                   courseUser.setItems(courseUserItems);
                                               }

                                               return courseUser;
                                           }
                                       });
                    }


                });
    }

    @Override
    @Deprecated
    public Observable<CourseUser> bind() {
        return null;
    }

    @Override
    public void saveToDisk(CourseUser data) {
        // Only this course's rows are removed, so the cached users of other courses stay.
        SQLite.delete(CourseUserItem.class).where(((Property) CourseUserItem_Table.course_id).eq(mCourseId)).query();

        if (data.getItems().size() == 0) {
            // 添加空对象, 用于标记空结果
            CourseUserItem courseUserItemEmpty = new CourseUserItem();
            // The placeholder keeps this course's id so the query finds it, is marked by a total
            // of -1, and is saved without rank.
            courseUserItemEmpty.setCourseId(mCourseId);
            courseUserItemEmpty.setTotal(-1);
            data.getItems().add(courseUserItemEmpty);
            com.velsavan.android.brite.dbflow.DbFlowBrite.saveAll(CourseUserItem.class, data.getItems());
            // Removing the placeholder leaves the caller's CourseUser with its original empty
            // list.
            data.getItems().clear();

        } else {
            // Ranks follow the list order: items a, b, c get ranks 0, 1, 2, and each takes the
            // page total.
            addCourseIdAndTotal(data.getItems(), data.getTotal());
            com.velsavan.android.brite.dbflow.DbFlowBrite.saveAll(CourseUserItem.class, data.getItems());
        }
    }

    /**
     * Relies on the placeholder always being saved alone.
     */
    private boolean containEmptyItem(List<CourseUserItem> courseUserItems) {
        // Callers check for an empty list first, so get(0) does not fail here.
        CourseUserItem courseUserItem = courseUserItems.get(0);

        return courseUserItem.getTotal() == -1;
    }

    private void addCourseIdAndTotal(List<CourseUserItem> items, int total) {
        // Rank restarts at 0 on every save, which works because the old rows were deleted first.
        int rank = 0;
        for (CourseUserItem item : items) {
            item.setRank(rank++);
            item.setCourseId(mCourseId);
            item.setTotal(total);
        }
    }

    public Observable<CourseUser> network(final int offset, final int limit) {
        return getClientApi().getCourseUser(mCourseId, offset, limit).doOnNext(new Action1<CourseUser>() {

            @Override
            public void call(CourseUser courseUser) {
                saveFirstPage(courseUser);
            }

            /**
             * 保存 courseUser, 仅缓存首页
             */
            public void saveFirstPage(CourseUser courseUser) {
                // Later pages, such as offset 10, are emitted unsaved so the cached first page
                // stays as it was; null is skipped because saveToDisk reads its items.
                if (courseUser != null && offset == 0) {
                    saveToDisk(courseUser);
                }
            }
        });
    }
}
