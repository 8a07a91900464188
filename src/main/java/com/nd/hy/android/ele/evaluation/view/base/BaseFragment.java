/*
 * Fragment base that injects the data layer in its constructor, so getDataLayer() works before any
 * lifecycle callback runs. createView inflates the layout a subclass names in getLayoutId(), and
 * getViewWithoutButterKnife looks views up under that root.
 */
package com.nd.hy.android.ele.evaluation.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.ele.evaluation.service.inject.component.AppComponent;

import javax.inject.Inject;

/**
 * The evaluation pages' fragment: its layout and the data layer (injected).
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Inject
    DataLayer mDataLayer;

    public BaseFragment() {
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false only borrows container's layout params and leaves attaching the view to
        // the caller.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int id) {
        // Gives null while no root view exists, and the unchecked cast means a wrong T fails at
        // the caller's assignment.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }
}
