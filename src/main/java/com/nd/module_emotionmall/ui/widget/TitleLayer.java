/*
 * Lays out two optional text children side by side on one line, vertically centred, with the first
 * child giving up width when the pair would not fit. onMeasure first lets FrameLayout measure both
 * children, then remeasures the first one narrower if needed; onLayout then places them using
 * those measured sizes. Layout picks a left-to-right or right-to-left order from isLayoutRTL. A
 * child that is missing or not VISIBLE takes no space in either pass.
 */
package com.nd.module_emotionmall.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.module_emotionmall.R;

public class TitleLayer extends FrameLayout {

    public TitleLayer(Context context) {
        super(context);
    }

    public TitleLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View vLeft = findViewById(R.id.tv_package_name);
        View vRight = findViewById(R.id.tv_package_label);
        int measuredWidth = 0;
        if (isViewNeedRender(vLeft)) {
            measuredWidth = vLeft.getMeasuredWidth();
        }
        int rightWidth = 0;
        if (isViewNeedRender(vRight)) {
            rightWidth = vRight.getMeasuredWidth();
        }
        int parentWidth = getMeasuredWidth();

        // Only the first child is shrunk, so the second always keeps its full width; e.g. parent
        // 300, left 250, right 80 gives 330 >= 300, so left becomes 220.
        if (measuredWidth + rightWidth >= parentWidth) {
            measuredWidth = parentWidth - rightWidth;
        }

        // Remeasure with an exact width so the later layout pass reads the reduced value from
        // getMeasuredWidth.
        if (isViewNeedRender(vLeft)) {
            vLeft.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), vLeft.getMeasuredHeightAndState());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounds are passed as 0 to r - l because children are positioned in this view's own
        // coordinates, not the parent's.
        if (isLayoutRTL()) {
            layoutRTL(changed, 0, t, r - l, b);
        } else {
            layoutLTR(changed, 0, t, r - l, b);
        }
    }

    /**
     * 从左到右布局子View
     * @param changed 界面是否发生变化
     * @param l 左边界
     * @param t 上边界
     * @param r 右边界
     * @param b 下边界
     */
    private void layoutLTR(boolean changed, int l, int t, int r, int b) {
        // The t and b arguments are not used; each child is centred against the measured height
        // instead.
        final int parentHeight = getMeasuredHeight();
        TextView vLeft = ((TextView) findViewById(R.id.tv_package_name));
        View vRight = findViewById(R.id.tv_package_label);

        int heightLeft = 0;
        if (isViewNeedRender(vLeft)) {
            heightLeft = vLeft.getMeasuredHeight();
        }
        int heightRight = 0;
        if (isViewNeedRender(vRight)) {
            heightRight = vRight.getMeasuredHeight();
        }

        if (isViewNeedRender(vLeft)) {
            int heightMargin = 0;
            // Centring: parent 100 and child 40 give a margin of 30 and a bottom of 70; a child
            // taller than the parent gets margin 0 and is cut at the parent's bottom.
            if (heightLeft < parentHeight) {
                heightMargin = (parentHeight - heightLeft) / 2;
            }
            int childBottom = Math.min(heightMargin + heightLeft, parentHeight);
            vLeft.layout(l, heightMargin, l + vLeft.getMeasuredWidth(), childBottom);
            // Advance the x cursor so the second child starts right where the first ends.
            l += vLeft.getMeasuredWidth();
        }
        if (isViewNeedRender(vRight)) {
            int heightMargin = 0;
            if (heightRight < parentHeight) {
                heightMargin = (parentHeight - heightRight) / 2;
            }
            int childBottom = Math.min(heightMargin + heightRight, parentHeight);
            vRight.layout(l, heightMargin, l + vRight.getMeasuredWidth(), childBottom);
        }
    }

    /**
     * Mirrors layoutLTR: the first child is pinned to the right edge and the second sits directly
     * to its left, using the same vertical centring.
     */
    private void layoutRTL(boolean changed, int l, int t, int r, int b) {
        final int parentHeight = getMeasuredHeight();
        TextView vLeft = ((TextView) findViewById(R.id.tv_package_name));
        View vRight = findViewById(R.id.tv_package_label);

        int heightLeft = 0;
        if (isViewNeedRender(vLeft)) {
            heightLeft = vLeft.getMeasuredHeight();
        }
        int heightRight = 0;
        if (isViewNeedRender(vRight)) {
            heightRight = vRight.getMeasuredHeight();
        }

        if (isViewNeedRender(vLeft)) {
            int width = vLeft.getMeasuredWidth();
            l = r - width;
            int heightMargin = 0;
            if (heightLeft < parentHeight) {
                heightMargin = (parentHeight - heightLeft) / 2;
            }
            vLeft.layout(l, heightMargin, r, Math.min(heightMargin + heightLeft, parentHeight));
            // Move the right edge in by the first child's width so the second child ends where the
            // first begins.
            r -= width;
        }
        if (isViewNeedRender(vRight)) {
            int width = vRight.getMeasuredWidth();
            l = r - width;
            int heightMargin = 0;
            if (heightRight < parentHeight) {
                heightMargin = (parentHeight - heightRight) / 2;
            }
            vRight.layout(l, heightMargin, r, Math.min(heightMargin + heightRight, parentHeight));
        }
    }

    /**
     * INVISIBLE and GONE children are both treated as absent, so neither reserves space.
     */
    private static boolean isViewNeedRender(View v) {
        return v != null && v.getVisibility() == VISIBLE;
    }

    /**
     * 布局是否RTL
     */
    public boolean isLayoutRTL() {
        try {
            // getLayoutDirection exists only from API 17, so older devices are always treated as
            // left-to-right; any exception also falls back to false.
            if (Build.VERSION.SDK_INT > 16) {
                return LAYOUT_DIRECTION_RTL == getLayoutDirection();
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
