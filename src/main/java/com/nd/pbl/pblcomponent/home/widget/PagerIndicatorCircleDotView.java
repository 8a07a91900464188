/*
 * Row of dots for a pager, one child ImageView per page. The selected dot uses the focused
 * drawable and the rest use the unfocused one. setLength adds or removes dots to match the page
 * count and then applies the selection again, falling back to the first dot when the old index is
 * out of range. A new view starts with three dots.
 */
package com.nd.pbl.pblcomponent.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.pbl.pblcomponent.R;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

/**
 * 圆点指示器.
 */
public class PagerIndicatorCircleDotView extends LinearLayout {
    private int focused = R.drawable.starapp_life_mine_middle_pic_switch_choose;
    private int unfocused = R.drawable.starapp_life_mine_middle_pic_switch_normal;
    private static int DEFAULT_LENGTH = 3;
    private static int DEFAULT_SIZE = 4;
    /**
     * Stays -1 until a select call with a valid index succeeds.
     */
    private int select = -1;

    public PagerIndicatorCircleDotView(Context context) {
        this(context, null);
    }

    public PagerIndicatorCircleDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLength(DEFAULT_LENGTH);
    }

    public void setLength(int length) {
        if (length > getChildCount()) {
            // Both values scale the 4dp default by screen density. Example: at density 2 each dot
            // is 8px with 4px margins on every side.
            int size = (int) (DEFAULT_SIZE * getResources().getDisplayMetrics().density);
            int padding = (int) (DEFAULT_SIZE * getResources().getDisplayMetrics().density / 2);
            for (int i = getChildCount(); i < length; i++) {
                ImageView view = new ImageView(getContext());
                view.setImageDrawable(DisplayUtil.getDrawable(getContext(), unfocused));
                LayoutParams lp = new LayoutParams(size, size);
                lp.setMargins(padding, padding, padding, padding);
                addView(view, lp);
            }
        } else if (length < getChildCount()) {
            // Removes from the end, so the first length dots and their order stay the same.
            for (int i = getChildCount() - 1; i >= length; i--) {
                removeViewAt(i);
            }
        }
        // With length 0 there are no children, and select(0) then changes nothing.
        if (select >= 0 && select < length) {
            select(select);
        } else {
            select(0);
        }
    }

    public void select(int select) {
        // Out-of-range indexes are ignored and the current selection stays as it was.
        if (select >= 0 && select < getChildCount()) {
            this.select = select;
            for (int i = 0, length = getChildCount(); i < length; i++) {
                ImageView view = (ImageView) getChildAt(i);
                if (i == select) {
                    view.setImageDrawable(DisplayUtil.getDrawable(getContext(), focused));
                } else {
                    view.setImageDrawable(DisplayUtil.getDrawable(getContext(), unfocused));
                }
            }
        }
    }

}
