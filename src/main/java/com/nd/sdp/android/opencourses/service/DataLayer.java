/*
 * Wraps one course service behind a small interface, so callers fetch paged open-course lists
 * through getCourseService without knowing how requests are made.
 */
package com.nd.sdp.android.opencourses.service;

import com.nd.sdp.android.opencourses.model.OpenCourseEntry;

import rx.Observable;

public class DataLayer {
    public CourseService mCourseService;

    public DataLayer(CourseService courseService) {
        mCourseService = courseService;
    }

    public CourseService getCourseService() {
        return mCourseService;
    }

    /**
     * Implementations return a stream of entries for one page, filtered by tagIds and ordered by
     * sortType.
     */
    public interface CourseService {
        Observable<OpenCourseEntry> getOpenCourseList(int pageSize,
                                                      int pageNo,
                                                      String[] tagIds,
                                                      int sortType);
    }
}
