/*
 * Stand-in for the com.sp.views adapter library's recycler adapter: a CommonRcvAdapter.
 */
package com.sp.views.adapter.recycler;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends CommonRcvAdapter<T> {

    public CommonRecyclerAdapter(List<T> data) {
        super(data);
    }
}
