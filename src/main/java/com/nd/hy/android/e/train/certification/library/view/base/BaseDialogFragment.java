/*
 * Base for dialog fragments. The constructor triggers injection through AppComponent. onCreate
 * records tablet mode and applies a frameless dialog style, and createView inflates the subclass
 * layout into mRootView. Animations are turned off through the style that getAnimStyle returns.
 * Toast helpers accept either text or a string resource id.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.view.inject.component.AppComponent;

public abstract class BaseDialogFragment extends BaseEleDialogFragment {
    protected boolean mTablet;

    public BaseDialogFragment() {
        AppComponent.Instance.get().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available here because onCreate runs after the fragment is attached.
        mTablet = AndroidUtil.isTabletDevice(getActivity());
        // The style must be set in onCreate, before the dialog is built, for STYLE_NO_FRAME and
        // the theme to take effect.
        setStyle(STYLE_NO_FRAME, R.style.EleEtcCommonDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleEtcNoAnim;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's XML layout params are not applied;
        // the view is also kept in the inherited mRootView.
        mRootView = layoutInflater.inflate(getLayoutId(), null);
        return mRootView;
    }

    protected void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int msgResourceId) {
        // getString needs the fragment to be attached, otherwise it throws IllegalStateException.
        showMessage(getString(msgResourceId));
    }

    protected abstract int getLayoutId();

    protected <T> T findView(int id) {
        // Returns null instead of throwing before the view exists or after it is destroyed.
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
