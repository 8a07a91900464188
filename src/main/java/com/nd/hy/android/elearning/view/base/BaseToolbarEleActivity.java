package com.nd.hy.android.elearning.view.base;

import android.support.v7.widget.Toolbar;

import com.nd.hy.android.elearning.R;

/**
 * An e-learning activity with a toolbar: the subclass's content holds it under the toolbar id and
 * sets it as the action bar.
 */
public abstract class BaseToolbarEleActivity extends BaseEleActivity {

    protected Toolbar mToolbar;

    protected int getToolbarId() {
        return R.id.ele_toolbar;
    }
}
