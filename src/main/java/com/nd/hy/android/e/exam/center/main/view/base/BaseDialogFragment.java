/*
 * Base class for the module's dialogs: it receives a DataLayer by field injection during
 * construction, applies a frameless dialog style without animation, and inflates the subclass's
 * layout into mRootView. Subclasses supply only getLayoutId. They read mTablet once onCreate has
 * run, and use the toast and view-lookup helpers.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.inject.component.AppComponent;

import javax.inject.Inject;

public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    /**
     * Set by the injector from the constructor, so it can be read in any lifecycle callback.
     */
    @Inject DataLayer mDataLayer;

    protected boolean mTablet;

    /**
     * Injection runs here rather than in onCreate, so the DataLayer is already set when the
     * framework first calls back into the fragment.
     */
    public BaseDialogFragment() {
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds false until onCreate runs, so code that runs earlier must not rely on it.
        mTablet = AndroidUtil.isTabletDevice(getActivity());
        // The style must be set before the dialog is built in onCreateDialog, which is why this
        // runs in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.HyeecCommonDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.HyeecNoAnim;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent drops the layout parameters of the root element in the
        // layout file; the view is also kept in the inherited mRootView.
        mRootView = layoutInflater.inflate(getLayoutId(), null);
        return mRootView;
    }

    protected abstract int getLayoutId();

    protected void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int id) {
        showMessage(getString(id));
    }

    /**
     * Returns null before the view exists or when the id is not found; the cast is unchecked, so a
     * wrong target type fails with ClassCastException at the caller's assignment.
     */
    protected <T> T findView(int id) {
        return getView() == null ? null : (T)(getView().findViewById(id));
    }
}
