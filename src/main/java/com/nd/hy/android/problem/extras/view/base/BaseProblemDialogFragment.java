/*
 * Base class for frameless dialogs in this module. It records whether the device is a tablet,
 * applies the common dialog style with no animation, inflates a layout that the subclass supplies,
 * and offers toast and view-lookup helpers.
 */
package com.nd.hy.android.problem.extras.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.problem.extras.R;

/**
 * @brief Dialog基类
 */
public abstract class BaseProblemDialogFragment extends BaseEleDialogFragment {

    protected boolean mTablet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTablet = AndroidUtil.isTabletDevice(getActivity());
        setStyle(STYLE_NO_FRAME, R.style.HyPbmCommonDialog);
    }


    @Override
    protected int getAnimStyle() {
        return R.style.HyPbmNoAnim;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout params are not resolved
        // against a container. The view is also kept in the inherited mRootView.
        mRootView = inflater.inflate(getLayoutId(), null);
        return mRootView;
    }

    protected abstract int getLayoutId();

    protected void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int resId) {
        showMessage(getString(resId));
    }


    /**
     * Returns null until the fragment has a view. The cast is unchecked, so a wrong type argument
     * surfaces as a ClassCastException where the caller assigns the result.
     */
    protected <T> T findView(int viewId) {
        return getView() == null ? null : (T) getView().findViewById(viewId);
    }
}
