/*
 * Draws a divider drawable across the bottom edge of each attached RecyclerView child, starting at
 * child index mFrom, with one end inset by a dp padding that is converted to pixels once at
 * construction; in right-to-left layouts the inset moves from the left end to the right end.
 */
package com.nd.module_im.common.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_im.R;

public class CompatItemDecoration extends RecyclerView.ItemDecoration{
    private Drawable mDivider;

    /**
     * Index among the currently attached children from getChildAt, not an adapter position; when
     * it is at least the child count, nothing is drawn.
     */
    private int mFrom;
    private int mPaddingDp;

    public CompatItemDecoration(Resources res, int from, int paddingDp) {
        this(res, R.drawable.chat_divider, from, paddingDp);
    }

    public CompatItemDecoration(Resources res, @DrawableRes int resId, int from, int paddingDp) {
        super();

        mFrom = from;
        mPaddingDp = Utils.dip2px(paddingDp, res.getDisplayMetrics().density);
        mDivider = res.getDrawable(resId);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        
    	int left = parent.getPaddingLeft() + mPaddingDp;
        int right = parent.getWidth() - parent.getPaddingRight();
            int layoutDirection = CommonUtil.getLayoutDirection();
            // In RTL the inset moves to the right end: with padding 0, width 300 and inset 16 px,
            // the divider spans 0..284 instead of 16..300.
            if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight() - mPaddingDp;
            }

        final int childCount = parent.getChildCount();
        
        for (int i = mFrom; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            
            int intrinsicHeight = mDivider.getIntrinsicHeight();
            // Centres the divider on the child's bottom edge: a bottom of 100 with a 3 px divider
            // gives top 100 - 1 = 99 and bottom 102, since the integer division rounds the half
            // down.
            top = top - intrinsicHeight / 2;

            final int bottom = top + intrinsicHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

}
