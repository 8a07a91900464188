/*
 * Base fragment that inflates the subclass's getLayoutId() layout, binds ButterKnife fields to
 * that root, and unbinds them when the view is destroyed.
 */
package com.nd.sdp.android.module.fine.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

/**
 * <p/>
 * Fragment 基类
 */
public abstract class BaseFragment extends AbsRxHermesFragment {


    protected View mRootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the returned view is the layout root itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    protected <T> T findViewCall(int id) {
        // Returns null before createView has run. The cast is unchecked, so a wrong T fails at the
        // caller's assignment.
        return mRootView != null ? (T) mRootView.findViewById(id) : null;
    }

    protected abstract int getLayoutId();

}
