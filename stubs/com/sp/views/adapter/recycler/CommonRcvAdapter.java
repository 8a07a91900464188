/*
 * Stand-in for the com.sp.views adapter library's common RecyclerView adapter.
 */
package com.sp.views.adapter.recycler;

import com.sp.views.list.adapter.ItemAdapter;

import java.util.List;

public abstract class CommonRcvAdapter<T> extends ItemAdapter<T> {

    public CommonRcvAdapter(List<T> data) {
        super(data);
    }
}
