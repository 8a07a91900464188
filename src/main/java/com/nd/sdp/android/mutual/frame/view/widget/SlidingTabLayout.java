/*
 * Hosts a TabStrip, a LinearLayout that is the scroll view's one child, and fills it with one tab
 * per adapter page when setViewPager is called. As the pager scrolls, an internal listener writes
 * the page position and fraction into the strip. The strip uses them to draw the indicator part
 * way between two tabs, and the scroll view scrolls to keep that point centred. Page events are
 * then passed on to one optional outside listener. Tabs are built only in setViewPager, so
 * setCustomTabView must come before it, while the even or scrolling mode can be switched later
 * with setDistributeEvenlyRuntime.
 */
package com.nd.sdp.android.mutual.frame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The mutual study page's channel tabs: one tab per page of a ViewPager (from a custom tab layout
 * and its title view), an indicator under the selected one following the pager; the tabs either
 * share the width evenly or scroll.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only direct child, since a HorizontalScrollView holds one; it owns the tab views and the
     * indicator state.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private final InternalViewPagerListener mInternalPageListener = new InternalViewPagerListener();
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    /**
     * True by default, so tabs get zero width and weight 1 until the runtime switch turns this
     * off.
     */
    private boolean mDistributeEvenly = true;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the view's width, so weighted zero-width
        // tabs have space to share even when their titles are narrow.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Each tab is inflated from this layout, its title set into the text view of that id. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int color) {
        mTabStrip.mIndicatorPaint.setColor(color);
        mTabStrip.invalidate();
    }

    public void setCustomIndicatorHeight(int height) {
        // Taken in pixels, not dp; it replaces the 2dp default set in the TabStrip constructor.
        mTabStrip.mIndicatorHeight = height;
        mTabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one outside listener is kept, and a new call replaces it; it is called after the
        // strip has updated.
        mViewPagerPageChangeListener = listener;
    }

    public boolean isDistributeEvenly() {
        return mDistributeEvenly;
    }

    /** Switches between tabs sharing the width and scrolling tabs, for the tabs shown now. */
    public void setDistributeEvenlyRuntime(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Each child gets a fresh LayoutParams from tabParams, because one params object
            // cannot be shared between views.
            mTabStrip.getChildAt(i).setLayoutParams(tabParams());
        }
        mTabStrip.requestLayout();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs and the old pager's listener are removed first, so the previous pager no longer
        // moves this indicator; passing null leaves an empty strip.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mInternalPageListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mInternalPageListener);
            populateTabStrip();
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        // Evenly: 4 tabs on a 400px strip get 100px each; otherwise each tab wraps its title and
        // the row may grow wider than the view and scroll.
        return mDistributeEvenly
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter no tabs are built, and nothing here watches the adapter, so setViewPager
        // has to be called again once one is set.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            // A zero layout id means no custom tab was set, and a plain TextView becomes the tab;
            // with a custom layout, the text view id must exist in it, or setText fails.
            if (mTabViewLayoutId != 0) {
                // Inflated against the strip but not attached, so the layout's params are parsed
                // and the tab is added below with tabParams.
                tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                title = (TextView) tab.findViewById(mTabViewTextViewId);
            } else {
                title = new TextView(getContext());
                tab = title;
            }
            title.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only moves the pager; the selected state and the indicator follow
                    // through this class's page listener.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, tabParams());
            // Sets the first selected state here, since onPageSelected is not called for the page
            // already showing.
            tab.setSelected(i == mViewPager.getCurrentItem());
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position is the left page of the pair on screen, and the offset runs from 0 to 1
            // toward the next page; onDraw reads both.
            mTabStrip.mSelectedPosition = position;
            mTabStrip.mSelectionOffset = positionOffset;
            mTabStrip.invalidate();
            View tab = mTabStrip.getChildAt(position);
            if (tab != null) {
                // Centres the indicator's moving point: left 300, width 100, offset 0.5, view
                // width 400 gives 300+50-200+50 = 200, and HorizontalScrollView clamps that to its
                // scroll range.
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 2 + tab.getWidth() / 2, 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection changes only here, when the pager settles on a page, not during scrolling.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /** The tabs' row, drawing the indicator under the selected tab (between two while scrolling). */
    private static class TabStrip extends LinearLayout {
        /**
         * These fields are written by the outer class and read in onDraw.
         */
        final Paint mIndicatorPaint = new Paint();
        int mIndicatorHeight;
        int mSelectedPosition;
        float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; clearing willNotDraw makes the indicator
            // drawing run.
            setWillNotDraw(false);
            // Default 2dp in pixels: at density 3 that is 6px.
            mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(mSelectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            // Slides both edges toward the next tab: left 0, right 100, next 100 to 250, offset
            // 0.4 gives left 40 and right 160.
            if (mSelectionOffset > 0f && next != null) {
                left += mSelectionOffset * (next.getLeft() - left);
                right += mSelectionOffset * (next.getRight() - right);
            }
            // A bar along the strip's bottom edge, mIndicatorHeight pixels tall.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
