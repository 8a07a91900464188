/*
 * Base dialog that is injected in its constructor, inflates the subclass's layout as its root
 * view, and gives helpers to find views in that root and to show short toasts.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.inject.component.AppComponent;

import javax.inject.Inject;

/**
 * The question and answer dialogs: their layout, the data layer (injected), toasts.
 */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    @Inject
    DataLayer mDataLayer;

    public BaseDialogFragment() {
        // The injection happens at construction, so mDataLayer is set before any view is created.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    protected abstract int getLayoutId();

    @Override
    protected int getAnimStyle() {
        // 0 is passed to the base class as the animation style.
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only lends layout parameters, and the dialog
        // framework attaches the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int id) {
        // Returns null before the root view exists; the unchecked cast means a wrong T shows up as
        // a ClassCastException where the caller assigns the result.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected void showMessage(String message) {
        // getActivity() is null once the dialog is detached, and the toast is then skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
