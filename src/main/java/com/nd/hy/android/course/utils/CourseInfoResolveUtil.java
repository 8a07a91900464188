/*
 * Decides from a CourseInfo's status code and registration type whether the course can be studied.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.elearning.course.data.model.CourseInfo;

/**
 * CourseInfo 关键信息解析
 */
public class CourseInfoResolveUtil {

    /**
     * 判断是否可以学习：
     * 状态码 20，或状态码 0 且报名类型为 1
     */
    public static boolean isCanLearn(CourseInfo courseInfo) {
        boolean result = false;
        // Example: status 0 with registration type 2 gives false, and status 20 gives true
        // whatever the type. A null courseInfo throws here.
        switch (courseInfo.getStatusCode()) {
            case 20:
                result = true;
                break;
            case 0:
                result = (courseInfo.getCourseRegistType() == 1) ? true : false;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }
}
