/*
 * Base for fragments that need DataLayer. The field is injected in the constructor through
 * AppComponent. The view is inflated from the subclass's getLayoutId. Subclasses also get toast
 * helpers for text or resource ids and a view lookup that returns null when there is no view.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.e.train.certification.library.view.inject.component.AppComponent;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import javax.inject.Inject;

public abstract class BaseFragment extends BaseEleFragment {

    @Inject
    DataLayer mDataLayer;

    public BaseFragment() {
        // Running injection at construction means mDataLayer is set before onCreate or createView.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the container's layout params apply; the fragment manager adds
        // the view itself, and passing true would add it twice.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int msgResourceId) {
        // getString throws IllegalStateException if the fragment is not attached.
        showMessage(getString(msgResourceId));
    }

    protected abstract int getLayoutId();

    protected <T> T findView(int id) {
        // Yields null before createView or after the view is destroyed, and casts unchecked to the
        // caller's T.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

}
