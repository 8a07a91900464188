/*
 * Creates one CommentsListItemView for each holder, sized to full width and content height, and
 * binds it to the comment at the given position in the base adapter's list.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.android.store.view.base.StoreBaseAdapter;
import com.nd.android.store.view.itemview.CommentsListItemView;

/**
 * 商品评论列表：每行一个CommentsListItemView
 */
public class CommentsListAdapter extends StoreBaseAdapter<StoreCommentExt, CommentsListAdapter.ViewHolder> {

    public CommentsListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        CommentsListItemView itemView = new CommentsListItemView(mContext);
        // RecyclerView.LayoutParams are set explicitly because the view is built in code, not
        // inflated into a parent.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }

    /**
     * The holder is cast back to ViewHolder, so only holders from onCreateRealViewHolder may
     * arrive here.
     */
    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int realPosition) {
        ((ViewHolder) holder).itemView.setData(getItem(realPosition));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This typed field hides the base class's itemView, so binding needs no cast.
         */
        final CommentsListItemView itemView;

        ViewHolder(CommentsListItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
