/*
 * Abstract activity that fixes the setup order for subclasses: after the base setup it sets the
 * layout from setViewResId, then calls initIntent, initView, initListener and initData in that
 * order.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;

public abstract class WeiboInfoBaseActivity extends WeiboBaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(setViewResId());
        initIntent();
        initView();
        initListener();
        initData();
    }

    /**
     * 获取布局资源
     * 
     * @return 资源ID
     */
    protected abstract int setViewResId();

    /**
     * 解析Intent内容
     */
    protected abstract void initIntent();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();

}
