/*
 * Single-fragment activity that hosts a new CourseDownloadFragment and does nothing in
 * afterCreate. Besides the configuration-change update it inherits, it calls
 * ConfigUtils.updateResConfig again on every resume.
 */
package com.nd.hy.android.course.activity;

import android.os.Bundle;

import com.nd.hy.android.course.fragment.CourseDownloadFragment;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CourseDownloadActivity extends BaseCourseSingleFragmentActivity<CourseDownloadFragment> {

    @Override
    protected CourseDownloadFragment onCreateFragment() {
        return new CourseDownloadFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the update happens each time the activity comes back to
        // the foreground.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }
}
