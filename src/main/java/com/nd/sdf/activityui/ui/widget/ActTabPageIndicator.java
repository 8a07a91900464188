/*
 * Tab row for a ViewPager built from plain TextViews. setViewPager listens to the pager, and
 * buildTabs makes one equally weighted tab per page title, capped at mMaxTabNum. Tabs are rebuilt
 * from the adapter only on setViewPager or setMaxTabNum. onPageSelected marks and colours the tab
 * at the selected position, so a page past the cap leaves every tab unselected.
 */
package com.nd.sdf.activityui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page title (up to the max tab number); a click on a tab
 * shows its page and the current page's tab is highlighted.
 */
public class ActTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#FF1E88E5");
    private static final int COLOR_NORMAL = Color.parseColor("#FF757575");

    private ViewPager mViewPager;
    private int mMaxTabNum = Integer.MAX_VALUE;

    public ActTabPageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ActTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        buildTabs();
    }

    /** The most tabs shown; pages beyond it get no tab. */
    public void setMaxTabNum(int maxTabNum) {
        mMaxTabNum = maxTabNum;
        // Before setViewPager this only clears the row, because buildTabs finds no pager.
        buildTabs();
    }

    private void buildTabs() {
        removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Example: 5 pages with a cap of 3 give tabs for pages 0 to 2 only.
        int count = Math.min(adapter.getCount(), mMaxTabNum);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Padding is 16 raw pixels, not scaled by screen density.
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Marks the pager's current page straight after building, without waiting for a page
        // change.
        onPageSelected(mViewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            ((TextView) tab).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
