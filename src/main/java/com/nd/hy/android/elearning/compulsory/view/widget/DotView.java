/*
 * Builds a horizontal row of small dot views, one per item, and highlights one of them by swapping
 * each dot's background between the unselected and selected drawables. The first two constructors
 * store the drawables and the dot size and then call createView, which adds the dots and records
 * them in mViews. setCurPoint and setImageViewSelected then restyle those stored views by index.
 * The XML constructor only sets the orientation, so createView has to run after the drawables are
 * set before any selection call can take effect.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hy.android.commons.util.device.ResourceUtils;

public class DotView extends LinearLayout {

    /**
     * Dot size in pixels: the first constructor converts 6dp in each direction, while the second
     * takes its width and height as pixel values unchanged.
     */
    protected int mDotWidth, mDotHeight;
    private static final int mWidthDefault = 6;
    private static final int mHeightDefault = 6;
    private View[] mViews;
    private int mDotCount = 0;
    /**
     * Index of the highlighted dot, reset to 0 by createView and afterwards changed only by
     * setCurPoint.
     */
    private int mCurSel;
    protected int unselectDrawable;
    protected int selectDrawable;

    protected Message mCallContext;
    private Context mContext;

    public DotView(Context context, int count, int unselect_drawable, int select_drawable) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        mDotCount = count;
        this.unselectDrawable = unselect_drawable;
        this.selectDrawable = select_drawable;
        mDotWidth = ResourceUtils.dpToPx(context, mWidthDefault);
        mDotHeight = ResourceUtils.dpToPx(context, mHeightDefault);
        createView(this.mDotCount);
    }

    public DotView(Context context, int count, int unselect_drawable, int select_drawable, int width, int height) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        mDotCount = count;
        this.unselectDrawable = unselect_drawable;
        this.selectDrawable = select_drawable;
        mDotWidth = width;
        mDotHeight = height;
        createView(this.mDotCount);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mContext = context;
    }

    public void setDotCount(int count) {
        mDotCount = count;
    }

    public void createView(int count) {
        // With zero or one item no dots are built and mViews is left as it was, so a single page
        // shows no indicator.
        if (count <= 1) {
            return;
        }

        this.mDotCount = count;
        for (int i = 0; i < this.mDotCount; ++i) {
            View iv = new View(mContext);
            iv.setBackgroundResource(unselectDrawable);
            iv.setClickable(true);
            LayoutParams lp = new LayoutParams(this.mDotWidth, this.mDotHeight);
            // Each dot gets an 8dp right margin, so five 6dp dots take 5 × 6 + 5 × 8 = 70dp,
            // counting the trailing margin.
            lp.setMargins(0, 0, ResourceUtils.dpToPx(mContext, 8), 0);
            lp.gravity = Gravity.CENTER;
            this.addView(iv, lp);
        }

        // Reads the dots back from the children by position, which relies on them being the first
        // children of this layout.
        mViews = new View[this.mDotCount];
        for (int i = 0; i < this.mDotCount; ++i) {
            mViews[i] = this.getChildAt(i);
            mViews[i].setPressed(false);
            mViews[i].setTag(i);
        }
        mCurSel = 0;
        mViews[mCurSel].setBackgroundResource(selectDrawable);
    }

    public void setCurPoint(int index) {
        // Out-of-range indices are ignored: with 5 dots, index 5 fails the check against 4.
        if (index < 0 || index > (this.mDotCount - 1)) {
            return;
        }

        if (mCurSel == index) {
            return;
        }

        for (int i = 0; i < this.mDotCount; i++) {
            mViews[i].setBackgroundResource(unselectDrawable);
        }
        mViews[index].setBackgroundResource(selectDrawable);
        mCurSel = index;
    }

    public int getCurSel() {
        return mCurSel;
    }

    public void setImageViewSelected(int select) {
        if (mViews == null || mViews.length <= 0) {
            return;
        }
        for (int i = 0; i < this.mDotCount; i++) {
            mViews[i].setBackgroundResource(unselectDrawable);
        }

        // An index at or beyond the dot count leaves every dot unselected; unlike setCurPoint,
        // this method leaves mCurSel unchanged.
        if (select < mViews.length) {
            mViews[select].setBackgroundResource(selectDrawable);
        }
    }
}
