/*
 * Shows forum sections in a ListView built in code, loading them one page at a time through a
 * ForumBaseTask and keeping them in the adapter's in-memory list. onCreateView requests the first
 * page, scrolling to the last row requests the next one, and refresh() starts over from page 0.
 * Only one task runs at a time: load sets mTask, and onCompleted or onDestroyView clears it, so a
 * load asked for in between is dropped, not queued. onSuccess replaces or extends the rows by
 * mode, advances mPage and decides whether the list has ended; onCompleted then shows the empty
 * text if no rows remain.
 */
package com.nd.forum.fragment.forum;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.forum.task.ForumBaseTask;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块列表的Fragment：子类给出一页版块的请求（onExecute，页码为mPage），这里负责加载、翻页与显示
 */
public abstract class BaseForumListFragment extends Fragment implements ForumBaseTask.ForumTaskProgressListener {
    /**
     * A page with fewer items than this ends paging; it equals the page size that both subclasses
     * pass in onExecute.
     */
    private static final int PAGE_SIZE = 20;

    /** 下一次请求的页码（从0开始） */
    protected int mPage;
    /**
     * Created in onCreateView and null before it; protected, so subclasses can call
     * addOneCommunity and removeCommunity on it.
     */
    protected ForumListAdapter mAdapter;
    private ListView mListView;
    private TextView mEmptyView;
    /**
     * The running load, or null; while it is set, load() does nothing.
     */
    private ForumBaseTask mTask;
    /**
     * Set by onSuccess when the last page has arrived; it stops the scroll listener from loading
     * more, and only a LOAD_INIT or LOAD_REFRESH clears it.
     */
    private boolean mIsEnd;

    /** 日志中说明这是哪个列表 */
    protected abstract String fragmentInfo();

