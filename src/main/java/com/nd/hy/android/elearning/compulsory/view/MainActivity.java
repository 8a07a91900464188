package com.nd.hy.android.elearning.compulsory.view;

import android.os.Bundle;

import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;

/**
 * The activity of the compulsory tasks' main page (cmp main).
 */
public class MainActivity extends BaseSingleFragmentActivity<MainFragment> {

    @Override
    protected MainFragment onCreateFragment() {
        return MainFragment.newInstance();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
