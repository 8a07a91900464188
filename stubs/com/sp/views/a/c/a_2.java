/*
 * Stand-in for the com.sp.views adapter library's recycler adapter under its shortened name: a
 * CommonRcvAdapter.
 */
package com.sp.views.a.c;

import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.List;

public abstract class a_2<T> extends CommonRcvAdapter<T> {

    public a_2(List<T> data) {
        super(data);
    }
}
