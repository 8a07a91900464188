/*
 * Stand-in for the com.sp.views adapter library's item base under its shortened name: an item
 * names its layout, finds its views in the inflated layout (onBindViews) and then sets them up
 * (onSetViews); getViewWithoutButterKnife looks a view up.
 */
package com.sp.views.a.a.a;

import android.view.View;

public abstract class b_2 {

    public abstract int getLayoutResId();

    public abstract void onBindViews(View view);

    public abstract void onSetViews();

    /** A view of the item's layout by its id. */
    protected View getViewWithoutButterKnife(View root, int id) {
        return root.findViewById(id);
    }
}
