/*
 * Base holder for one list item: the constructor hands the item view to onBindView once, and
 * populateView later fills it with one data item.
 */
package com.nd.hy.android.elearning.view.base;

import android.view.View;

/**
 * 共用AbsViewHolder
 * <pre>
 *     <b>类名：</b>AbsViewHolder
 * </pre>
 *
 */
public abstract class AbsViewHolder<T> {

    public AbsViewHolder(View itemView) {
        onBindView(itemView);
    }

    public abstract void onBindView(View itemView);

    public abstract void populateView(T data);
}
