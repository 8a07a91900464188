package com.nd.hy.android.platform.course.core.views.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.nd.hy.android.platform.course.core.R;

/**
 * A course screen whose layout holds a toolbar (tb_common): it becomes the screen's action bar.
 */
public abstract class BaseToolbarActivity extends BaseCourseActivity {

    @Override
    protected void onBaseCreate(Bundle saveState) {
        super.onBaseCreate(saveState);
        Toolbar toolbar = findViewFromId(R.id.tb_common);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }
}
