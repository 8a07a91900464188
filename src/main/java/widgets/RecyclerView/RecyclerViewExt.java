/*
 * Extends RecyclerView with a scroll listener, added at construction, that calls one of two
 * optional callbacks when scrolling reaches the end or the start of the list.
 */
package widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView，滚动到第一项/最后一项可见时通知监听者（用于加载上一页/下一页）
 */
public class RecyclerViewExt extends RecyclerView {

    /**
     * Called while scrolling toward later items with the adapter's last item on screen.
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnFirstItemVisibleListener {
        void onFirstItemVisible();
    }

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private OnFirstItemVisibleListener mOnFirstItemVisibleListener;

    public RecyclerViewExt(Context context) {
        this(context, null);
    }

    public RecyclerViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added once per view; the one-argument constructor delegates here, so both constructors
        // get it.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Needs a LinearLayoutManager (or a subclass) and an adapter; otherwise scroll
                // events are ignored.
                if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                // dy > 0 moves toward later items; with 20 items, a last visible position of 19
                // meets 19 >= 20 - 1 and fires. It fires on each such scroll event, not once.
                if (dy > 0 && mOnLastItemVisibleListener != null
                        && manager.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
                // dy < 0 moves toward earlier items; this fires when position 0 is the first
                // visible.
                if (dy < 0 && mOnFirstItemVisibleListener != null && manager.findFirstVisibleItemPosition() == 0) {
                    mOnFirstItemVisibleListener.onFirstItemVisible();
                }
            }
        });
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnFirstItemVisibleListener(OnFirstItemVisibleListener listener) {
        mOnFirstItemVisibleListener = listener;
    }
}
