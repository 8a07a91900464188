/*
 * Centered TextView that switches between two background drawables to show a checked or an
 * unchecked state. setCheck stores the state and applies the matching background at once.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 可选中的文字按钮：选中与未选中各用一张背景图（updateCheck时换上）
 */
public class ExtCheckButton extends TextView {
    private boolean mCheck;
    private int mCheckImage;
    private int mUncheckImage;

    public ExtCheckButton(Context context) {
        this(context, null);
    }

    public ExtCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCheckImage(int drawableRes) {
        mCheckImage = drawableRes;
    }

    public void setUncheckImage(int drawableRes) {
        mUncheckImage = drawableRes;
    }

    public boolean getCheck() {
        return mCheck;
    }

    /** 设置选中状态并换上对应的背景 */
    public void setCheck(boolean check) {
        mCheck = check;
        updateCheck();
    }

    /** 按选中状态换背景 */
    public void updateCheck() {
        // The setters for the images do not redraw anything. Call this afterwards to apply a newly
        // set image to the current state.
        int image = mCheck ? mCheckImage : mUncheckImage;
        // A value of 0 means no image is set, and the current background stays. For example, a
        // button with only a checked image keeps that background after it is unchecked.
        if (image != 0) {
            setBackgroundResource(image);
        }
    }
}
