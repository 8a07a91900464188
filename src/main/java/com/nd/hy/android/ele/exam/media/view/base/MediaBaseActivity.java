/*
 * Gives media screens one setup step: when the base activity calls onBaseCreate, the content
 * becomes the layout whose id the subclass returns.
 */
package com.nd.hy.android.ele.exam.media.view.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleCompatActivity;

/**
 * 媒体页面 Activity 基类：内容为子类给出的布局
 */
public abstract class MediaBaseActivity extends BaseEleCompatActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }

    /**
     * @return 子类返回布局文件Id
     */
    protected abstract int getLayoutId();
}
