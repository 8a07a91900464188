/*
 * Horizontal list that, once scrolling stops, animates so an item edge lines up with its left
 * edge. It then reports the offset through ScrollRecordListner, and a caller can restore it later
 * with resetRecordDistance. Offsets come from the first visible child alone, as position times
 * width minus its right edge, so they hold only with a LinearLayoutManager and equal item widths.
 * The snap runs through a linear Scroller driven from computeScroll.
 */
package com.nd.sdp.android.module.fine.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 *横向可以左对齐滑动的列表
 *
 */
public class AutoLeftJustifidRecyclerView extends RecyclerView {

    private final String TAG = getClass().getSimpleName();
    private Scroller mScroller = null;
    /**
     * Scroller x at the previous frame, so each frame scrolls only by the change.
     */
    private int mLastx = 0;
    /**
     * Snap speed in pixels per millisecond.
     */
    private float mPxPerMillsec = 0.8F; //移动速度
    private ScrollRecordListner mScrollRecordListner;

    /**
     * 记录滚动距离的接口
     */
    public interface ScrollRecordListner {
        void setRecord(int recordDistance, AutoLeftJustifidRecyclerView autoLeftJustifidRecyclerView);
    }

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

    public void setScrollRecordListner(ScrollRecordListner s) {
        this.mScrollRecordListner = s;
    }

    private void initData(Context context) {
        mScroller = new Scroller(context, new Interpolator() {

            @Override
            public float getInterpolation(float t) {
                return t;
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) { //滚动停下来
            // Zero means the list sits at its right end; it is not snapped there and its current
            // offset is recorded as is.
            if (getRemainDistance() != 0) {
                autoAdjustScroll();
            } else if (mScrollRecordListner != null){ //用setRecord保存已滑动的距离
                mScrollRecordListner.setRecord(getScrolledDistance(),this);
            }

        }
    }
    /**
     * 当滑动停下来后，根据第一个item的右边位置，对齐到最近的item边界。
     */
    private void autoAdjustScroll() {

        LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
        // Only reached when getRemainDistance found a child at index 0, so firstView is not null.
        View firstView = getChildAt(0);
        int halfWidth = firstView.getWidth() / 2;
        int firstItemRight = layout.getDecoratedRight(firstView);
        // With items 100 wide, first position 2 and right edge 70, distance is 230 and the target
        // 200; with the edge at 40, distance is 260 and the target 300.
        int distance = getScrolledDistance();

        int targetDistance = 0;

        // More than half of the first item visible snaps back to show it whole; half or less
        // finishes hiding it.
        if(firstItemRight>halfWidth){
            targetDistance = distance-(firstView.getWidth()-firstItemRight);
        } else {
            targetDistance = distance+firstItemRight;
        }

        autoAdjustScroll(distance,targetDistance);
        if (mScrollRecordListner != null){
            // Records the target at once, before the animation has moved the list there.
            mScrollRecordListner.setRecord(targetDistance,this);
        }
    }

    /**
     *  获取已经滑动的距离
     */
    private int getScrolledDistance(){

        int i=0;
        LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
        View firstView = getChildAt(0);

        if(firstView!=null){
            int firstItemtPosition = layout.findFirstVisibleItemPosition();
            int itemwidth = firstView.getWidth();
            int firstItemRight = layout.getDecoratedRight(firstView);
            // Position 1, width 100 and right edge 60 give 2*100-60 = 140 pixels scrolled.
            i = (firstItemtPosition+1)*itemwidth-firstItemRight;
        }

        return i;
    }

    //获取剩下滑动的距离
    private int getRemainDistance() {
        LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
        View firstView = getChildAt(0);

        if (firstView == null) {
            return 0;
        }
        int firstItemtPosition = layout.findFirstVisibleItemPosition();
        int itemCount = layout.getItemCount();
        int recycleViewwidth = getWidth();
        int itemwidth = firstView.getWidth();
        int firstItemRight = layout.getDecoratedRight(firstView);

        // Content past the right edge: 5 items 100 wide, a view 250 wide, first position 1 with
        // right edge 60 give 3*100-250+60 = 110.
        return (itemCount - firstItemtPosition - 1) * itemwidth - recycleViewwidth + firstItemRight;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (null != mScroller && mScroller.computeScrollOffset()) {
            // The scroller runs opposite to the list, so last minus current is the list's step;
            // postInvalidate keeps frames coming until it finishes.
            scrollBy(mLastx - mScroller.getCurrX(), 0);
            mLastx = mScroller.getCurrX();
            postInvalidate();
        }
    }

    /**
     * 执行滑动
     */
    private void autoAdjustScroll(int start, int end) {
        int duration = 0;
        if (mPxPerMillsec != 0) {
            // At 0.8 px/ms a 30 pixel snap lasts 37 ms.
            duration = (int) ((float) Math.abs(end - start) / mPxPerMillsec); //滑动时长
        }
        mLastx = start;
        // Runs x from start down to start-(end-start), which computeScroll turns into steps
        // carrying the offset from start to end.
        mScroller.startScroll(start, 0, -(end-start), 0, duration);
        postInvalidate();
    }

    /**
     * 恢复到已经记录的滚动距离
     * @param recordDistance 已经记录滚动距离
     */
    public void resetRecordDistance(int recordDistance){
        // Both zero scrolls smoothly to the first item; otherwise it scrolls by the gap, so
        // recorded 200 with current 140 adds 60.
        if(recordDistance==0 && getScrolledDistance()==0){
            smoothScrollToPosition(0);
        }else{
            scrollBy(recordDistance-getScrolledDistance(),0);
        }
    }

}
