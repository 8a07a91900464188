/*
 * Horizontally scrolling tab row for a ViewPager. Its only child is a SlidingTabStrip holding one
 * bold, equally weighted TextView per page title. setViewPager moves the internal listener from
 * the old pager to the new one and refills the strip. While the pager moves,
 * InternalViewPagerListener passes the position and fraction to the strip for its indicator and
 * scrolls this view so the tab follows. It also forwards every event to the listener given to
 * setOnPageChangeListener. Colours live in the strip; this class only passes them on.
 */
package com.nd.sdp.android.common.res.widget.slidingTab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, over a SlidingTabStrip that draws the indicator
 * under the selected tab and follows the pager while it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Colours of the indicator and divider for each tab position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * Padding is in dp, converted to pixels with the display density in populateTabStrip; text
     * size is in sp.
     */
    private static final int TAB_PADDING_DP = 12;
    private static final int TAB_TEXT_SIZE_SP = 14;

    private final SlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * A single listener instance for the layout's lifetime, so the same object can be removed from
     * an old pager.
     */
    private final InternalViewPagerListener mInternalPageListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least this view's width, so the weighted tabs
        // span the row when their content is narrow.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context, attrs);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int color) {
        mTabStrip.setSelectedIndicatorColor(color);
    }

    public void setDividerColors(int color) {
        mTabStrip.setDividerColor(color);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so passing null leaves an empty strip with no pager listened
        // to.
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

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Example: at density 2.0, 12 dp gives 24 pixels of padding on every side.
        int padding = (int) (TAB_PADDING_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // Marks the current page's tab when the strip is built, before any page change is
            // reported.
            tab.setSelected(i == mViewPager.getCurrentItem());
        }
    }

    /**
     * Scrolls so the tab's left edge plus the offset sits at this view's left edge;
     * HorizontalScrollView clamps the value to its scroll range, and getLeft is 0 before the first
     * layout.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Latest state reported by the pager; it starts at 0, which is SCROLL_STATE_IDLE.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Skips positions with no tab, for example when the strip is empty because the adapter
            // was null.
            if (position < 0 || position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.setScrollPosition(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // Example: positionOffset 0.5 on a tab 200 pixels wide scrolls 100 pixels past that
            // tab's left edge, so the row moves with the swipe.
            scrollToTab(position, selectedTitle == null ? 0 : (int) (positionOffset * selectedTitle.getWidth()));
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The indicator and scroll jump only when idle; during a drag or settle onPageScrolled
            // is already moving them.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }
            // Selected state follows the page on every call, whatever the scroll state.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }
}
