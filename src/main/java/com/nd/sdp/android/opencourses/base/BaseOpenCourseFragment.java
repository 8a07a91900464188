/*
 * Gives open course fragments a DataLayer, injected from the shared AppComponent when they are
 * built, and makes their view by inflating the layout each subclass returns from getLayoutId.
 */
package com.nd.sdp.android.opencourses.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.sdp.android.opencourses.inject.component.AppComponent;
import com.nd.sdp.android.opencourses.service.DataLayer;

import javax.inject.Inject;

/**
 * 公开课 Fragment 基类：构造时注入数据层，布局由 getLayoutId 给出。
 */
public abstract class BaseOpenCourseFragment extends BaseEleFragment {

    /**
     * 数据层对象
     */
    @Inject
    protected DataLayer mDataLayer;

    public BaseOpenCourseFragment() {
        // Injection happens in the constructor, before any lifecycle callback, so mDataLayer is
        // already set when createView runs.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, since the fragment framework adds the returned view
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * 获取根视图资源id
     *
     * @return 资源id
     */
    protected abstract int getLayoutId();
}
