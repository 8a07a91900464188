/*
 * Horizontal scroll view that can be switched off, leaves mostly vertical drags to others, and
 * reports when scrolling stops after the finger lifts. Interception adds up x and y movement since
 * ACTION_DOWN and stops intercepting once vertical travel exceeds horizontal travel. On ACTION_UP,
 * a copy of the event is posted to a handler. The handler polls getScrollX every millisecond until
 * two readings match, then calls the scroll-end listener.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 自定义HorizontalScrollView
 */
public class NDHorizontalScrollView extends HorizontalScrollView{
    //滚动是否可用
    private boolean canScroll = true;
    //上次触摸坐标及累计移动距离
    private float xLast, xDistance, yDistance, yLast;

    /**
     * 滚动停止事件监听器
     */
    public interface OnScrollEndListener {
        /** 监听滚动事件是否结束，实现该方法，接收事件的结束 */
        void scrollEnd(View scrollView, MotionEvent event);
    }

    public NDHorizontalScrollView(Context context) {
        super(context);
    }

    public NDHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以滚动
     * @param flag
     * flag为true表示滚动可用，反之不可用
     */
    public void setCanScroll(boolean flag)
    {
        canScroll = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent motionEvent) {
        // When canScroll is false, this method never intercepts, so child views receive every
        // touch.
        boolean isNeedPass = false;

        if(canScroll) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Totals are reset on each new gesture so that movement from earlier gestures
                    // does not count.
                    xDistance = yDistance = 0f;
                    xLast = motionEvent.getX();
                    yLast = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float curX = motionEvent.getX();
                    final float curY = motionEvent.getY();
                    xDistance += Math.abs(curX - xLast);
                    yDistance += Math.abs(curY - yLast);
                    xLast = curX;
                    yLast = curY;
                    // For example, moves of (3,5) and then (2,4) give xDistance 5 and yDistance 9,
                    // so the view declines to intercept and the base class is not consulted for
                    // this move.
                    if(yDistance > xDistance) {
                        return isNeedPass;
                    }
                // A MOVE event falls through to here when horizontal travel is at least as large
                // as vertical travel, and then reaches the base class check.
                default:
                    break;

            }
            isNeedPass = super.onInterceptTouchEvent(motionEvent);
        }

        return isNeedPass;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // 手指抬起后开始检测滚动是否结束
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // MotionEvent.obtain makes a copy because the system recycles the original after
            // dispatch. The copy travels as msg.obj and is handed to the listener.
            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, MotionEvent.obtain(ev)),1);
        }

        return super.onTouchEvent(ev);
    }



    /**滚动的回调接口*/
    private OnScrollEndListener scrollEndListener;

    /**
     * 设置滚动接口
     * @param scrollEndListener
     * 滚动停止后的事件处理
     */
    public void setOnScrollEndListener(OnScrollEndListener scrollEndListener){
        this.scrollEndListener = scrollEndListener;
    }

    // 滚动指定距离记录最后位置
    private int lastX = 0;
    // 滚动判断，用于消息显示
    private static final int TOUCH_EVENT_ID =  -9983761;
    private int touchEventId = TOUCH_EVENT_ID;

    /**
     * This Handler binds to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(msg.what == touchEventId){
                // Scrolling counts as stopped once scrollX equals the value stored at the previous
                // check. Otherwise the new position is stored and checked again after 1 ms. For
                // example, readings 120, 180, 200, 200 fire the listener on the fourth check.
                // lastX starts at 0 and is not reset for each gesture, so if scrollX already
                // equals the stored value, the first check fires at once.
                if(lastX == getScrollX()){
                    if(scrollEndListener!=null)
                        scrollEndListener.scrollEnd(NDHorizontalScrollView.this, (MotionEvent)msg.obj);
                }else{
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, msg.obj),1);
                    lastX = getScrollX();
                }
            }
        };
    };



}
