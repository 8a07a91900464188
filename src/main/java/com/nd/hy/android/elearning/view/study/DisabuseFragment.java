/*
 * Study tab page that shows only its static layout and supplies its own title string in place of
 * the base default.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;

public class DisabuseFragment extends BaseStudyTabFragment {
    public static final String TAG = "DisabuseFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_disabuse;
    }

    /**
     * Nothing is set up after the layout is inflated.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {


    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_disabuse;
    }
}
