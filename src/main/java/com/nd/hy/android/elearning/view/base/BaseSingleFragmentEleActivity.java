/*
 * Activity that hosts exactly one fragment of type F. It returns 0 from getLayoutId and replaces
 * onBaseCreate, so it does not call createView or ButterKnife.inject. Instead it builds its
 * container through FragmentUtil, records the content root, and attaches the fragment.
 * onAttachFragment reuses a fragment already registered under getFragmentTag, and otherwise asks
 * onCreateFragment for a new one.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.util.FragmentUtil;

/**
 * 一个fragment的activity
 * @param <F> 标志
 */
public abstract class BaseSingleFragmentEleActivity<F extends Fragment> extends BaseToolbarEleActivity {

    protected F mFragment;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // onPreInject still runs first, keeping the hook order of the base class.
        onPreInject();
        FragmentUtil.generateContainerForActivity(this);
        mRootView = findViewById(android.R.id.content);
        onAttachFragment();
    }

    /**
     * 绑定目标Fragment
     */
    @SuppressWarnings("unchecked")
    protected void onAttachFragment() {
        // After the activity is recreated, the fragment manager may already hold the fragment
        // under this tag. In that case it is reused rather than a second copy being created.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (fragment == null) {
            mFragment = onCreateFragment();
        } else {
            mFragment = (F) fragment;
        }
        FragmentUtil.addFragmentToContentView(this, mFragment, getFragmentTag());
    }

    /**
     * 用于绑定
     * @return Tag
     */
    protected String getFragmentTag() {
        // Subclasses that need a different tag override this. The same value is used both for the
        // lookup and for adding the fragment.
        return "SingleFragment";
    }

    /**
     * 创建Fragment
     * @return F
     */
    protected abstract F onCreateFragment();
}
