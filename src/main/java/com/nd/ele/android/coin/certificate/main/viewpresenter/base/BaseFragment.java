/*
 * Base fragment that inflates the subclass's layout into the container it is given. It adds toast
 * helpers for text or string resources and a typed view lookup that returns null when there is no
 * view.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.ToastUtil;

public abstract class BaseFragment extends BaseEleFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container lets the root's layout params apply, and attachToRoot false leaves
        // adding the view to the fragment manager.
        return inflater.inflate(getLayoutId(), container, false);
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
        // msg is a string resource id, so the fragment must be attached for getString to work.
        showMessage(getString(msg));
    }

    /**
     * find view
     */
    @SuppressWarnings(("unchecked"))
    protected <T> T findView(int id) {
        // Returns null whenever the fragment has no view; the cast is unchecked.
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
