/*
 * Holds the Q&A rows as one flat list: group entries, question entries, and a single trailing
 * load-more entry. Type lookup, holder creation and binding are each routed to one of three
 * delegates by view type id. getItemViewType decides a row's type, RecyclerView passes that id to
 * onCreateViewHolder, and onBindViewHolder dispatches on the holder's stored type. setData
 * replaces the list without any change notification, and setBottomState refreshes only the last
 * row.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.view.qa.model.LoadMoreItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程互动(二级列表)
 */
public class CourseQaRvAdapter extends RecyclerView.Adapter {
    /**
     * The three ids only need to be distinct, since they are compared with the value that
     * getItemViewType returns.
     */
    protected final int TYPE_GROUP_ITEM = 1;
    protected final int TYPE_CHILD_ITEM = 2;
    protected final int TYPE_LOAD_MORE = 3;
    protected Context mContext;
    protected List<Serializable> mItems = new ArrayList<>();
    /**
     * One instance is reused by every setData call, so the bottom state survives when the data is
     * replaced.
     */
    protected LoadMoreItem mLoadMoreItem;
    private CourseQaOnClickListener mClickListener;

    GroupItemDelegate mGroupItemDelegate;
    ChildItemDelegate mChildItemDelegate;
    LoadMoreDelegate mLoadMoreDelegate;

    public CourseQaRvAdapter(Context context, CourseQaOnClickListener clickListener) {
        this.mContext = context;
        this.mClickListener = clickListener;
        mLoadMoreItem = new LoadMoreItem();
        mGroupItemDelegate = new GroupItemDelegate(TYPE_GROUP_ITEM, context, clickListener);
        mChildItemDelegate = new ChildItemDelegate(TYPE_CHILD_ITEM, context, clickListener);
        mLoadMoreDelegate = new LoadMoreDelegate(TYPE_LOAD_MORE, context, clickListener);
    }

    private void setClickListener(CourseQaOnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Notifies only on a real change and redraws the last row, which is the load-more item once
     * setData has run.
     */
    public void setBottomState(final int state) {
        if (mLoadMoreItem.getBottomState() != state) {
            mLoadMoreItem.setBottomState(state);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Copies into a new list so later edits to the caller's list don't leak in. For example, 5
     * items give a count of 6 with the load-more item at index 5. Nothing is redrawn until the
     * caller notifies the adapter.
     */
    public void setData(List<Serializable> items) {
        mItems = new ArrayList<>();
        mItems.addAll(items);
        mItems.add(mLoadMoreItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder mHolder;
        // Ids are matched against each delegate in turn; an id no delegate owns throws.
        if (mGroupItemDelegate.getViewType() == viewType) {
            mHolder = mGroupItemDelegate.onCreateViewHolder(parent);
        } else if (mChildItemDelegate.getViewType() == viewType) {
            mHolder = mChildItemDelegate.onCreateViewHolder(parent);
        } else if (mLoadMoreDelegate.getViewType() == viewType) {
            mHolder = mLoadMoreDelegate.onCreateViewHolder(parent);
        } else {
            throw new IllegalArgumentException("No delegate found");
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Uses the type stored on the holder rather than recomputing it from position; a type that
        // no delegate owns is left unbound.
        int viewType = holder.getItemViewType();
        if (mGroupItemDelegate.getViewType() == viewType) {
            mGroupItemDelegate.onBindViewHolder(mItems, position, holder);
        } else if (mChildItemDelegate.getViewType() == viewType) {
            mChildItemDelegate.onBindViewHolder(mItems, position, holder);
        } else if (mLoadMoreDelegate.getViewType() == viewType) {
            mLoadMoreDelegate.onBindViewHolder(mItems, position, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The first delegate whose isForViewType matches wins, so the order group, child,
        // load-more decides ties. An element that matches none throws.
        if (mGroupItemDelegate.isForViewType(mItems, position)) {
            viewType = mGroupItemDelegate.getViewType();
        } else if (mChildItemDelegate.isForViewType(mItems, position)) {
            viewType = mChildItemDelegate.getViewType();
        } else if (mLoadMoreDelegate.isForViewType(mItems, position)) {
            viewType = mLoadMoreDelegate.getViewType();
        } else {
            throw new IllegalArgumentException("No delegate found");
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getLoadState() {
        return mLoadMoreItem.getBottomState();
    }

    /**
     * A single listener, shared by all delegates, carries both group-header clicks and question
     * clicks.
     */
    public interface CourseQaOnClickListener extends OnRecyclerViewItemClickListener<EleQAQuestionFromCloud> {
        void onGroupClick();

        void onChildClick(EleQAQuestionFromCloud question);
    }
}
