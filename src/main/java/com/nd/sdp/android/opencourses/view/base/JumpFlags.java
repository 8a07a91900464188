/*
 * Name of a tag-filter jump method and the keys of its parameters and search flag.
 */
package com.nd.sdp.android.opencourses.view.base;

public interface JumpFlags {
    /**
     * 课程广场跳转tag方法
     */
    String METHOD_TAG_FILTER="OPEN_COURSE_JUMP_TAG_FILTER";


    String PARAM_TAG_ID = "TAG_ID";
    String PARAM_SORT_ID = "TYPE_ID";

    String HAS_SEARCH_COURSE = "hasSearchCourse";

}
