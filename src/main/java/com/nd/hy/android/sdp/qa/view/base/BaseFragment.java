/*
 * Base fragment for the question pages: it is injected while being built, inflates the subclass's
 * layout, finds views in that root, shows toasts while attached, and can open the user center's
 * sign-in page through the app's page router.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.inject.component.AppComponent;
import com.nd.smartcan.appfactory.AppFactory;

import javax.inject.Inject;

/**
 * The question and answer pages' fragment: its layout, the data layer (injected), toasts and the
 * sign-in page for a user not signed in.
 */
public abstract class BaseFragment extends AbsRxHermesFragment {

    /** The sign-in page of the user center. */
    private static final String LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login";

    @Inject
    DataLayer mDataLayer;

    public BaseFragment() {
        // Runs during construction, so mDataLayer is set before createView or any other lifecycle
        // call.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int id) {
        // Gives null while mRootView is unset; since the cast is unchecked, asking for the wrong
        // view type fails where the caller uses the result.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected void showMessage(String message) {
        // Skipped when the fragment is not attached, because there is then no activity to give the
        // toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showLoginDialog() {
        // Navigation goes by the page address, with the current activity as the starting point.
        AppFactory.instance().goPage(getActivity(), LOGIN_PAGE);
    }
}
