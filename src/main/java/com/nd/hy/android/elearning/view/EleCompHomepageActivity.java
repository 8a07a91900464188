/*
 * Hosts the component homepage fragment in a single-fragment activity and reacts to item clicks
 * from the app-factory component. When a click arrives outside edit mode, it reloads the
 * fragment's float icon data and broadcasts a home refresh event.
 */
package com.nd.hy.android.elearning.view;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

public class EleCompHomepageActivity extends BaseSingleFragmentEleActivity<EleCompHomepageFragment> implements ItemOnClickListener {

    /**
     * Kept from onCreateFragment so click callbacks can reach the hosted fragment.
     */
    private EleCompHomepageFragment mCompHomepageFragment;

    @Override
    protected EleCompHomepageFragment onCreateFragment() {
        mCompHomepageFragment = new EleCompHomepageFragment();
        return mCompHomepageFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public void itemOnClick(boolean editMode) {
        // Refreshes only outside edit mode and only while the fragment exists and is attached. The
        // "event_fresh_home" event is posted after the float icon request.
        if (!editMode && mCompHomepageFragment != null && mCompHomepageFragment.isAdded()) {
            mCompHomepageFragment.requestFloatIconInfo();
            EventBus.postEvent("event_fresh_home");
        }
    }
}
