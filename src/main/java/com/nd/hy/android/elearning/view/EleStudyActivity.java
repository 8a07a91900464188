/*
 * Hosts one EleStudyTabFragment created in onCreateFragment and kept in mStudyTabFragment, and
 * handles app item clicks by refreshing that fragment.
 */
package com.nd.hy.android.elearning.view;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

/**
 * 课程页面
 */

public class EleStudyActivity extends BaseSingleFragmentEleActivity<EleStudyTabFragment> implements ItemOnClickListener {

    EleStudyTabFragment mStudyTabFragment;

    @Override
    protected EleStudyTabFragment onCreateFragment() {
        mStudyTabFragment = new EleStudyTabFragment();
        return mStudyTabFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public void itemOnClick(boolean isBackEvent) {
        // Back events are ignored. Other clicks refresh the float icon and post event_fresh_home,
        // but only while the fragment is attached.
        if (!isBackEvent) {
            if (mStudyTabFragment != null && mStudyTabFragment.isAdded()) {
                mStudyTabFragment.requestFloatIconInfo();
                EventBus.postEvent("event_fresh_home");
            }
        }
    }
}
