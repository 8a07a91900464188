/*
 * Wheel adapter over month-and-week labels built by DateUtils.getWeekArray. One of three
 * constructors chooses the range: a year number, a start-to-end week range, or an earliest week
 * time with a start flag. getIndex finds a label's row by formatting the same string resource text
 * and searching the list.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.DateUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class MonthWeekAdapter extends AbstractWheelTextAdapter {
    private final String TAG = MonthWeekAdapter.class.getName();

    private List<String> timeList;

    public MonthWeekAdapter(Context context, int yearnum) {
        super(context);
        timeList = DateUtils.getWeekArray(context, yearnum);
    }

    public MonthWeekAdapter(Context context, long startWeekTime, long endWeekTime) {
        super(context);

        WeiboLogTool.i(TAG, "endWeekTime的值为：" + endWeekTime);
        timeList = DateUtils.getWeekArray(context, startWeekTime, endWeekTime);
    }

    public MonthWeekAdapter(Context context, long earlistWeekTime, boolean isStart) {
        super(context);

        timeList = DateUtils.getWeekArray(context, earlistWeekTime, isStart);
    }

    @Override
    public CharSequence getItemText(int i) {
        // An index outside the list throws from List.get.
        return timeList.get(i);
    }

    @Override
    public int getItemsCount() {
        return timeList.size();
    }

    /**
     * 
     * 得到对应月、周的时间段在列表中的位置
     */
    public int getIndex(int monthNum, int weekNum) {
        String text = context.getString(R.string.weibo_format_month_week, monthNum, weekNum);
        // Returns -1 when no label equals the formatted text exactly.
        return timeList.indexOf(text);
    }

}
