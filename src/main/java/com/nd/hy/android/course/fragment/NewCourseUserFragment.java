/*
 * Plugs a course-user list intermediary, built on the host activity, into the BaseListFragment
 * machinery. It also restores the course id from its arguments through @Restore.
 */
package com.nd.hy.android.course.fragment;

import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.course.intermediary.CourseUserListIntermediary;

import java.util.List;

public class NewCourseUserFragment extends BaseListFragment {
    private static final String COURSE_ID = "course_id";
    @Restore(COURSE_ID)
    private String mCourseId;

    public static CourseUserFragment instance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_ID, courseId);
        CourseUserFragment fragment = new CourseUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary getIntermediary() {
        return new CourseUserListIntermediary(getActivity());
    }

    @Override
    protected void requestData(int offest) {
    }

    @Override
    protected void queryData() {
    }

    @Override
    protected void addVmList(List vmList) {
    }

    @Override
    protected void setVmList(List vmList) {
    }
}
