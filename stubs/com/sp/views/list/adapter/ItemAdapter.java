/*
 * Stand-in for the com.sp.views list library's item adapter: a RecyclerListAdapter.
 */
package com.sp.views.list.adapter;

import java.util.List;

public abstract class ItemAdapter<T> extends RecyclerListAdapter<T> {

    public ItemAdapter(List<T> data) {
        super(data);
    }
}
