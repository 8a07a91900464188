/*
 * Renders one row of the birthday-wish history list, showing a year and how many people sent
 * wishes in it. The constructors inflate the row and attach a click handler to the whole row.
 * setData stores a count record and fills the texts. A click opens the wish list for that record's
 * year, but only once a non-null record has been stored. onDestroy drops the record and the two
 * text views, so setData with non-null data must not follow it.
 */
package com.nd.module_birthdaywishes.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_birthdaywishes.R;
import com.nd.module_birthdaywishes.component.BirthdayWishesComponent;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessCount;

/**
 * 生日祝福历史记录列表项
 */
public class BirthdayWishesHistoryItem extends RelativeLayout {

    /** 年份 */
    private TextView tv_year;
    /** 祝福人数 */
    private TextView tv_bless_count;
    /** 下横线 */
    private View v_line;

    /** 生日祝福统计对象 */
    private BirthdayWishesBlessCount mBirthdayWishesBlessCount;

    /**
     * Each constructor passes its arguments to the matching RelativeLayout constructor and then
     * calls initView, so the rows are built the same way from code or from XML.
     */
    public BirthdayWishesHistoryItem(Context context) {
        super(context);
        initView(context);
    }

    public BirthdayWishesHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BirthdayWishesHistoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // Attaching to this view makes the inflated children part of the row, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.birthdaywishes_history_list_item, this, true);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_bless_count = (TextView) findViewById(R.id.tv_bless_count);
        v_line = findViewById(R.id.v_line);

        // 初始化事件
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // 条目点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到祝福列表
                if (mBirthdayWishesBlessCount != null) {
                    // The year comes from the record most recently passed to setData, so a reused
                    // row opens the year it currently shows.
                    BirthdayWishesComponent.goBirthdayWishesBlessListActivity(getContext(), mBirthdayWishesBlessCount.getBless_year());
                }
            }
        });
    }

    /**
     * 设置数据
     * @param data 生日祝福统计对象
     * @param isLast 是否为最后一个条目
     */
    public void setData(BirthdayWishesBlessCount data, boolean isLast) {
        // A null record is still stored: the texts and line keep their previous values, and clicks
        // do nothing.
        this.mBirthdayWishesBlessCount = data;
        if (mBirthdayWishesBlessCount != null) {
            // 设置年份
            tv_year.setText(String.format(getResources().getString(R.string.birthdaywishes_history_year), data.getBless_year()));
            // 设置祝福人数
            tv_bless_count.setText(String.format(getResources().getString(R.string.birthdaywishes_history_bless_count), data.getBless_count()));

            // The last row hides its bottom line; every other row shows it.
            v_line.setVisibility(isLast ? GONE : VISIBLE);
        }
    }

    /**
     * 手动回收
     */
    public void onDestroy() {
        this.mBirthdayWishesBlessCount = null;
        this.tv_year = null;
        this.tv_bless_count = null;
    }
}
