/*
 * Lays out one label per SectionData and draws a tick-marked track with SectionSeekBarBgDrawable.
 * It also makes the SeekBar snap to the nearest section point. setData must run first: it fills
 * mData and mSections, sets the padding and installs the listener. While the user drags,
 * onProgressChanged records the nearest snap point in reAdjustProgress. onStopTrackingTouch then
 * moves the thumb there and reports the matching SectionData. setSelectedData reads and writes the
 * same reAdjustProgress.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.FontPref;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是:分段的Seekbar
 *
 *
 *          <ul>
 *          <p> com.nd.module_im.im.widget <ul>
 *          <li>Type: SectionSeekBar</li>
 *          </ul>
 *          </ul>
 */
public class SectionSeekBar extends LinearLayout {
    /**
     * Every section point is spread across the range 0 to this value.
     */
    private static final int MAX_PROGRESS = 1200;
    private ArrayList<SectionData> mData = new ArrayList<>();
    private Context mContext;
    private LinearLayout mTextContainer;
    private LinearLayout mBgContainer;
    private SeekBar mSeekBar;

    private OnSelectChangeListener mListener;

    /**
     * Holds the progress value of each snap point. Entries share their index with mData, so
     * indexOf on a progress gives the matching SectionData. A null data entry still gets a point.
     */
    private ArrayList<Integer> mSections = new ArrayList<>();

    /**
     * Holds the snap target. A drag computes it and the end of the touch applies it;
     * setSelectedData also sets it.
     */
    private int reAdjustProgress = 0;

