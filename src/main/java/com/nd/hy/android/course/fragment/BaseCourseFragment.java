/*
 * Base class for course fragments. createView inflates the layout from getLayoutId, keeps the root
 * and binds ButterKnife injections, and onDestroyView releases them. It also provides Toast and
 * Snackbar helpers and an ActionBar lookup.
 */
package com.nd.hy.android.course.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nd.hy.android.elearning.course.data.exception.ShowToastException;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

/**
 * Description：所有课程模块 Fragment 基类
 */
public abstract class BaseCourseFragment extends AbsRxHermesFragment {

    /**
     * Null until createView runs; findViewCall then returns null, and the Snackbar helpers pass it
     * straight to Snackbar.make.
     */
    protected View mRootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container only supplies the root's layout params; the view is not attached here.
        final View root = inflater.inflate(getLayoutId(), container, false);
        mRootView = root;
        // Injection runs on the freshly inflated root, so injected fields are usable once
        // createView returns.
        ButterKnife.inject(this, root);
        return root;
    }

    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 根据控件ID查找控件
     *
     * @param resId 控件ID
     * @param <T>   控件类型
     * @return 控件
     */
    protected <T> T findViewCall(int resId) {
        // The cast is unchecked: T is inferred at the call site, so a wrong type fails only when
        // the result is assigned.
        return mRootView != null ? (T) mRootView.findViewById(resId) : null;
    }

    @Override
    public void onDestroyView() {
        // Injected views are cleared before the superclass tears the view down.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    /**
     * Empty: callers passing a Throwable get no Snackbar.
     */
    public void showSnackBar(Throwable throwable) {
    }

    public void showToast(Throwable throwable) {
        // Only ShowToastException messages are shown; any other Throwable is ignored silently.
        if (throwable instanceof ShowToastException) {
            try {
                // The catch covers a NullPointerException, which can arise when the fragment is
                // detached and getActivity() returns null.
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 弹出Toast
     *
     * @param string 弹出内容
     */
    public void showToast(CharSequence string) {
        try {
            Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出SnackBar
     *
     * @param string 弹出内容
     */
    public void showSnackBar(CharSequence string) {
        Snackbar.make(mRootView, string, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 创建SnackBar
     *
     * @param string 内容
     * @param stay   停留时长
     */
    public Snackbar makeSnarkBar(CharSequence string, int stay) {
        // Returned without being shown, so the caller can add actions first; stay is a Snackbar
        // duration such as Snackbar.LENGTH_SHORT.
        return Snackbar.make(mRootView, string, stay);
    }

    /**
     * 获取ActionBar
     *
     * @return ActionBar或null
     */
    protected ActionBar getActionBar() {
        final Activity activity = getActivity();
        // Null when detached or when the host is not an AppCompatActivity.
        if (activity != null && activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        return null;
    }
}
