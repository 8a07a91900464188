/*
 * Base dialog fragment that opens without a frame in the common dialog style, with animation
 * turned off. The root is inflated from the subclass's layout id. It adds toast helpers for text
 * or string resources and a typed view lookup that returns null when there is no view.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.ToastUtil;

public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // style 2: dialog without frame
        setStyle(2, R.style.EleCoinCommonDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleCoinNoAnim;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root element's layout_* attributes are dropped; the view is also
        // kept in the inherited mRootView field.
        mRootView = inflater.inflate(getLayoutId(), null);
        return mRootView;
    }

    protected abstract int getLayoutId();

    /**
     * view message
     */
    protected void showMessage(String msg) {
        ToastUtil.toast(AppContextUtil.getContext(), msg);
    }

    /**
     * view message
     */
    protected void showMessage(int msg) {
        // msg is a string resource id resolved through getString, which needs the fragment to be
        // attached.
        showMessage(getString(msg));
    }

    /**
     * find view
     */
    @SuppressWarnings(("unchecked"))
    protected <T> T findView(int id) {
        // Returns null before the view is created or after it is destroyed, so callers must handle
        // null.
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
