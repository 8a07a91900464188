/*
 * Fragment counterpart of BaseEleActivity. The constructor injects mDataLayer. createView inflates
 * getLayoutId into the container without attaching it, stores the result as mRootView, and binds
 * views with ButterKnife on that root; onDestroyView unbinds them. The Snackbar helpers and
 * findViewCall all work on mRootView, so they need createView to have run first. getActionBar
 * reaches the support action bar only when the host is an AppCompatActivity.
 */
package com.nd.hy.android.elearning.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

import javax.inject.Inject;

public abstract class BaseEleFragment extends AbsRxHermesFragment {

    @Inject protected ElearningDataLayer mDataLayer;
    protected View mRootView;

    public BaseEleFragment() {
        ElearningComponent.Instance.get().inject(this);
    }

    public ElearningDataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery.
        // Passing the container still lets the layout's own layout params apply.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, mRootView);
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int id) {
        // Before createView this returns null instead of throwing.
        return mRootView != null ? (T) mRootView.findViewById(id) : null;
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        // Views are unbound whenever the view hierarchy goes away, even though the fragment
        // instance itself may live on and inflate a new view later.
        ButterKnife.reset(this);
        super.onDestroyView();
    }


    public void showSnackBar(Throwable throwable) {
        if (throwable != null) {
            ErrorEntry err = EleCommonErrorTipsUtil.GetBizError(throwable);
            try  {
                // A positive code shows the message; any other code, or any exception while
                // handling err, is only printed.
                if (err.getCode() > 0) {
                    Snackbar.make(mRootView, err.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else {
                    throwable.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSnackBar(CharSequence message) {
        // This needs mRootView, so call it only after createView.
        Snackbar.make(mRootView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 获得SnarkBar, 调用者可添加想要的Action
     *
     * @param message 消息
     * @param duration
     * @return
     */
    public Snackbar makeSnarkBar(CharSequence message, int duration) {
        return Snackbar.make(mRootView, message, duration);
    }

    /**
     * 如果支持AppCompatActivity则返回
     *
     * @return
     */
    protected ActionBar getActionBar() {
        Activity activity = getActivity();
        // Returns null while the fragment is detached or when the host is a plain Activity.
        if (activity != null && activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        return null;
    }
}
