/*
 * RecyclerView adapter for a learner list that ends in a load-more row. setData replaces the items
 * with the learners followed by the one shared LoadMoreItem, so the footer is always the last
 * position. getItemViewType asks the learner delegate and then the load-more delegate which of
 * them accepts each item, and creation and binding are routed by that type number. setBottomState
 * changes the footer's state and refreshes only the last row.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.data.model.ELeSimpleUserInfo;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.view.qa.adapter.LoadMoreDelegate;
import com.nd.hy.android.elearning.view.qa.model.LoadMoreItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EleTrainLearnersAdapter extends RecyclerView.Adapter {

    /**
     * The two numbers must differ, because the delegates are built with them and
     * onCreateViewHolder picks a delegate by comparing them with the view type.
     */
    protected final int TYPE_CHILD_ITEM = 2;
    protected final int TYPE_LOAD_MORE  = 3;

    protected List<Serializable> mItems = new ArrayList<>();

    protected Context mContext;

    /**
     * One LoadMoreItem is reused across setData calls, so its bottom state survives a data
     * replacement.
     */
    protected LoadMoreItem mLoadMoreItem;

    ClassmateItemDelegate mChildItemDelegate;

    LoadMoreDelegate mLoadMoreDelegate;

    private OnRecyclerViewItemClickListener mClickListener;

    public EleTrainLearnersAdapter(Context context, OnRecyclerViewItemClickListener clickListener) {
        mContext = context;
        mClickListener = clickListener;
        mLoadMoreItem = new LoadMoreItem();
        mChildItemDelegate = new ClassmateItemDelegate(TYPE_CHILD_ITEM, context, clickListener);
        mLoadMoreDelegate = new LoadMoreDelegate(TYPE_LOAD_MORE, context, clickListener);

    }

    private void setClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public void setBottomState(int state) {
        // Notifies only when the state really changes, and targets the last position because
        // setData always appends the footer there; 20 learners give 21 items, so row 20 is
        // refreshed.
        if (mLoadMoreItem.getBottomState() != state) {
            mLoadMoreItem.setBottomState(state);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * setData sends no change notification itself, so RecyclerView only shows the new list after a
     * notify call.
     */
    public void setData(List<ELeSimpleUserInfo> list) {
        mItems.clear();
        mItems.addAll(list);
        mItems.add(mLoadMoreItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder result;
        if (mChildItemDelegate.getViewType() == viewType) {
            result = mChildItemDelegate.onCreateViewHolder(parent);
        } else if (mLoadMoreDelegate.getViewType() == viewType) {
            result = mLoadMoreDelegate.onCreateViewHolder(parent);
        } else {
            // A view type that neither delegate returned is rejected with an exception instead of
            // producing a null holder.
            throw new IllegalArgumentException("No delegate found");
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemType = viewHolder.getItemViewType();
        // Each position is bound by the delegate whose type matched in getItemViewType, and the
        // delegates cast the item on that basis.
        if (mChildItemDelegate.getViewType() == itemType) {
            mChildItemDelegate.onBindViewHolder(mItems, position, viewHolder);
        } else if (mLoadMoreDelegate.getViewType() == itemType) {
            mLoadMoreDelegate.onBindViewHolder(mItems, position, viewHolder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Each entry must be claimed by one of the two delegates; the learner delegate is asked
        // first, and an item neither accepts throws.
        if (mChildItemDelegate.isForViewType(mItems, position)) {
            type = mChildItemDelegate.getViewType();
        } else if (mLoadMoreDelegate.isForViewType(mItems, position)) {
            type = mLoadMoreDelegate.getViewType();
        } else {
            throw new IllegalArgumentException("No delegate found");
        }

        return type;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns the footer's current state, which setBottomState keeps up to date.
     */
    public int getLoadState() {
        return mLoadMoreItem.getBottomState();
    }


}
