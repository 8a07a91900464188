package com.nd.hy.android.elearning.view.study;

import com.nd.hy.android.elearning.data.model.EleStudyMineItem;

/**
 * What the rows of "my study" lists hand to their page: a row, its last course, cancelling an
 * enrolment and the load-more row at the bottom.
 */
public interface EleStudyMineOnClickListener {

    void onItemClick(EleStudyMineItem item);

    void onItemLastCourseClick(EleStudyMineItem item);

    void cancelEnroll(EleStudyMineItem item);

    void onBottomLoadMoreClick();
}
