/*
 * Shows recent conversations in a RecyclerView backed by a SortedList whose callback is tied to
 * this adapter. Changes made through getList() are passed on as item notifications, with no need
 * to call notifyDataSetChanged. Order comes from IRecentConversation.compareTo, and both identity
 * and content checks use equals. Rows are bound with setSearchData when mIsSearchStates is true,
 * otherwise with setData.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.SafeSortedList;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.RecentContactItemView;

/**
 * RecentContact 适配器
 */
public class RecentContactAdapter extends RecyclerView.Adapter<RecentContactItemView> {
    private final Context mContext;
    /**
     * Chooses the search-result binding in onBindViewHolder; starts as false.
     */
    private boolean mIsSearchStates = false;
    private SortedList<IRecentConversation> mConversationSortedList;

    public RecentContactAdapter(Context context) {
        mContext = context;
        // The callback is built with this adapter, so each insert, remove, move or change in the
        // sorted list is reported to the RecyclerView as it happens.
        mConversationSortedList = new SafeSortedList<>(IRecentConversation.class, getSortedListAdapterCallback());
    }

    @NonNull
    private SortedListAdapterCallback<IRecentConversation> getSortedListAdapterCallback() {
        return new SortedListAdapterCallback<IRecentConversation>(this) {
            @Override
            public int compare(IRecentConversation o1, IRecentConversation o2) {
                // Sort order is entirely the conversations' own compareTo.
                return o1.compareTo(o2);
            }

            @Override
            public boolean areContentsTheSame(IRecentConversation oldItem, IRecentConversation newItem) {
                // Content equality is plain equals, so an item matched as the same is always
                // reported as unchanged.
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(IRecentConversation item1, IRecentConversation item2) {
                // An incoming conversation counts as already present only when it equals an
                // existing entry.
                return item1.equals(item2);
            }

        };
    }

    /**
     * Callers add, remove or update conversations through this list; the adapter keeps no other
     * copy.
     */
    public SortedList<IRecentConversation> getList() {
        return mConversationSortedList;
    }

    @Override
    public RecentContactItemView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_chat_listitem_recentcontact, viewGroup, false);
        return new RecentContactItemView(view);
    }

    @Override
    public void onBindViewHolder(RecentContactItemView recentContactItemView, int position) {
        IRecentConversation sdpMessage = mConversationSortedList.get(position);
        if (mIsSearchStates) {
            recentContactItemView.setSearchData(sdpMessage);
        }else {
            recentContactItemView.setData(sdpMessage);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The null guard yields an empty list; the constructor always assigns the sorted list.
        return mConversationSortedList == null ? 0 : mConversationSortedList.size();
    }

}
