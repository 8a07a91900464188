/*
 * Base fragment that inflates the layout named by its subclass and looks up child views inside it.
 */
package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;

public abstract class BaseProblemFragment extends BaseEleFragment {


    @Override
    protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework; the container only
        // supplies layout parameters.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    protected <T> T findView(int resId) {
        // Returns null before the view is created or after it is destroyed.
        return getView() == null ? null : (T) getView().findViewById(resId);
    }
}