    /** 没有数据时的提示 */
    protected abstract int getNodataStringResource();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mEmptyView = new TextView(context);
        // The int is read as a string resource id.
        mEmptyView.setText(getNodataStringResource());
        // Hidden until onCompleted finds the adapter empty.
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView);
        mListView = new ListView(context);
        mAdapter = new ForumListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last row is on screen, e.g. 20 rows with first visible 14 and 6
                // visible gives 14 + 6 >= 20; totalItemCount > 0 keeps an empty list from loading
                // more. onScroll fires repeatedly, and the mTask check in load absorbs the extra
                // calls.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mIsEnd) {
                    load(ForumBaseTask.LoadMode.LOAD_MORE);
                }
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // mAdapter must exist before this, since onSuccess writes into it.
        load(ForumBaseTask.LoadMode.LOAD_INIT);
        return root;
    }

    /** 重新加载第一页 */
    public void refresh() {
        // Ignored if a page is still loading, so a refresh during a load has no effect.
        load(ForumBaseTask.LoadMode.LOAD_REFRESH);
    }

    private void load(ForumBaseTask.LoadMode mode) {
        // One task at a time: a second request, refresh included, is dropped.
        if (mTask != null) {
            return;
        }
        // LOAD_INIT and LOAD_REFRESH restart at page 0 and clear the end flag; LOAD_MORE keeps
        // mPage, which onSuccess already advanced past the last loaded page.
        if (mode != ForumBaseTask.LoadMode.LOAD_MORE) {
            mPage = 0;
            mIsEnd = false;
        }
        mTask = new ForumBaseTask(getActivity(), this, mode);
        mTask.executeOnTinyHttpPool();
    }

    @Override
    public void onPreExecute(ForumBaseTask.LoadMode mode) {
    }

    @Override
    public void onSuccess(ForumSectionList result, ForumBaseTask.LoadMode mode) {
        // A null result or a null item list counts as an empty page, which also ends paging
        // because 0 < PAGE_SIZE.
        List<ForumSectionInfo> items = result == null || result.getItems() == null
                ? new ArrayList<ForumSectionInfo>() : result.getItems();
        // LOAD_MORE appends to the rows; every other mode replaces them.
        if (mode != ForumBaseTask.LoadMode.LOAD_MORE) {
            mAdapter.mSections.clear();
        }
        mAdapter.mSections.addAll(items);
        mAdapter.notifyDataSetChanged();
        // The next LOAD_MORE asks for the page after the one just shown.
        mPage++;
        // && binds before ||, so the list ends on a short page, or when the rows reach the
        // result's count. Example: count 45 and 40 rows after two full pages is not the end; a
        // third page of 5 is, since 5 < 20.
        mIsEnd = items.size() < PAGE_SIZE || result != null && mAdapter.getCount() >= result.getCount();
    }

    @Override
    public void onFail(DaoException e, ForumBaseTask.LoadMode mode) {
    }

    @Override
    public void onCompleted(boolean isSuccess, ForumBaseTask.LoadMode mode) {
        // Runs after success or failure and re-enables load(); onFail does nothing, so after a
        // failed page mPage stays put and the next scroll retries that page.
        mTask = null;
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Unhooks this fragment from a task still running and clears mTask, so a new view can
        // start loading again.
        if (mTask != null) {
            mTask.removeForumTaskProgressListener();
            mTask = null;
        }
        super.onDestroyView();
    }

    /** 一行版块显示其头像、名称、简介与成员数 */
    public void bindDataToItem(ForumListViewHolder viewHolder, ForumSectionInfo info) {
        CommunityUtils.showAvatar(info.getFid(), info.getImageId(), viewHolder.mAvatarImageView);
        viewHolder.mNameTextView.setText(info.getName());
        viewHolder.mIntroTextView.setText(info.getIntro());
        viewHolder.mMemberTextView.setText(String.valueOf(info.getMemberNum()));
    }

    /** 版块列表的一行 */
    public static class ForumListViewHolder {
        public ImageView mAvatarImageView;
        public TextView mNameTextView;
        public TextView mIntroTextView;
        public TextView mMemberTextView;
        /**
         * Not set by bindDataToItem; getView creates it invisible.
         */
        public ImageView mManagerImageView;
    }

    public class ForumListAdapter extends BaseAdapter {
        /**
         * Backs the adapter; onSuccess in the outer class edits this list directly and then calls
         * notifyDataSetChanged.
         */
        private final List<ForumSectionInfo> mSections = new ArrayList<ForumSectionInfo>();

        /** 加到列表最前（已在列表中的不重复加） */
        public void addOneCommunity(ForumSectionInfo info) {
            // Uses indexOf, so a section whose id is already listed is not added a second time.
            if (indexOf(info) < 0) {
                mSections.add(0, info);
                notifyDataSetChanged();
            }
        }

        public void removeCommunity(ForumSectionInfo info) {
            int index = indexOf(info);
            if (index >= 0) {
                mSections.remove(index);
                notifyDataSetChanged();
            }
        }

        private int indexOf(ForumSectionInfo info) {
            for (int i = 0; i < mSections.size(); i++) {
                // Only equal, non-null ids match, so a section with a null id is never found: it
                // is always added and can't be removed.
                if (mSections.get(i).getId() != null && mSections.get(i).getId().equals(info.getId())) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return mSections.size();
        }

        @Override
        public ForumSectionInfo getItem(int position) {
            return mSections.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, so ids shift when a section is added at the front or
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A new row is built on every call and convertView is never reused.
            LinearLayout row = new LinearLayout(context);
            ForumListViewHolder holder = new ForumListViewHolder();
            holder.mAvatarImageView = new ImageView(context);
            holder.mNameTextView = new TextView(context);
            holder.mIntroTextView = new TextView(context);
            holder.mMemberTextView = new TextView(context);
            holder.mManagerImageView = new ImageView(context);
            holder.mManagerImageView.setVisibility(View.INVISIBLE);
            row.addView(holder.mAvatarImageView);
            row.addView(holder.mNameTextView);
            row.addView(holder.mIntroTextView);
            row.addView(holder.mMemberTextView);
            row.addView(holder.mManagerImageView);
            bindDataToItem(holder, getItem(position));
            return row;
        }
    }
}
