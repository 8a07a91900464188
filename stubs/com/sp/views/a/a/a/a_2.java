/*
 * Stand-in for the com.sp.views adapter library's item of a model under its shortened name: an
 * item (see b_2) that shows the model at a position (onUpdateViews).
 */
package com.sp.views.a.a.a;

public abstract class a_2<T> extends b_2<T> {

    @Override
    public abstract void onUpdateViews(T model, int position);
}
