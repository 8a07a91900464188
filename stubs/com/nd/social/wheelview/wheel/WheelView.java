/*
 * Stand-in for the wheel picker library (com.nd.social.wheelview), which no registry serves: a
 * plain wheel that shows its adapter's items around the current one and moves by a step on a
 * tap above or below the middle, telling its changing and scrolling listeners.
 */
package com.nd.social.wheelview.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.social.wheelview.wheel.adapter.WheelViewAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;
import com.nd.social.wheelview.wheel.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to mVisibleItems rows centred on the current item, built from the adapter's views. The
 * rows are rebuilt when the adapter, the current item, the visible count or the row height
 * changes. Indices outside the adapter's range are left out rather than wrapped, even when the
 * wheel is cyclic, and rows other than the current one are dimmed. Changing listeners hear only
 * setCurrentItem moves that change the index; setViewAdapter resets the index to 0 silently.
 * Releasing a touch fires scroll start, steps one item, then fires scroll finish.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private int mItemSize;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        if (mCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
    }

    /** Moves to the item; this plain wheel does not animate the move. */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /** The height of one row, in pixels (0: the rows' own height). */
    public void setWheelItemSize(int size) {
        mItemSize = size;
        rebuild();
    }

    public void removeAllListener() {
        mChangingListeners.clear();
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int half = mVisibleItems / 2;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View item = i >= 0 && i < mAdapter.getItemsCount() ? mAdapter.getItem(i, null, this) : null;
            if (item != null) {
                item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
                if (mItemSize > 0) {
                    item.setMinimumHeight(mItemSize);
                }
                addView(item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
            setCurrentItem(mCurrentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
