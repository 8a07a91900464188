/*
 * Stand-in for the com.sp.views adapter library's recycler adapter (shortened a.c.a_2).
 */
package com.sp.views.adapter.recycler;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends com.sp.views.a.c.a_2<T> {

    public CommonRecyclerAdapter(List<T> data) {
        super(data);
    }
}
