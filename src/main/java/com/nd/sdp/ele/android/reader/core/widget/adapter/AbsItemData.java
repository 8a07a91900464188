/*
 * Holds one data object and lets subclasses expose it as a counted list of items by position.
 * ImageRenderPlugin uses it to wrap a Document and present its pages.
 */
package com.nd.sdp.ele.android.reader.core.widget.adapter;

import java.io.Serializable;

/**
 * Item数据类
 *
 * @param <T> 数据类型
 */
public abstract class AbsItemData<T> implements Serializable {

    private T mT;

    public AbsItemData(T t) {
        mT = t;
    }

    public T get() {
        return mT;
    }

    public abstract int getCount();

    public abstract Object getItem(int position);
}
