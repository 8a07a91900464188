/*
 * A base adapter for lists loaded by page number: new pages are added to the end or replace the
 * list, and items that a subclass's isDuplicate matches to one already present are skipped. It
 * also holds the page info and a has-more flag set by the caller.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页加载的列表Adapter：追加或替换数据，去掉重复项，记住是否还有更多
 */
public abstract class CommonPageCtrlAdapter<T> extends BaseAdapter {
    protected Context mCtx;
    private final List<T> mList = new ArrayList<T>();
    private CommonPageInfo mPageInfo;
    /**
     * Starts true and changes only through setHasMoreDataFlag; this adapter never infers it from
     * page sizes.
     */
    private boolean mHasMoreData = true;

    public CommonPageCtrlAdapter(Context ctx, CommonPageInfo pageInfo) {
        mCtx = ctx;
        mPageInfo = pageInfo;
    }

    /** 两项是否为同一条数据 */
    protected abstract boolean isDuplicate(T object1, T object2);

    /**
     * Returns the backing list itself; changes made through it are not reported to the view until
     * notifyDataSetChanged is called.
     */
    public List<T> getList() {
        return mList;
    }

    public CommonPageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * @param append true追加在后面（跳过重复项），false替换
     */
    public void updateData(List<T> data, boolean append) {
        // Replacing clears first, so the duplicate check then compares only within the new data.
        if (!append) {
            mList.clear();
        }
        if (data != null) {
            for (T item : data) {
                // The check runs against mList as it grows, so duplicates inside one batch are
                // dropped too, keeping the first one; each item scans the whole list.
                if (!contains(item)) {
                    mList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    private boolean contains(T item) {
        for (T old : mList) {
            if (isDuplicate(old, item)) {
                return true;
            }
        }
        return false;
    }

    public void clearData() {
        mList.clear();
        // Also resets the page info, so the next nextPage call returns 1 again.
        mPageInfo.reset();
        notifyDataSetChanged();
    }

    public void setHasMoreDataFlag(boolean hasMore) {
        mHasMoreData = hasMore;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /** Whether the list's load-more line stays (more pages to come). */
    public boolean isShowLoadMoreView() {
        // Returns the same flag as hasMoreData.
        return mHasMoreData;
    }
}
