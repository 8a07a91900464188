package com.nd.hy.android.sdp.qa.config;

import com.nd.hy.android.sdp.qa.view.data.CourseList;

/**
 * The host's courses, offered when a question is filtered by course.
 */
public interface ICourseService {

    CourseList getCourseList(int pageIndex, int pageSize);
}
