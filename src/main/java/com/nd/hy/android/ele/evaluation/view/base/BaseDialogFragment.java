/*
 * The base for evaluation dialogs. The data layer is injected at construction, the root view is
 * inflated from getLayoutId and kept, and child views are found by id within that root.
 */
package com.nd.hy.android.ele.evaluation.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.ele.evaluation.service.inject.component.AppComponent;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;

import javax.inject.Inject;

/**
 * The evaluation dialogs: their layout and the data layer (injected).
 */
public abstract class BaseDialogFragment extends AbsRxHermesDialogFragment {

    @Inject
    DataLayer mDataLayer;

    private View mRootView;

    public BaseDialogFragment() {
        // As in the activity base, this throws if AppComponent.Instance was never initialised.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    protected abstract int getLayoutId();

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept so that getViewWithoutButterKnife can search it later.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int id) {
        // Returns null before createView has run. The cast is unchecked, so asking for the wrong
        // view type fails with a ClassCastException where the caller assigns the result.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }
}
