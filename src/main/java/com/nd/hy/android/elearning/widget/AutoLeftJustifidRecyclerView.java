/*
 * Horizontal RecyclerView that slides the list, once a fling or drag comes to rest, so the first
 * visible item sits flush with the leading edge (left, or right in RTL), and then reports the
 * settled offset. onScrollStateChanged checks getRemainDistance when the list goes idle.
 * autoAdjustScroll works out a target offset from getScrolledDistance and hands the difference to
 * a linear Scroller, which computeScroll drains frame by frame through scrollBy. The offset maths
 * treats every item as being as wide as the first visible child and needs a LinearLayoutManager.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.nd.hy.android.elearning.util.LayoutDirectionUtil;

public class AutoLeftJustifidRecyclerView extends RecyclerView {
    private final String TAG = getClass().getSimpleName();
    private Scroller mScroller = null;//辅助来做滑动操作
    private int mLastx = 0;
    /**
     * Snap speed in pixels per millisecond, so an 80 px correction takes 80 / 0.8 = 100 ms.
     */
    private float mPxPerMillsec = 0.8f;
    /**
     * Told the settled offset, either at once when the list stops flush or with the target offset
     * when a snap starts; resetRecordDistance can later scroll back to such a value.
     */
    private ScrollRecordListner mScrollRecordListner;

    public AutoLeftJustifidRecyclerView(Context context) {
        super(context);
        initData(context);
    }

    public AutoLeftJustifidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public AutoLeftJustifidRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public void setScrollRecordListner(ScrollRecordListner listener) {
        mScrollRecordListner = listener;
    }

    private void initData(Context context){
        // An identity interpolator makes the snap move at a constant speed, matching the duration
        // worked out from mPxPerMillsec.
        mScroller = new Scroller(context,new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                return t;
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state is handled. A remaining distance of 0 means the content's trailing
        // edge meets the view's edge, so no snap is made and the current offset is recorded as it
        // is.
        if(state == RecyclerView.SCROLL_STATE_IDLE){
            //滑动停止了，没有完全居左，辅助继续滑动
            if(getRemainDistance()!=0){
                autoAdjustScroll();
            } else if (mScrollRecordListner != null) {
                mScrollRecordListner.setRecord(getScrolledDistance(), this);
            }
        }
    }

    /**
     * Reached only when getRemainDistance was non-zero, which it returns only after finding a
     * first child, so getChildAt(0) is not null here.
     */
    private void autoAdjustScroll(){
        LinearLayoutManager layout = (LinearLayoutManager)getLayoutManager();
        //判定已经滑过去了的是多少
        //得到第一个view
        View firstView = getChildAt(0);
        //得到一个view的宽度
        int itemWidth = firstView.getWidth();
        int halfWidth = itemWidth/2;
        int firstItemRight;
        int recycleViewwidth = getWidth();
        //看第一个view现在的right坐标值
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
            // In RTL the visible width is measured from the view's right edge, so firstItemRight
            // means the same visible extent in both directions.
            firstItemRight = recycleViewwidth - layout.getDecoratedLeft(firstView);
        } else {
            firstItemRight = layout.getDecoratedRight(firstView);
        }
        //已经滑动的总宽度
        int distance = getScrolledDistance();
        int finalDistance = 0;
        //根据第一个view的right与一半宽度比较来决定调整方向
        if(firstItemRight > halfWidth){
            finalDistance = distance - (itemWidth-firstItemRight);
        } else {
            // Half or less is visible, so scroll forward past it.
            finalDistance = distance + firstItemRight;
        }
        autoAdjustScroll(distance, finalDistance);
        // The target is recorded rather than the current offset, so the listener learns the final
        // position before the animation ends.
        if (mScrollRecordListner != null) {
            mScrollRecordListner.setRecord(finalDistance, this);
        }
    }

    private int getScrolledDistance() {
        int distance = 0;
        LinearLayoutManager layout = (LinearLayoutManager)getLayoutManager();
        View firstView = getChildAt(0);
        // With no child laid out, the offset stays 0.
        if (firstView != null) {
            int itemtPosition = layout.findFirstVisibleItemPosition();
            int itemwidth = firstView.getWidth();


            int recycleViewwidth = getWidth();
            int firstItemRight;
            if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
                firstItemRight = recycleViewwidth - layout.getDecoratedLeft(firstView);
            } else {
                firstItemRight = layout.getDecoratedRight(firstView);
            }

            // Counts the items up to and including the first visible one and subtracts the part of
            // it still showing. For example, position 2, width 200 and 120 px visible give 3*200 -
            // 120 = 480.
            distance = (itemtPosition+1)*itemwidth - firstItemRight;
        }
        return distance;
    }

    private int getRemainDistance(){
        LinearLayoutManager layout = (LinearLayoutManager)getLayoutManager();
        View firstView = getChildAt(0);
        if (firstView == null) {
            return 0;
        }
        int itemtPosition = layout.findFirstVisibleItemPosition();
        int itemCount = layout.getItemCount();
        int recycleViewwidth = getWidth();
        int itemwidth = firstView.getWidth();
        int firstItemRight;
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
            firstItemRight = recycleViewwidth - layout.getDecoratedLeft(firstView);
        } else {
            firstItemRight = layout.getDecoratedRight(firstView);
        }
        //剩下没有滑动的宽度：（count-position-1）乘ItemWidth
        //再加上第一个view能看见的部分firstItemRight，再减去屏幕宽度
        int remainDistance = (itemCount-itemtPosition-1)*itemwidth-recycleViewwidth+firstItemRight;
        // For example, 10 items of width 200, with the first visible at position 2 showing 120 px
        // in a 1000 px view, give 7*200 - 1000 + 120 = 520 px still to scroll.
        return remainDistance;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if(mScroller == null) {
            return;
        }
        // Each frame scrolls by the negated step since the previous Scroller x. Over a whole run
        // these steps add up to -dx, and postInvalidate keeps frames coming until the Scroller
        // finishes.
        if(mScroller.computeScrollOffset()){
            //根据当前的x、y的值滑动到指定位置，注意是scrollBy,内部有判断
            scrollBy(mLastx-mScroller.getCurrX(), 0);
            //记下最后的位置
            mLastx = mScroller.getCurrX();
            postInvalidate();
        }
    }

    private void autoAdjustScroll(int distance, int finalposition){
        //开始调用scroller滚动了,但是还不确定有没有滑动以及滑动的距离是不是合理范围内的
        int ttd = 0;
        if (mPxPerMillsec != 0) {
            // ttd is the duration in ms. It stays 0 when the speed is 0, because casting a float
            // divided by 0 would give Integer.MAX_VALUE.
            ttd = (int)(Math.abs(finalposition - distance)/mPxPerMillsec);
        }
        // Starting the Scroller at the current offset lets mLastx and getCurrX share one origin.
        mLastx = distance;
        int dx;
        // dx is chosen so that the summed scrollBy of -dx equals finalposition - distance in LTR
        // and the mirrored sign in RTL, matching the sign choice in resetRecordDistance.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
            dx = finalposition - distance;
        } else {
            dx = distance - finalposition;
        }
        mScroller.startScroll(distance,0,dx,0,ttd);
        postInvalidate();
    }

    /**
     * Scrolls back to an offset such as one passed to setRecord, moving by its difference from the
     * current offset with the sign flipped in RTL. When both offsets are 0 it uses
     * smoothScrollToPosition(0) instead.
     */
    public void resetRecordDistance(int distance) {
        if (distance == 0 && getScrolledDistance() == 0) {
            smoothScrollToPosition(0);
        } else {
            scrollBy(LayoutDirectionUtil.isLayoutDirectionRtl(getContext())
                    ? getScrolledDistance() - distance : distance - getScrolledDistance(), 0);
        }
    }

    /**
     * Receives the offset the list settles at, and passing the view lets one listener tell several
     * lists apart.
     */
    public interface ScrollRecordListner {
        void setRecord(int distance, AutoLeftJustifidRecyclerView recordView);
    }


}
