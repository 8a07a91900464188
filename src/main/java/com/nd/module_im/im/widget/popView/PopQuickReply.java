/*
 * Fills a caller-supplied ListView with quick replies and reports a tapped one to a listener.
 * setListView must come before show, because show reads the list field without a null check. show
 * rebuilds mShown from either the caller's array or the stored replies, and it seeds the store
 * from a resource array when the store is empty. The click handler and the adapter both read the
 * same mShown list, so a tap maps to the text currently on screen.
 */
package com.nd.module_im.im.widget.popView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.db.QuickReplyOperator;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复：在聊天页给定的列表里列出回复（当前用户保存的，或调用方给的一组），点一条即选中
 */
public class PopQuickReply {
    private final Context mContext;
    private final long mUid;
    private ListView mListView;
    private onItemSelectListener mListener;
    private String[] mQuickReply;
    private boolean mAllowEdit = true;
    /**
     * Snapshot of the texts on screen, cleared and refilled by each show call.
     */
    private final List<String> mShown = new ArrayList<>();

    public interface onItemSelectListener {
        void onItemSelect(int position, String data);
    }

    public PopQuickReply(Context context, long uid) {
        mContext = context;
        mUid = uid;
    }

    public void setListView(ListView listView) {
        mListView = listView;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check drops clicks whose position lies past the snapshot.
                if (mListener != null && position < mShown.size()) {
                    mListener.onItemSelect(position, mShown.get(position));
                }
            }
        });
    }

    public void setOnItemSelectListener(onItemSelectListener listener) {
        mListener = listener;
    }

    /** 用这组回复代替保存的回复；null 时回到保存的回复 */
    public void setQuickReply(String[] replies) {
        mQuickReply = replies;
    }

    /** 是否可编辑回复（用调用方给的一组回复时不可编辑） */
    public void setAllowEdit(boolean allowEdit) {
        mAllowEdit = allowEdit;
    }

    public boolean isAllowEdit() {
        return mAllowEdit;
    }

    /** 在列表里列出回复，列表的高度为 height（不大于 0 时不改） */
    public void show(View anchor, int height) {
        // Clearing first keeps replies from an earlier show from piling up in the list.
        mShown.clear();
        if (mQuickReply != null) {
            for (String reply : mQuickReply) {
                mShown.add(reply);
            }
        } else {
            // 内置回复随当前语言；还没有保存的回复时先存入内置回复
            QuickReplyList saved = QuickReplyOperator.getInstance().synDefaultReplyLanguage();
            // Only an empty, non-null list triggers seeding. A null list leaves the view with no
            // rows.
            if (saved != null && saved.isEmpty()) {
                saved = saveDefaultReplies();
            }
            // After seeding, saved is the list re-read by getReply, so the inserted replies appear
            // in this same call.
            if (saved != null) {
                for (QuickReply reply : saved) {
                    mShown.add(reply.getText());
                }
            }
        }
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mShown.size();
            }

            @Override
            public Object getItem(int position) {
                return mShown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row only when it is already a QuickReplayItemView; otherwise
                // it builds a new one.
                QuickReplayItemView item = convertView instanceof QuickReplayItemView
                        ? (QuickReplayItemView) convertView : new QuickReplayItemView(mContext);
                item.setData(mShown.get(position), QuickReplayItemView.ITEM_STATE.POP_STATE);
                return item;
            }
        });
        // A height of 0 or less, or a list without layout params, keeps the current height.
        if (height > 0 && mListView.getLayoutParams() != null) {
            mListView.getLayoutParams().height = height;
            mListView.requestLayout();
        }
        mListView.setVisibility(View.VISIBLE);
    }

    /** 存入内置回复：顺序与 resId 为其在默认数组中的下标 */
    private QuickReplyList saveDefaultReplies() {
        String[] defaults = mContext.getResources().getStringArray(R.array.im_chat_default_quick_reply);
        for (int i = 0; i < defaults.length; i++) {
            QuickReply reply = new QuickReply();
            reply.setText(defaults[i]);
            reply.setOrder(i);
            reply.setResId(i);
            QuickReplyOperator.getInstance().insertReply(reply);
        }
        return QuickReplyOperator.getInstance().getReply();
    }

    public boolean isShow() {
        return mListView != null && mListView.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
    }
}
