/*
 * Stacks option views vertically and, in single mode, unchecks every other option when one becomes
 * checked. OptionItemView calls onItemChecked from its own click handling after updating its
 * state.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 选项组：单选模式下选中一项时取消其他项。
 */
public class OptionItemGroup extends LinearLayout {

    /**
     * Single mode is the default; multi-choice callers must turn it off.
     */
    private boolean mSingleMode = true;

    public OptionItemGroup(Context context) {
        this(context, null);
    }

    public OptionItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSingleMode(boolean singleMode) {
        mSingleMode = singleMode;
    }

    /**
     * Each option fills the group's width.
     */
    public void addItemView(OptionItemView itemView) {
        addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Package-private so only option views in this package report their clicks.
     */
    void onItemChecked(OptionItemView itemView) {
        // Nothing happens in multi mode or when the item was just unchecked.
        if (!mSingleMode || !itemView.getChecked()) {
            return;
        }
        // Children that are not option views are skipped, so other views may sit in the group.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != itemView && child instanceof OptionItemView) {
                ((OptionItemView) child).setChecked(false);
            }
        }
    }
}
