/*
 * Lists history-message search results, and each row renders one message with the current search
 * key. setData either appends a further page of results or, on refresh, replaces them. Every row
 * view created is remembered, so onDestroy can release each one and drop the context, results and
 * key.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.im.widget.ChatHistoryMsgSearchItemView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 历史消息搜索结果列表适配器
 */
public class ChatHistoryMsgSearchAdapter extends BaseAdapter {

    private String mKey;
    private List<ISDPMessage> mSearchResults;
    /**
     * Every item view built by getView, kept so that onDestroy can call onDestroy on each of them.
     */
    private List<ChatHistoryMsgSearchItemView> mViews;
    private Context mContext;

    public ChatHistoryMsgSearchAdapter(Context context) {
        mContext = context;
    }

    /**
     * The key is replaced on every call, so all rows, earlier pages included, render with the
     * newest key. Two calls of 20 results each with isRefresh false give getCount 40.
     */
    public void setData(@NonNull List<ISDPMessage> searchResults, @NonNull String key, boolean isRefresh) {
        mKey = key;
        if (mSearchResults == null) {
            mSearchResults = new ArrayList<>();
        }
        if (isRefresh) {
            // Passing false avoids a second notifyDataSetChanged, since one follows the addAll
            // below anyway.
            clearData(false);
        }
        mSearchResults.addAll(searchResults);
        notifyDataSetChanged();
    }

    public void clearData(boolean isNeedRefresh) {
        if (mSearchResults != null) {
            mSearchResults.clear();
        }
        if (isNeedRefresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mSearchResults == null ? 0 : mSearchResults.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..getCount()-1 yield null instead of an IndexOutOfBoundsException.
        return position >= 0 && position < getCount() ? mSearchResults.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatHistoryMsgSearchItemView itemView = (ChatHistoryMsgSearchItemView) convertView;
        if (itemView == null) {
            itemView = new ChatHistoryMsgSearchItemView(mContext);
            // Created lazily on the first new row view; recycled convertViews are already in the
            // list and are not added again.
            if (mViews == null) {
                mViews = new ArrayList<>();
            }
            mViews.add(itemView);
        }
        itemView.setData(mSearchResults.get(position), mKey);
        return itemView;
    }

    /**
     * After this, mSearchResults is null and getCount returns 0 until setData creates a new list;
     * the tracked views are destroyed and forgotten.
     */
    public void onDestroy() {
        mContext = null;
        if (mSearchResults != null) {
            mSearchResults.clear();
            mSearchResults = null;
        }
        if (mViews != null) {
            for (ChatHistoryMsgSearchItemView itemView : mViews) {
                itemView.onDestroy();
            }
            mViews.clear();
        }
        mKey = null;
    }
}
