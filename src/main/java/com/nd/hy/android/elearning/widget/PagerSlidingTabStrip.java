/*
 * Draws one TextView tab per page of a ViewPager's adapter, in a horizontal LinearLayout inside
 * this scroll view. setViewPager registers a page listener that recolors the tabs when a page is
 * selected and forwards all three callbacks to the listener given to setOnPageChangeListener.
 * Tapping a tab sets the pager's current item. notifyDataSetChanged rebuilds every tab from the
 * adapter, so it has to be called again whenever the page count or titles change.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a ViewPager's pages, by their page titles, in a row that scrolls sideways; a tab
 * tapped shows its page, the page shown marks its tab. With shouldExpand the tabs share the width.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.rgb(0x38, 0xad, 0xff);
    private static final int COLOR_NORMAL = Color.DKGRAY;

    /**
     * Holds nothing but the tabs, so markSelected can cast every child to TextView.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private boolean mShouldExpand = false;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // which the weighted tabs of shouldExpand need.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // The tabs are built from the adapter, so a pager without one is refused.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The tab colors are updated before the delegate is told of the new page.
                markSelected(position);
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Builds the tabs at once for the pager's current pages.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The forwarding listener reads this field on each callback, so it can be set before or
        // after setViewPager.
        mDelegatePageListener = listener;
    }

    /** Makes the tabs again from the pager's pages. */
    public void notifyDataSetChanged() {
        // Clearing first keeps repeated calls from stacking duplicate tabs; with no pager the
        // strip is left empty.
        mTabsContainer.removeAllViews();
        if (mPager == null) {
            return;
        }
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index, for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 12 density-independent pixels turned into pixels; at density 2.0 that is 24 pixels
            // on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, tabLayoutParams());
        }
        // Colors the page shown right now; later page changes are colored by the listener.
        markSelected(mPager.getCurrentItem());
    }

    public boolean getShouldExpand() {
        return mShouldExpand;
    }

    public void setShouldExpand(boolean shouldExpand) {
        // The tabs already built get the new layout params; tabs built later take them from
        // tabLayoutParams.
        mShouldExpand = shouldExpand;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Width 0 with weight 1 splits the row equally; for example, 3 tabs in 900 pixels get 300
        // each. Wrap content lets the row grow wider than the strip and scroll.
        return mShouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * A position outside the tabs leaves every tab in the normal color.
     */
    private void markSelected(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
