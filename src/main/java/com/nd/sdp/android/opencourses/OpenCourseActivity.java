/*
 * Hosts the open-course screen: the base activity asks onCreateFragment for its fragment, which is
 * built from the CourseProperty held in mCourseProperty.
 */
package com.nd.sdp.android.opencourses;

import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.opencourses.base.BaseFragmentActivity;
import com.nd.sdp.android.opencourses.base.CourseProperty;
import com.nd.sdp.android.opencourses.view.OpenCourseFragment;

public class OpenCourseActivity extends BaseFragmentActivity<OpenCourseFragment> {

    /**
     * The key matches the extra name OpenCourseHelper puts the property under.
     */
    @Restore("COURSE_PROPERTY")
    CourseProperty mCourseProperty;

    @Override
    protected OpenCourseFragment onCreateFragment() {
        return OpenCourseFragment.newInstance(mCourseProperty);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {}
}
