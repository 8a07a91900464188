/*
 * Stand-in for the com.sp.views adapter library's item: it names its layout, finds its views in
 * the inflated layout (onBindViews), sets them up once (onSetViews) and shows the model at a
 * position (onUpdateViews).
 */
package com.sp.views.adapter.item;

import android.view.View;

public interface AdapterItem<T> {

    int getLayoutResId();

    void onBindViews(View root);

    void onSetViews();

    void onUpdateViews(T model, int position);
}
