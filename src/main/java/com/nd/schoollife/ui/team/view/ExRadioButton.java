/*
 * TextView used as a radio option. It keeps its own checked flag and shows a right-side drawable
 * while checked. When it becomes checked it tells its ExRadioGroup, which unchecks the others.
 * ExRadioGroup.addExRadioButton sets the group link, and init must be called before taps will
 * check the button.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单选项：标题与选中时的图标；同一ExRadioGroup中只有一个选中
 */
public class ExRadioButton extends TextView {
    private boolean mCheck;
    private int mCheckImgResId;
    private ExRadioGroup mGroup;

    public ExRadioButton(Context context) {
        super(context);
    }

    public ExRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 点击即选中 */
    public void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                setCheck(true);
            }
        });
    }

    public void setCheckImgResId(int resId) {
        mCheckImgResId = resId;
    }

    public void setTitle(String title) {
        setText(title);
    }

    void setGroup(ExRadioGroup group) {
        mGroup = group;
    }

    public boolean getCheck() {
        return mCheck;
    }

    /** 选中时取消组内其他项 */
    public void setCheck(boolean check) {
        mCheck = check;
        // The drawable goes in the right slot. A value of 0 removes it, so an unchecked button
        // shows none, and so does a checked one with no image set.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, check ? mCheckImgResId : 0, 0);
        // Unchecking does not notify the group. This is what stops the group's loop from calling
        // back into it again.
        if (check && mGroup != null) {
            mGroup.onChecked(this);
        }
    }
}
