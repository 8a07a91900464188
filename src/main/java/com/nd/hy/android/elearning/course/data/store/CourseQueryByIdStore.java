/*
 * bind(), query() and network() all return the same queryCourseById call on the copied id list,
 * with no local database read.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseQueryByIdItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 批量获取课程(根据id)
 */
public class CourseQueryByIdStore extends BaseCourseStore<List<CourseQueryByIdItem>> {

    private List<String> mCourseIds;

    private CourseQueryByIdStore(List<String> courseIds) {
        // Copies the list so later changes to the caller's list do not alter the ids sent; a null
        // list makes the ArrayList constructor throw.
        mCourseIds = new ArrayList<>(courseIds);
    }

    public static CourseQueryByIdStore get(List<String> courseId) {
        return new CourseQueryByIdStore(courseId);
    }

    @Override
    public Observable<List<CourseQueryByIdItem>> bind() {
        return network();
    }

    @Override
    public Observable<List<CourseQueryByIdItem>> query() {
        return network();
    }

    @Override
    public Observable<List<CourseQueryByIdItem>> network() {
        return getClientApi().queryCourseById(mCourseIds);
    }

    @Override
    public void saveToDisk(List<CourseQueryByIdItem> data) {

    }
}
