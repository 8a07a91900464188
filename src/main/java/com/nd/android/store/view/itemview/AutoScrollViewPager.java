/*
 * A ViewPager that moves forward one page per interval while attached to a window, wrapping from
 * the last page to the first. schedule cancels any pending step before posting the next one, so at
 * most one step is queued. Attaching to a window restarts the steps and detaching cancels them.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 按间隔自动翻到下一页（末页后回到首页）的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {
    private long mInterval;
    private final Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // For example, with 3 pages and page 2 showing, (2 + 1) % 3 gives 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Reschedules even when there are fewer than two pages, so paging resumes if the
            // adapter grows.
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 自动翻页的间隔（毫秒）
     */
    public void setInterval(long interval) {
        mInterval = interval;
        schedule();
    }

    private void schedule() {
        removeCallbacks(mScroll);
        // A zero or negative interval stops auto paging.
        if (mInterval > 0 && isAttachedToWindow()) {
            postDelayed(mScroll, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScroll);
        super.onDetachedFromWindow();
    }
}
