/*
 * Stand-in for the com.sp.views list library's item base: an item of a list names its layout,
 * finds its views in the inflated layout (onBindViews) and then sets them up (onSetViews); it shows
 * no model.
 */
package com.sp.views.list.item.base;

import android.view.View;

import com.sp.views.adapter.item.AdapterItem;

public abstract class BaseListItem implements AdapterItem<Object> {

    public abstract int getLayoutResId();

    public abstract void onBindViews(View rootView);

    public abstract void onSetViews();

    @Override
    public void onUpdateViews(Object model, int position) {
    }
}
