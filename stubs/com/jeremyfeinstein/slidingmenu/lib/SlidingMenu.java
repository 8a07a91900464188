/*
 * Stand-in for the SlidingMenu library's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib):
 * a menu panel laid over the activity's content, shown and hidden without the drag animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private int mMode;
    private int mBehindOffset;
    private View mMenu;
    private boolean mOpen;
    private OnCloseListener mOnCloseListener;
    private OnOpenedListener mOnOpenedListener;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        if (mMenu != null) {
            layoutMenu();
        }
    }

    public void setMenu(int layoutRes) {
        removeAllViews();
        mMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(mMenu);
        layoutMenu();
    }

    private void layoutMenu() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // mode 1 is RIGHT: the menu comes from the right edge, leaving the offset uncovered on the left
        if (mMode == 1) {
            lp.leftMargin = mBehindOffset;
        } else {
            lp.rightMargin = mBehindOffset;
        }
        mMenu.setLayoutParams(lp);
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is not used here: the stub only lays itself over the content view, while the
        // SlidingMenu library takes the decor view's child (SLIDING_WINDOW) or the content view's
        // child (SLIDING_CONTENT) into itself, so that the content slides with the menu.
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOnOpenedListener = listener;
    }

    public boolean isMenuShowing() {
        return mOpen;
    }

    /** Opens the menu. */
    public void showMenu() {
        if (mOpen) {
            return;
        }
        mOpen = true;
        setVisibility(VISIBLE);
        bringToFront();
        if (mOnOpenedListener != null) {
            mOnOpenedListener.onOpened();
        }
    }

    /** Closes the menu, showing the content. */
    public void showContent() {
        if (!mOpen) {
            return;
        }
        mOpen = false;
        setVisibility(GONE);
        if (mOnCloseListener != null) {
            mOnCloseListener.onClose();
        }
    }
}
