/*
 * Builds a media fragment's view from the layout id the subclass returns. The layout takes the
 * container's layout params but is not attached to the container, because the fragment framework
 * attaches the returned view itself.
 */
package com.nd.hy.android.ele.exam.media.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;

/**
 * 媒体页面 Fragment 基类：视图为子类给出的布局
 */
public abstract class MediaBaseFragment extends BaseEleFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * @return 子类返回布局文件Id
     */
    protected abstract int getLayoutId();
}
