/*
 * Base class for the module's fragments, mirroring the dialog base. Its constructor asks the
 * shared component to inject mDataLayer, and createView inflates the layout id the subclass
 * returns. It also offers toast and typed view-lookup helpers.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.view.inject.component.AppComponent;

import javax.inject.Inject;

public abstract class BaseFragment extends BaseEleFragment {

    @Inject DataLayer mDataLayer;

    public BaseFragment() {
        // Runs at construction, so mDataLayer is set before any lifecycle method can read it.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false keeps the root layout parameters, while
        // the fragment manager itself adds the view.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    protected void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int id) {
        showMessage(getString(id));
    }

    /**
     * Gives null until onCreateView has returned a view, and the unchecked cast moves any type
     * mismatch to the caller.
     */
    protected <T> T findView(int id) {
        return getView() == null ? null : (T)(getView().findViewById(id));
    }

}
