/*
 * A ViewPager for image preview that turns taps near its edges into page turns and taps in the
 * middle into a single-tap notification. It also swallows IllegalArgumentException during touch
 * interception. The tap zones are sized once, after the first layout pass. Each tap-driven page
 * change is first offered to the NotificationService found by the id given to setAppId, which can
 * veto it.
 */
package com.nd.sdp.ele.android.reader.image.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.image.widget.photoview.PhotoViewAttacher;

/**
 *  图片预览支持双击滑动缩放的页面切换
 *
 */
public class HackyViewPager extends ViewPager implements PhotoViewAttacher.OnViewTapListener {

    /**
     * Width in pixels of the left and right tap zones. It stays zero until the first layout pass
     * runs.
     */
    private int tapPageMarginX;
    private int tapPageMarginY;

    private boolean tapEnabled = true;

    private String mAppId;

    public HackyViewPager(final Context context) {
        super(context);
        measureTapPageMargin();
    }

    public HackyViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        measureTapPageMargin();
    }

    /**
     * The listener removes itself after its first call, so margins are computed once from the
     * first measured size and later resizes do not change them. SDK levels below 16 only have the
     * older removal method.
     */
    public void measureTapPageMargin(){
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                calculateTapPageMargin();
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void calculateTapPageMargin() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        tapPageMarginX = convertMargin(w);
        tapPageMarginY = convertMargin(h);

    }

    /**
     * 计算点击翻页的边距：取尺寸的1/5，且不小于100
     */
    private int convertMargin(int measuredWidth) {
        // For example, a width of 1080 gives 216, while a width of 400 gives 80, which is raised
        // to 100.
        int value = measuredWidth/5;
        value = Math.max(value, 100);
        return value;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Returning false on this exception keeps the event with the child, such as a zooming
        // photo, instead of letting the pager take it.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onViewTap(final View view, final float x, final float y) {
        if (tapEnabled) {
            // Horizontal zones are checked first, so a corner tap is judged by x. With a width of
            // 1080 and a margin of 216, x < 216 goes back and x > 864 goes forward.
            if (x < tapPageMarginX) {
                // go front
                checkAndJump(getCurrentItem(), getCurrentItem()-1);
            } else if (x > getWidth() - tapPageMarginX) {
                // go next
                checkAndJump(getCurrentItem(), getCurrentItem()+1);
            } else if (y < tapPageMarginY) {
                // go front
                checkAndJump(getCurrentItem(), getCurrentItem()-1);
            } else if (y > getHeight() - tapPageMarginY) {
                // go next
                checkAndJump(getCurrentItem(), getCurrentItem()+1);
            } else {
                // toggle show head and tail
                NotificationService.get(mAppId).onGestureSingleTapUp(null);
            }
        }
    }

    /**
     * Page numbers are passed 1-based, and the jump happens only when the service returns false.
     * ViewPager clamps a target of -1 or one past the end.
     */
    private void checkAndJump(final int lastPage, final int targetPage){
        // 检查是否可以跳转
        if(!NotificationService.get(mAppId)
                .onBeforePageChanged(lastPage+1, targetPage + 1)) {
            setCurrentItem(targetPage);
        }
    }

}
