/*
 * Base for study tab pages: the title defaults to the app name string, and the resume and pause
 * hooks do nothing unless a subclass overrides them.
 */
package com.nd.hy.android.elearning.view.study;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;

public abstract class BaseStudyTabFragment extends BaseEleFragment {

    public int getSubPageTitle() {
        return R.string.app_name;
    }

    public void onSubPageResume() {

    }

    public void onSubPagePause() {

    }
}