    public SectionSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_section_seek_bar, this);
        mTextContainer = (LinearLayout) view.findViewById(R.id.ll_section_seekbar_text);
        mBgContainer = (LinearLayout) view.findViewById(R.id.ll_section_seekbar_bg);
        mSeekBar = (SeekBar) view.findViewById(R.id.sb_section_seekbar);
    }

    public void setOnSelectedChangeListener(OnSelectChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置分段的数据（不能为空，且要大于等于2组数据）
     */
    public void setData(List<SectionData> data) {
        // before setData release
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mTextContainer.removeAllViews();
        // Fewer than two entries leave the old points, padding and listener in place, but with no
        // labels.
        int size = mData.size();
        if (size < 2) {
            return;
        }
        // 进行参数的设置
        mSeekBar.setMax(MAX_PROGRESS);
        // 确定每个区间段的长度
        mSections.clear();
        // Integer division sets the spacing of the points. With 4 entries the spacing is 1200 / 3
        // = 400, giving points 0, 400, 800 and 1200.
        int oneSectionSize = MAX_PROGRESS / (size - 1);
        for (int i = 0; i < size; i++) {
            // 每个区间的进度值会根据每段的位置精确的定位，其他位置，根据区间取整
            SectionData fontData = mData.get(i);
            if (fontData != null) {
                TextView textView = new TextView(mContext);
                LayoutParams params = (LayoutParams) textView.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                }
                params.weight = 1;
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                textView.setText(fontData.mName);
                // 计算每个文字大小
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        FontPref.getSizeByLevel(mContext, fontData.mValue, R.styleable.FontSize_font_medium));
                mTextContainer.setGravity(Gravity.BOTTOM);
                mTextContainer.addView(textView);
                mTextContainer.setWeightSum(size);
            }
            // The last point is pinned to MAX_PROGRESS so rounding cannot leave it short. With 8
            // entries the spacing is 171 and 7 × 171 = 1197, but the last point is still 1200.
            if (i != size - 1) {
                mSections.add(i, oneSectionSize * i);
            } else {
                mSections.add(i, MAX_PROGRESS);
            }
        }
        // 求出除去padding后的总宽度后，对每个文字等分
        mTextContainer.measure(MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST),
                               MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        // The container is measured before layout, under a very large AT_MOST bound, to get a
        // width. If the width is 0, the padding stays as it was.
        int measuredWidth = mTextContainer.getMeasuredWidth();
        if (measuredWidth != 0) {
            // The padding is half of one equal label slot, so the track ends sit under the centres
            // of the first and last labels. For a 400 px width and 4 labels it is 400 / 4 / 2 =
            // 50.
            int padding = measuredWidth / size / 2;
            mSeekBar.setPadding(padding, 0, padding, 0);
            mBgContainer.setPadding(padding, 0, padding, 0);
        }
        // Any dot view left from an earlier setData call is removed before a new one is added.
        for (int i = mBgContainer.getChildCount() - 1; i >= 0; i--) {
            if (mBgContainer.getChildAt(i) instanceof SectionSeekBarBgDrawable) {
                mBgContainer.removeViewAt(i);
            }
        }
        // size - 1 gaps between points; the drawable draws one tick per gap plus a closing tick.
        mBgContainer.addView(new SectionSeekBarBgDrawable(mContext, size - 1));
        // 设置监听事件，控制点位置的重新定位
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 控制最终显示的进度
                seekBar.setProgress(reAdjustProgress);
                if (mListener != null) {
                    // reAdjustProgress is always one of the mSections values, so indexOf finds its
                    // position and that gives the selected mData entry.
                    int idx = mSections.indexOf(reAdjustProgress);
                    if (idx >= 0 && idx < mData.size()) {
                        mListener.onSelectChanged(mData.get(idx));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 控制滑动的时候进度
                if (fromUser) {
                    // Picks the nearest point; a tie goes to the higher one. With points
                    // 0/400/800/1200, progress 590 snaps to 400 (190 < 210), and progress 600
                    // snaps to 800 (200 is not < 200).
                    for (int i = 0; i < mSections.size(); i++) {
                        if (i == 0 && progress <= mSections.get(i)) {
                            reAdjustProgress = mSections.get(i);
                        } else if (i == mSections.size() - 1 && progress >= mSections.get(i)) {
                            reAdjustProgress = mSections.get(i);
                        } else if (progress >= mSections.get(i) && progress < mSections.get(i + 1)) {
                            if ((progress - mSections.get(i)) < (mSections.get(i + 1) - progress)) {
                                reAdjustProgress = mSections.get(i);
                            } else {
                                reAdjustProgress = mSections.get(i + 1);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Moves the thumb to the point whose mValue equals fontStyle; if several match, the last one
     * wins. With no match, the previous reAdjustProgress is reapplied. The listener is not
     * notified.
     */
    public void setSelectedData(int fontStyle) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).mValue == fontStyle) {
                if (i >= 0 && i < mSections.size()) {
                    reAdjustProgress = mSections.get(i);
                }
            }
        }
        mSeekBar.setProgress(reAdjustProgress);
    }

    /**
     * 释放资源,方法不进行控制
     */
    public void release() {
        // Drops the stored listener and Context. Nothing here resets the views.
        mListener = null;
        mContext = null;
    }

    public static interface OnSelectChangeListener {
        void onSelectChanged(SectionData sectionData);
    }

    public static class SectionData {
        public String mName;
        public int mValue;

        public SectionData(String str, int i) {
            mName = str;
            mValue = i;
        }
    }

    /**
     * 用于背景点绘图
     */
    public static class SectionSeekBarBgDrawable extends View {

        /**
         * Gives the number of gaps between ticks; setData passes the entry count minus one.
         */
        private int mCount;
        private Paint mPaint;

        public SectionSeekBarBgDrawable(Context context, int count) {
            super(context);
            mCount = count;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(getResources().getColor(R.color.im_chat_black));
            mPaint.setStrokeWidth(1.5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            int measuredWidth = getMeasuredWidth();
            int measuredHigh = getMeasuredHeight();
            // With 3 gaps and a 300 px width the ticks sit at x = 1, 101 and 201, and the closing
            // tick at 298. The ticks span the middle half of the height.
            int eachWidth = measuredWidth / mCount;
            for (int i = 0; i < mCount; i++) {
                canvas.drawLine(eachWidth * i + 1, measuredHigh * 3.0f / 4.0f, eachWidth * i + 1, measuredHigh / 4.0f, mPaint);
            }
            // Integer division can leave a remainder, so the last tick is placed from the right
            // edge rather than at eachWidth × mCount.
            canvas.drawLine(measuredWidth - 2.0f, measuredHigh * 3.0f / 4.0f, measuredWidth - 2.0f, measuredHigh / 4.0f, mPaint);
            // 中间线
            canvas.drawLine(0, measuredHigh / 2.0f, measuredWidth - 1, measuredHigh / 2.0f, mPaint);
            canvas.restore();
        }
    }

}
