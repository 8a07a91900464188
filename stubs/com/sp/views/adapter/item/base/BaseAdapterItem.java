/*
 * Stand-in for the com.sp.views adapter library's item base: an AdapterItem that looks its views
 * up by id.
 */
package com.sp.views.adapter.item.base;

import android.view.View;

import com.sp.views.adapter.item.AdapterItem;

public abstract class BaseAdapterItem<T> implements AdapterItem<T> {

    /** A view of the item's layout by its id. */
    protected View getViewWithoutButterKnife(View root, int id) {
        return root.findViewById(id);
    }
}
