package me.henrytao.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the recyclerview library's base adapter (me.henrytao.recyclerview), which no
 * registry serves: a RecyclerView adapter with a plain view holder for header rows. Only the
 * members the app calls.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** A holder that only keeps its view. */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
