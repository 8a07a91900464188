/*
 * Stand-in for the com.sp.views adapter library's adapter of several item types.
 */
package com.sp.views.adapter.recycler;

import java.util.List;

public abstract class MultiTypeAdapter<T> extends CommonRcvAdapter<T> {

    public MultiTypeAdapter(List<T> data) {
        super(data);
    }
}
