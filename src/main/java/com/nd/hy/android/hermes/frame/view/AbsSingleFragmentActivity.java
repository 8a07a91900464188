/*
 * Activity base that builds a container through FragmentUtils, then shows a single fragment under
 * the tag from getFragmentTag. It reuses an existing fragment with that tag before creating a new
 * one through onCreateFragment.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;

/**
 *
 * 单个Fragment，Fragment在Activity外层包装生成
 */
public abstract class AbsSingleFragmentActivity<F extends Fragment> extends AbsRxCompatActivity {

    /** 内层页面 */
    protected F mFragment;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        FragmentUtils.generateContainerForActivity(this);

        setupFragment();
    }

    protected void setupFragment() {
        // After recreation, the FragmentManager may already hold the fragment under this tag.
        // Reusing it avoids a second copy.
        mFragment = (F) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (mFragment == null) {
            mFragment = onCreateFragment();
        }
        FragmentUtils.addFragmentToContentView(this, mFragment, getFragmentTag());
    }

    protected String getFragmentTag() {
        // Default tag; an override must return the same value on every call, or the lookup misses.
        return "_main";
    }

    protected abstract F onCreateFragment();
}
