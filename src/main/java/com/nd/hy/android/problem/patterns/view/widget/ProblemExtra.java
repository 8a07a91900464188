/*
 * Base class for a piece of the problem page that owns one container view. launch must run first,
 * because it stores the activity, container, notify listener and problem context that the other
 * methods use; setContentView, show or postEvent called before it fail on null fields. Subclasses
 * set their layout in onCreate through setContentView, look up children with findView, and reach
 * the event flow by registering viewers and posting events through the stored listener. The
 * lifecycle hooks are empty here so that subclasses can override them.
 */
package com.nd.hy.android.problem.patterns.view.widget;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * 题库页面上的一块附加视图 (标题栏, 底栏, 提示): placed in a container of the problem page, it
 * sees the flow's events through its viewers and posts its own.
 */
public abstract class ProblemExtra {

    private FragmentActivity mActivity;
    private ViewGroup mContainer;
    private NotifyListener mNotifyListener;
    private ProblemContext mProblemContext;
    private View mContentView;

    /**
     * Only stores references; nothing is inflated until setContentView runs.
     */
    public void launch(FragmentActivity activity, ViewGroup container, NotifyListener notifyListener,
                       ProblemContext problemContext) {
        mActivity = activity;
        mContainer = container;
        mNotifyListener = notifyListener;
        mProblemContext = problemContext;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Clears the container so it holds only this extra's view, inflates without attaching so the
     * view can be added explicitly, then makes the container visible.
     */
    public void setContentView(@LayoutRes int layoutId) {
        mContainer.removeAllViews();
        mContentView = LayoutInflater.from(mActivity).inflate(layoutId, mContainer, false);
        mContainer.addView(mContentView);
        mContainer.setVisibility(View.VISIBLE);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Returns null before setContentView has run; the cast is unchecked, so a wrong target type
     * fails with a ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    /**
     * 重新显示这块视图
     */
    public void show() {
        // Puts the kept content view back after other views have taken the container; if no
        // content was ever set, the container is shown empty.
        mContainer.removeAllViews();
        if (mContentView != null) {
            mContainer.addView(mContentView);
        }
        mContainer.setVisibility(View.VISIBLE);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public FragmentManager getSupportFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public String getString(@StringRes int resId) {
        return mActivity.getString(resId);
    }

    public String getString(@StringRes int resId, Object... formatArgs) {
        return mActivity.getString(resId, formatArgs);
    }

    /**
     * Shows a short toast on the stored activity.
     */
    public void showMessage(String msg) {
        android.widget.Toast.makeText(mActivity, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public NotifyListener getNotifyListener() {
        return mNotifyListener;
    }

    public ProblemContext getProblemContext() {
        return mProblemContext;
    }

    /**
     * Registration goes to the listener handed to launch, so launch must have run first.
     */
    public void registerDramaViewer(DramaViewer viewer) {
        mNotifyListener.registerViewer(viewer);
    }

    public void postEvent(IEvent event) {
        mNotifyListener.postEvent(event);
    }

    public void postEvent(String eventName) {
        mNotifyListener.postEvent(eventName);
    }

    public void postEvent(String eventName, int quizPosition) {
        mNotifyListener.postEvent(eventName, quizPosition);
    }
}
