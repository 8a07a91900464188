/*
 * Stand-in for the com.sp.views adapter library's item base under its shortened name: an item
 * names its layout, finds its views in the inflated layout (onBindViews) and then sets them up
 * (onSetViews); getViewWithoutButterKnife looks a view up. An item of no model shows nothing more.
 */
package com.sp.views.a.a.a;

import android.view.View;

import com.sp.views.adapter.item.AdapterItem;

public abstract class b_2<T> implements AdapterItem<T> {

    public abstract int getLayoutResId();

    public abstract void onBindViews(View view);

    public abstract void onSetViews();

    @Override
    public void onUpdateViews(T model, int position) {
    }

    /** A view of the item's layout by its id. */
    protected View getViewWithoutButterKnife(View root, int id) {
        return root.findViewById(id);
    }
}
