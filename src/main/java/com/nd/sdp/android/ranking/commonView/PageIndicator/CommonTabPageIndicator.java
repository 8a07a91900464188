/*
 * Builds a row of TextView tabs from the pager's adapter in notifyDataSetChanged. setViewPager
 * registers a listener that moves the selection on onPageSelected and passes all three page
 * callbacks to one optional outside listener, then builds the tabs. A SparseBooleanArray of dot
 * flags, keyed by tab index, decides whether showTitle adds the dot. setDotMap replaces that array
 * and setTabViewDot changes one entry, and both refresh the affected titles.
 */
package com.nd.sdp.android.ranking.commonView.PageIndicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of its ViewPager (the adapter's page titles), the current one
 * selected; a tap selects its page. A tab may carry a red dot (a "●" after its title).
 */
public class CommonTabPageIndicator extends HorizontalScrollView {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private SparseBooleanArray mDotMap = new SparseBooleanArray();

    public CommonTabPageIndicator(Context context) {
        this(context, null);
    }

    public CommonTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        // The row wraps its content in width, so many tabs can grow past the view and be scrolled.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // Only onPageSelected moves the selection; scroll callbacks are just passed on.
        view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Builds the tabs right away from the pager's current adapter and page.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        // With no pager or no adapter the count is 0 and the row stays empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // The padding is 24 raw pixels on each side, not dp.
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only moves the pager; the tab colours change when onPageSelected comes
                    // back.
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // Called after addView, because showTitle finds the tab by its child index.
            showTitle(i);
        }
        if (count > 0) {
            // Marks the pager's current page; this setCurrentItem only restyles tabs and never
            // moves the pager.
            setCurrentItem(mViewPager.getCurrentItem());
        }
    }

    /**
     * For item 2 of 4 tabs, tab 2 turns black and selected and the rest gray; an index outside the
     * row leaves every tab gray.
     */
    public void setCurrentItem(int item) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? Color.BLACK : Color.GRAY);
        }
    }

    public void setDotMap(SparseBooleanArray map) {
        // The array is kept by reference, so the caller's later edits to it show at the next title
        // refresh.
        mDotMap = map;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            showTitle(i);
        }
    }

    public void setTabViewDot(int index, boolean show) {
        // The flag is stored even for an index that has no tab yet, and it applies when
        // notifyDataSetChanged rebuilds the row.
        mDotMap.put(index, show);
        if (index < mTabLayout.getChildCount()) {
            showTitle(index);
        }
    }

    private void showTitle(int index) {
        // A missing key in the dot map reads as false, and a null page title becomes an empty
        // string.
        CharSequence title = mViewPager.getAdapter().getPageTitle(index);
        String text = title == null ? "" : title.toString();
        ((TextView) mTabLayout.getChildAt(index)).setText(mDotMap.get(index) ? text + " ●" : text);
    }
}
