/*
 * Prefixes of cmp page URIs; a course id is appended to the first.
 */
package com.nd.sdp.android.opencourses.view.base;

public interface Constants  {
    String CMP_ELE_COURSE = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=";
    String CMP_ELE_MY_STUDY_SEARCH = "cmp://com.nd.sdp.component.ele-my-study/search";
}
