/*
 * Caches the first page of the course list as CourseQueryItem rows and rebuilds a CourseQuery from
 * them. network(offset, limit) fetches a page and, for offset 0 only, replaces the whole table
 * through saveToDisk. query() reads every row back once per subscription. Each saved item carries
 * the page's total, so query() can restore that total from the first row. An empty first page is
 * kept as one placeholder row, so it reads back as total 0 rather than null.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseQuery;
import com.nd.hy.android.elearning.course.data.model.CourseQueryItem;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class CourseQueryStore extends BaseCourseStore<CourseQuery> {

    private CourseQueryStore() {

    }

    public static CourseQueryStore get() {
        return new CourseQueryStore();
    }

    private ModelQueriable<CourseQueryItem> createQueryObj() {

        // Has no condition and no order, so every cached row is returned in whatever order the
        // database yields.
        return new Select().from(CourseQueryItem.class);
    }

    @Override
    @Deprecated
    public Observable<CourseQuery> network() {
        // Same as asking for the first page of ten, which is cached when the result is non-null.
        return network(0, 10);
    }

    public Observable<CourseQuery> network(final int offset, final int limit) {
        return getClientApi().queryCourse(offset, limit).doOnNext(new Action1<CourseQuery>() {

            @Override
            public void call(CourseQuery courseQueryResult) {
                saveFirstPage(courseQueryResult);
            }

            /**
             * 保存 courseQueryResult, 仅缓存首页
             */
            public void saveFirstPage(CourseQuery courseQueryResult) {
                // Pages after the first, such as network(10, 10), are emitted but never replace
                // the cache; null results are skipped because saveToDisk reads their items.
                if (courseQueryResult != null && offset == 0) {
                    saveToDisk(courseQueryResult);
                }
            }
        });
    }

    @Override
    public Observable<CourseQuery> query() {
        return Observable.defer(new Func0<Observable<CourseQuery>>() {

                    @Override
                    public Observable<CourseQuery> call() {
                        return queryCourse();
                    }

                    /** 执行查询 */
                    public Observable<CourseQuery> queryCourse() {
                        return Observable.just(createQueryObj().queryList())//
                                .map(new Func1<List<CourseQueryItem>, CourseQuery>() {

                                    @Override
                                    public CourseQuery call(List<CourseQueryItem> courseQueryItems) {
                                        return toCourseQuery(courseQueryItems);
                                    }

                                    /**
                                     * 返回数据时, 判断是否含有空对象
                                     */
                                    public CourseQuery toCourseQuery(List<CourseQueryItem> courseQueryItems) {
                                        // Remains null when the table is empty, that is, when
                                        // nothing has been cached yet.
                                        CourseQuery courseQuery = null;
                                        if (courseQueryItems != null && courseQueryItems.size() > 0) {
                                            courseQuery = new CourseQuery();
                                            if (containEmptyItem(courseQueryItems)) {
                                                courseQueryItems.clear();
                                                courseQuery.setTotal(0);
                                            } else {
                                                // Every saved row carries the same total, so the
                                                // first row is enough: a page of 10 items with a
                                                // server total of 57 reads back as total 57 with 10
                                                // items.
                                                courseQuery.setTotal(courseQueryItems.get(0).getTotal());
                                            }

                                            courseQuery.setItems(courseQueryItems);
                                        }

                                        return courseQuery;
                                    }
                                });
                    }


                });
    }

    @Override
    @Deprecated
    public Observable<CourseQuery> bind() {
        return null;
    }

    @Override
    public void saveToDisk(CourseQuery data) {
        // Deletes every CourseQueryItem row, not only matching ones, because the table holds just
        // this one cached list.
        com.velsavan.android.brite.dbflow.DbFlowBrite.deleteAll(CourseQueryItem.class);

        if (data.getItems().size() == 0) {
            // 添加空对象, 用于标记空结果
            CourseQueryItem courseQueryItemEmpty = new CourseQueryItem();

            courseQueryItemEmpty.setId("");

            data.getItems().add(courseQueryItemEmpty);
            com.velsavan.android.brite.dbflow.DbFlowBrite.saveAll(CourseQueryItem.class, data.getItems());
            // Takes the placeholder back out so the caller's object keeps its empty list.
            data.getItems().clear();

        } else {
            // Copies the page total onto each item, because the rows are the only thing stored and
            // query() reads the total from them.
            for (CourseQueryItem courseQueryItem : data.getItems()) {
                courseQueryItem.setTotal(data.getTotal());
            }

            com.velsavan.android.brite.dbflow.DbFlowBrite.saveAll(CourseQueryItem.class, data.getItems());
        }
    }

    private boolean containEmptyItem(List<CourseQueryItem> courseQueryItems) {
        // Only the first item is checked; the caller has already made sure the list is not empty.
        CourseQueryItem courseQueryItem = courseQueryItems.get(0);

        return courseQueryItem.getId().equals("");
    }

}
