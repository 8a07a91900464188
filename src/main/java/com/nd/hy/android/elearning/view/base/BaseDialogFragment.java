package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;

/**
 * The e-learning dialogs: a layout of their own and its views looked up by id.
 */
public abstract class BaseDialogFragment extends AbsRxHermesDialogFragment {

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int id) {
        return mRootView != null ? (T) mRootView.findViewById(id) : null;
    }
}
