/*
 * Vertical LinearLayout that rebuilds its children around the current index. rebuildItems lays out
 * the current row plus VISIBLE_SIDE neighbours each way, fills past the ends with empty rows, and
 * fades every row but the current one. A DataSetObserver registered on the adapter reruns that
 * rebuild whenever the adapter's data changes. onTouchEvent turns vertical drags into whole-row
 * steps through setCurrentItem, which clamps the index, tells changing listeners and rebuilds. A
 * touch released without dragging is reported to clicking listeners as the row under the finger.
 */
package com.nd.module_birthdaywishes.view.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel: shows the current item in the middle with VISIBLE_SIDE items on each side.
 * Dragging moves the current item one row per row height dragged; scrolling listeners hear the
 * start and the end of a drag, changing listeners every change of the current item.
 */
public class WheelView extends LinearLayout {

    /**
     * Rows shown on each side of the current item, giving up to 2 * 2 + 1 = 5 rows.
     */
    private static final int VISIBLE_SIDE = 2;
    /**
     * Fallback row height in pixels, used before the rows are laid out.
     */
    private static final int DEFAULT_ROW_HEIGHT = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();
    private float lastY;
    private float downY;
    /**
     * True from the first move past the touch slop until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean scrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the current adapter
     * triggers rebuilds.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes are clamped to the first or last item.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored and no listener hears it.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // For example, with 10 items, index 12 becomes 9 and index -3 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        // Listeners hear only real changes, with the old and new index; the rebuild runs either
        // way.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        rebuildItems();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Re-clamps in case the adapter shrank; with zero items this gives max(0, -1) = 0, and
        // every row built is an empty one.
        currentItem = Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1));
        // For example, current 0 builds indexes -2 to 2, so the first two rows are empty
        // placeholders and the current item stays in the middle row.
        for (int i = currentItem - VISIBLE_SIDE; i <= currentItem + VISIBLE_SIDE; i++) {
            View item = (i >= 0 && i < viewAdapter.getItemsCount())
                    ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            if (item != null) {
                // The current row is fully opaque and its neighbours are at 40%.
                item.setAlpha(i == currentItem ? 1f : 0.4f);
                addView(item);
            }
        }
    }

    private int rowHeight() {
        // Uses the middle child, which is the current item once all five rows are present; a
        // height of 0 before layout falls back to DEFAULT_ROW_HEIGHT.
        View middle = getChildCount() > 0 ? getChildAt(getChildCount() / 2) : null;
        int h = middle == null ? 0 : middle.getHeight();
        return h > 0 ? h : DEFAULT_ROW_HEIGHT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or without an adapter, so the view consumes every touch
        // and its parents never receive them.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!scrolling) {
                    // Movement under the touch slop is not yet a drag, so a small jitter during a
                    // tap never moves the wheel.
                    if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        break;
                    }
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Counts the whole rows dragged, truncated toward zero. Dragging up 100 pixels
                // with 40-pixel rows gives 2 and moves two items forward, and the 20-pixel
                // remainder carries into the next move.
                int rows = (int) ((lastY - event.getY()) / rowHeight());
                if (rows != 0) {
                    lastY -= rows * rowHeight();
                    setCurrentItem(currentItem + rows);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release after a drag only ends the scroll; only an ACTION_UP without a drag
                // counts as a click, and CANCEL never does.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Counts rows from the middle of the view, rounded: in a 200-pixel wheel with
                    // 40-pixel rows, a release at y 180 gives round(80 / 40) = 2, which is two
                    // past the current item.
                    int offset = Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                    int clicked = currentItem + offset;
                    // Taps on the empty rows past either end are ignored.
                    if (clicked >= 0 && clicked < viewAdapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, clicked);
                        }
                    }
                }
                break;
        }
        return true;
    }
}
