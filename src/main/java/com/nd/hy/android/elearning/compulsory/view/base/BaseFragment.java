/*
 * Builds every subclass's view from its getLayoutId and gives it the injected DataLayer. It also
 * offers findViewById on the root view and shows centred SuperToast messages. Subclasses choose
 * the layout, and the base class does the inflating.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;

import javax.inject.Inject;

/**
 * The compulsory-learning pages' fragment: its layout, the data layer (injected) and messages.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Inject
    DataLayer mDataLayer;

    public BaseFragment() {
        // Injects in the constructor, so the data layer is present even before the view is
        // created.
        LibsComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    /**
     * The layout resource that createView inflates for this fragment.
     */
    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses attachToRoot false because the fragment framework attaches the returned view
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int id) {
        // Returns null while mRootView is unset. The cast is unchecked, so asking for the wrong
        // view type fails with a ClassCastException at the caller's assignment.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected void showMessage(CharSequence msg) {
        // An empty message, or a fragment with no activity, shows nothing, because the toast needs
        // an activity context.
        if (TextUtils.isEmpty(msg) || getActivity() == null) {
            return;
        }
        // Shows the message for 2000 ms.
        SuperToast superToast = SuperToast.create(getActivity(), msg, 2000);
        superToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        superToast.show();
    }

    /** A message with an icon on its left. */
    protected void showMessageIcon(int iconRes, CharSequence msg) {
        if (TextUtils.isEmpty(msg) || getActivity() == null) {
            return;
        }
        SuperToast superToast = SuperToast.create(getActivity(), msg, 2000);
        superToast.setIcon(iconRes, SuperToast.IconPosition.LEFT);
        superToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        superToast.show();
    }
}
