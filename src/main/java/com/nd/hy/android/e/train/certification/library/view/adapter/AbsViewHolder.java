package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.view.View;

public abstract class AbsViewHolder<T> {
    /**
     * 构造方法
     * @param view 每个条目
     */
    public AbsViewHolder(View view) {
        // The base constructor calls onBindView, so subclass fields are not yet initialized when
        // it runs and anything it assigns may be overwritten by field initializers.
        onBindView(view);
    }

    /**
     * 绑定View,代替findViewById方法
     * @param view need to onBind view
     */
    public abstract void onBindView(View view);

    /**
     * 设置View的值
     * @param data input param
     */
    public abstract void populateView(T data);
}
