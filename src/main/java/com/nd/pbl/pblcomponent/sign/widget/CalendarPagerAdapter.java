/*
 * Feeds a ViewPager with exactly three month pages, each a grid of 42 day cells built once and
 * kept. updateMonth sets which year and month a page shows, and update refills its cells from the
 * shared properties: the month's data from the month cache, today's date for each day's type.
 * Cells are laid out seven to a row starting on Monday; cells before the first or after the last
 * day of the month become blank, disabled days of another month. showSignAnim and getItemView then
 * find a cell by its day number on a page.
 */
package com.nd.pbl.pblcomponent.sign.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;

import java.util.Calendar;

/**
 * The calendar's three month pages (before, shown, after): each a grid of six weeks of days,
 * the weeks starting on Monday, the days filled from the month's cached sign-in data.
 */
public class CalendarPagerAdapter extends PagerAdapter {

    /**
     * The position of a page indexes years, months and pages alike, so it must stay between 0 and
     * 2.
     */
    private static final int PAGES = 3;

    private final CalendarProperties properties;
    private final int[] years = new int[PAGES];
    private final int[] months = new int[PAGES];
    /**
     * Grids are kept here after the first build, so destroyItem only takes a grid out of the
     * container and instantiateItem puts the same one back.
     */
    private final GridLayout[] pages = new GridLayout[PAGES];

    public CalendarPagerAdapter(CalendarProperties properties) {
        this.properties = properties;
    }

    public int getYear(int position) {
        return years[position];
    }

    public int getMonth(int position) {
        return months[position];
    }

    /**
     * The month is 1-based, as update passes month - 1 to Calendar.
     */
    public void updateMonth(int position, int year, int month) {
        years[position] = year;
        months[position] = month;
        update(position);
    }

    /** fills the page's grid again from the month's data */
    public void update(int position) {
        GridLayout grid = pages[position];
        // Nothing is filled while the grid is not built yet or no month was set (year still 0);
        // instantiateItem calls update again once the grid exists.
        if (grid == null || years[position] == 0) {
            return;
        }
        int year = years[position];
        int month = months[position];
        SignMonthInfo info = properties.getMonthCache().get(CalendarProperties.zipYearMonth(year, month));
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // Calendar counts Sunday as 1 to Saturday as 7, and this shifts it so Monday is 0 and
        // Sunday 6: a month starting on a Wednesday (4) gets lead (4 + 5) % 7 = 2, leaving the
        // first two cells blank.
        int lead = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = properties.getToday();
        // Dates are compared as yyyyMMdd numbers, whose numeric order is the date order;
        // Calendar's month is 0-based, hence the + 1.
        int todayKey = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100
                + today.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < grid.getChildCount(); i++) {
            CalendarItemView item = (CalendarItemView) grid.getChildAt(i);
            // Cell i shows day i - lead + 1; with at most 6 leading cells and 31 days the month
            // always fits within 37 of the 42 cells.
            int day = i - lead + 1;
            if (day < 1 || day > days) {
                // Day 0 makes the cell show no text and be disabled, as setData does for days of
                // another month.
                item.setData(year, month, 0, CalendarItemView.DateType.OTHER_MONTH, null);
                continue;
            }
            int key = year * 10000 + month * 100 + day;
            CalendarItemView.DateType type = key < todayKey ? CalendarItemView.DateType.OTHER_DAY_BEFORE_TODAY
                    : key == todayKey ? CalendarItemView.DateType.TODAY : CalendarItemView.DateType.OTHER_DAY_AFTER_TODAY;
            // Without cached data for the month every day gets null data, so no day shows as
            // signed.
            item.setData(year, month, day, type, info == null ? null : info.getDay(year, month, day));
        }
    }

    /** the day just signed in, on the page showing its month */
    public void showSignAnim(int position, int year, int month, int day) {
        GridLayout grid = pages[position];
        // Only when this page shows that very year and month; any other page is left as it is.
        if (grid == null || years[position] != year || months[position] != month) {
            return;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            CalendarItemView item = (CalendarItemView) grid.getChildAt(i);
            // Blank cells of other months are skipped, so only the real day is marked.
            if (item.getDay() == day && item.getDateType() != CalendarItemView.DateType.OTHER_MONTH) {
                item.showSignAnim();
            }
        }
    }

    /** the day views of the page (42 of them, some of other months) */
    public CalendarItemView getItemView(int position, int day) {
        // Returns the first real cell with that day number, or null when the grid is not built or
        // no cell matches.
        GridLayout grid = pages[position];
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            CalendarItemView item = (CalendarItemView) grid.getChildAt(i);
            if (item.getDay() == day && item.getDateType() != CalendarItemView.DateType.OTHER_MONTH) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return PAGES;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridLayout grid = pages[position];
        if (grid == null) {
            grid = new GridLayout(container.getContext());
            grid.setColumnCount(7);
            // 42 cells make six weeks of seven days; i / 7 is the row and i % 7 the column, and a
            // width of 0 with weight 1 lets the columns share the width equally.
            for (int i = 0; i < 42; i++) {
                CalendarItemView item = new CalendarItemView(container.getContext(), properties);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(i / 7, 1f),
                        GridLayout.spec(i % 7, 1f));
                lp.width = 0;
                grid.addView(item, lp);
            }
            pages[position] = grid;
        }
        // The grid is filled again on every attach, so data cached while it was detached shows up.
        container.addView(grid);
        update(position);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the grid; it stays in pages for the next instantiateItem.
        container.removeView((View) object);
    }
}
