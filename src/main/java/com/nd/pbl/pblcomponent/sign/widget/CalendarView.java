/*
 * A month calendar view with a header showing the year and month, a weekday row, a sign button and
 * a three-page ViewPager whose pages hold the previous, shown and next months. Month changes go
 * through changeMonth, which loads the target month into an edge page and scrolls there. When
 * scrolling settles, the page listener moves that month back to the middle page and refills both
 * neighbours. onPageSelected updates the year and month fields, the header, the button and the
 * month listener. Sign data per month goes into the month cache of the CalendarProperties shared
 * with the pager adapter. Two one-shot GIFs animate the button and a success overlay, each holding
 * back updates until it finishes.
 */
package com.nd.pbl.pblcomponent.sign.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.util.SupportAnimationListener;
import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

import java.io.IOException;
import java.util.Calendar;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 日历组件
 *
 */
public class CalendarView extends RelativeLayout implements View.OnClickListener {

	/** 日历参数 */
    private final CalendarProperties properties = new CalendarProperties();
	/** 年 */
    private int year;
	/** 月 */
    private int month;

    private Dialog mSelectDateDialog;
    private DatePicker mSelectDatePicker;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first because init uses weekdaysLayout, tablePager and signButton
        // found there. Both must run before setToday and setMonth, which use tableAdapter and
        // tableChangeListener created in init.
        initView(context);
        init(context);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, while setToday and setMonth take months 1–12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        setToday(year, month, date);
        // The year and month fields are still 0 here, so changeMonth treats this as a forward move
        // and, seeing the old values are 0, runs the idle-scroll handler at once to recentre on
        // page 1.
        setMonth(year, month);
    }

    private LinearLayout headLine;
    private TextView yearText;
    private TextView monthText;
    private GifImageView signButton;
    private LinearLayout table;
    private LinearLayout weekdaysLayout;
	/** 日历表格滚动 */
    private ViewPager tablePager;
    private GifImageView signSuccessAnim;

    private void initView(Context context) {
    	LayoutInflater layoutInflater = DisplayUtil.getLayoutInflater(context);
        // Inflating with attachToRoot true adds the layout as children of this view, so the
        // findViewById calls below search this view's own tree.
        layoutInflater.inflate(R.layout.starapp_life_sign_calendar_view, this, true);

        headLine = (LinearLayout) findViewById(R.id.headLine);
        yearText = (TextView) findViewById(R.id.yearText);
        monthText = (TextView) findViewById(R.id.monthText);
        signButton = (GifImageView) findViewById(R.id.signButton);
        table = (LinearLayout) findViewById(R.id.table);
        weekdaysLayout = (LinearLayout) findViewById(R.id.weekdaysLayout);
        tablePager = (ViewPager) findViewById(R.id.tablePager);

        signSuccessAnim = (GifImageView) findViewById(R.id.signSuccessAnim);
    }

    private void init(Context context) {
    	// 添加周日文字
        String[] weekDays = getResources().getStringArray(R.array.starapp_life_sign_calendar_week_days);
        int weekDaysStart = getResources().getInteger(R.integer.starapp_life_sign_calendar_week_days_start);
        for (int i = 0; i < weekDays.length; i++) {
        	// Rotates the label array by weekDaysStart - 1: with a start value of 1 the first
        	// column gets entry 0, and with 0 it gets entry 6. Entries 0–4 get the weekday colour
        	// and 5–6 the weekend colour, matching a Monday-to-Sunday array.
        	int index = (weekDaysStart + 6 + i) % 7;
            TextView view = (TextView) weekdaysLayout.getChildAt(i);
            view.setText(weekDays[index]);
            if (index < 5) {
            	// 周一到周五
                view.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_week_days_week_color));
            } else {
            	// 周六周日
                view.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_week_days_weekend_color));
            }
        }

        // The adapter gets the same properties object, so the today date, month cache and
        // date-click listener set through this view reach the pages.
        tableAdapter = new CalendarPagerAdapter(properties);
        tablePager.setAdapter(tableAdapter);

        tableChangeListener = new OnPageChangeListener();
        tablePager.setOnPageChangeListener(tableChangeListener);

        signButton.setOnClickListener(this);

        headLine.getChildAt(headLine.getChildCount() - 1).setVisibility(View.GONE);
    }

	@Override
	public void onClick(View v) {
        if (v == signButton) {
            if (this.onSignClickListener != null) {
                // signs is whatever updateButton last stored for the displayed month and may be
                // null.
                this.onSignClickListener.onSignClick(this.signs);
            }
        } else if (v == headLine) {

        }
	}

    /**
     * 设置"今天"
     */
    public void setToday(int year, int month, int date) {
        // Calendar.set changes only the year, month and day fields, so the millis differ only when
        // the date itself changed; only then is the current page redrawn.
        long mLast = properties.getToday().getTimeInMillis();
        properties.getToday().set(year, month - 1, date);
        if (properties.getToday().getTimeInMillis() != mLast) {
            int tablePagerCurrentItem = tablePager.getCurrentItem();
            tableAdapter.update(tablePagerCurrentItem);
        }

    }

    /**
     * 设置日历显示年月
     *
     * @param year 年
     * @param month 月,1-12
     */
    public void setMonth(int year, int month) {
    	// The displayed month is passed as the old value so changeMonth can pick the scroll
    	// direction; the same month does nothing.
    	this.changeMonth(this.getYear(), this.getMonth(), year, month);
    }

    /**
     * 获取当前显示年份
     */
    public int getYear() {
        return year;
    }

    /**
     * 获取当前显示月份
     */
    public int getMonth() {
        return month;
    }

    /**
     * 向后或向前移动
     *
     * @param month 负数向前移动,正数或0后移动
     */
    public void setMonth(int month) {
        int oldyear = this.getYear();
        int oldmonth = this.getMonth();
        int yearmonth = CalendarProperties.zipYearMonth(oldyear, oldmonth);
        // The offset is added to the packed value from zipYearMonth and unpacked again; the
        // parameter month is reused to hold the unpacked month.
        yearmonth += month;
        int year = CalendarProperties.unZipYear(yearmonth);
        month = CalendarProperties.unZipMonth(yearmonth);

        this.changeMonth(oldyear, oldmonth, year, month);
    }

    /**
     * 改变日历显示年月
     *
     * @param oldyear 原年
     * @param oldmonth 原月
     * @param newyear 新年
     * @param newmonth 新月
     */
    private void changeMonth(int oldyear, int oldmonth, int newyear, int newmonth) {
        // An unchanged month returns early, so no scroll, redraw or listener call happens.
        if (oldyear == newyear && oldmonth == newmonth)
            return;
        // A later month is loaded into page 2 and an earlier one into page 0, so the smooth scroll
        // runs in the matching direction; once it settles, the idle-scroll handler moves the month
        // to page 1.
        if (newyear > oldyear || (newyear == oldyear && newmonth > oldmonth)) {
            tableAdapter.updateMonth(2, newyear, newmonth);
            tablePager.setCurrentItem(2, true);
        } else {
            tableAdapter.updateMonth(0, newyear, newmonth);
            tablePager.setCurrentItem(0, true);
        }
        // Only the first call from the constructor has old values of 0; the handler is run
        // directly there so the middle page and both neighbours are set up at once.
        if (oldyear == 0 && oldmonth == 0) {
            tableChangeListener.onPageScrollStateChanged(0);
        }
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int newyear, int newmonth);
    }

    private OnPageChangeListener tableChangeListener;

    private CalendarPagerAdapter tableAdapter;

    private OnMonthChangeListener onMonthChangeListener;

    public OnMonthChangeListener getOnMonthChangeListener() {
        return onMonthChangeListener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    public void setOnDateClickListener(CalendarItemView.OnDateClickListener onDateClickListener) {
        properties.setOnDateClickListener(onDateClickListener);
    }

    private OnSignClickListener onSignClickListener;

    public interface OnSignClickListener {
        void onSignClick(SignMonthInfo.Signs signs);
    }

    public OnSignClickListener getOnSignClickListener() {
        return onSignClickListener;
    }

    public void setOnSignClickListener(OnSignClickListener onSignClickListener) {
        this.onSignClickListener = onSignClickListener;
    }

    /**
     * Sign info of the displayed month, set by updateButton and handed to onSignClickListener on a
     * button click.
     */
    private SignMonthInfo.Signs signs;

    /**
     * 设置月份签到信息
     */
    public void setMonthData(int year, int month, SignMonthInfo result) {
        int yearmonth = CalendarProperties.zipYearMonth(year, month);
        // The cache is keyed by the packed year-month, and any entry it replaces is kept in the
        // old-month cache.
        SignMonthInfo oldsm = properties.getMonthCache().put(yearmonth, result);
        if (oldsm != null)
            properties.getMonthOldCache().put(yearmonth, oldsm);

        // When parseToday yields year, month and day, today moves to that date, and setToday
        // redraws the current page if it changed.
        int[] ds = result.parseToday();
        if (ds != null)
            setToday(ds[0], ds[1], ds[2]);

        int position = tablePager.getCurrentItem();
        // 当前显示的页面更新
        if (position == 1 && year == tableAdapter.getYear(position) && month == tableAdapter.getMonth(position)) {
            if (signSuccessAnim.getVisibility() == VISIBLE
                    && year * 100 + month == signSuccessAnimDate / 100) {
                //skip
            } else {
                tableAdapter.update(position);
            }
        }

        // The button follows only the month in the year and month fields.
        if (year == this.getYear() && month == this.getMonth()) {
            updateButton();
        }
    }

    private void updateButton() {
        // With no cached data for the displayed month, signs is cleared but the button keeps its
        // current image and visibility.
        SignMonthInfo info = properties.getMonthCache().get(CalendarProperties.zipYearMonth(this.getYear(), this.getMonth()));
        if (info != null) {
            this.signs = info.getSigns();
            if (this.signs != null) {
                String url = null;
                // Status "0" uses the plain icon; any other value, null included, uses the process
                // icon.
                if ("0".equals(this.signs.getStatus())) {
                    url = this.signs.getIcon();
                } else {
                    url = this.signs.getProcessIcon();
                }
                if (!TextUtils.isEmpty(url)) {
                    signButton.setVisibility(VISIBLE);
                    // While a GIF is playing on the button, the URL is parked in the view tag
                    // instead of loaded, and the completion listener in startSignButtonAnim loads
                    // it, so the animation is not replaced mid-play.
                    if (signButton.getDrawable() instanceof GifDrawable && ((GifDrawable) signButton.getDrawable()).isPlaying()) {
                        signButton.setTag(R.id.signButton, url);
                    } else {
                        GlideImageLoader.with(getContext()).loadImage(url, signButton);
                    }
                } else {
                    // INVISIBLE keeps the button's layout space.
                    signButton.setVisibility(INVISIBLE);
                }
            } else {
                signButton.setVisibility(INVISIBLE);
            }
        } else {
            this.signs = null;
        }
    }

    public void startSignButtonAnim(SignMonthInfo.Signs signs) {
        try {
            if (signs != null && !TextUtils.isEmpty(signs.getProcessIcon())) {
                // The process icon is parked for the completion listener; if it is empty, any URL
                // parked earlier by updateButton stays.
                signButton.setTag(R.id.signButton, signs.getProcessIcon());
            }
            GifDrawable drawable = new GifDrawable(getResources(), R.drawable.starapp_life_sign_button_gif);
            // One loop makes the animation end, so the completion listener fires and the parked
            // icon gets loaded.
            drawable.setLoopCount(1);
            drawable.addAnimationListener(new SupportAnimationListener() {
                @Override
                public void onAnimationCompleted() {
                    String icon = (String) signButton.getTag(R.id.signButton);
                    if (icon != null && icon.length() > 0) {
                        // The tag is cleared before loading, so the parked URL is used once.
                        signButton.setTag(R.id.signButton, null);
                        GlideImageLoader.with(getContext()).loadImage(icon, signButton);
                    }
                }
            });
            signButton.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int signSuccessAnimDate;

    public void startSignAnim(int date) {
        try {
            // Stored before playback so setMonthData can tell which month's redraw to hold back
            // while the overlay is visible.
            signSuccessAnimDate = date;
            GifDrawable drawable = new GifDrawable(getResources(), R.drawable.starapp_life_sign_success_gif);
            drawable.setLoopCount(1);
            drawable.addAnimationListener(new SupportAnimationListener() {
                @Override
                public void onAnimationCompleted() {
                    signSuccessAnim.setVisibility(View.GONE);
                    int position = tablePager.getCurrentItem();
                    int year = tableAdapter.getYear(position);
                    int month = tableAdapter.getMonth(position);
                    // The page is redrawn with the data setMonthData held back, and the day's sign
                    // animation started, only if page 1 still shows the signed month; the day is
                    // the last two decimal digits of the stored value.
                    if (position == 1 && year * 100 + month == signSuccessAnimDate / 100) {
                        tableAdapter.update(position);
                        tableAdapter.showSignAnim(position, year, month, signSuccessAnimDate % 100);
                    }
                }
            });
            signSuccessAnim.setVisibility(VISIBLE);
            signSuccessAnim.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class OnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        private String[] monthArray;

        @Override
        public void onPageSelected(int position) {
            int newyear = tableAdapter.getYear(position);
            int newmonth = tableAdapter.getMonth(position);
            // Also fires on the silent jump back to page 1; that page holds the same month, so
            // this check prevents a second header update and listener call.
            if (year != newyear || month != newmonth) {
                year = newyear;
                month = newmonth;
                yearText.setText(String.valueOf(year));
                // The month-name array is read from resources on the first month change and reused
                // afterwards.
                if (monthArray == null) {
                    monthArray = getResources()
                            .getStringArray(R.array.starapp_life_sign_calendar_month_solar);
                }
                // Months are 1-based, so month - 1 indexes the name array.
                monthText.setText(monthArray[month - 1]);
                updateButton();
                if (onMonthChangeListener != null) {
                    onMonthChangeListener.onMonthChange(year, month);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is ViewPager.SCROLL_STATE_IDLE. After a scroll settles on an edge page, its month
            // is copied to page 1, redrawn and selected without animation. Pages 0 and 2 then get
            // the neighbouring months, wrapping at year ends: month 1 of year Y gets month 12 of
            // Y-1 before it, and month 12 gets month 1 of Y+1 after it.
            if (state == 0) {
                int position = tablePager.getCurrentItem();
                if (position != 1) {
                    int year = tableAdapter.getYear(position);
                    int month = tableAdapter.getMonth(position);
                    tableAdapter.updateMonth(1, year, month);
                    tableAdapter.update(1);
                    tablePager.setCurrentItem(1, false);
                    if (month == 1) {
                        tableAdapter.updateMonth(0, year - 1, 12);
                    } else {
                        tableAdapter.updateMonth(0, year, month - 1);
                    }
                    if (month == 12) {
                        tableAdapter.updateMonth(2, year + 1, 1);
                    } else {
                        tableAdapter.updateMonth(2, year, month + 1);
                    }
                }
            }
        }
    }

}
