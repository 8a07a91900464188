/*
 * Turns the MotionEvents passed to onTouched into higher-level gesture callbacks: click, long
 * click, press and restore highlighting, four-way swipes, two-finger zoom and three-finger zoom.
 * Subclasses override the protected hooks, which do nothing and return false by default, and
 * return true to mark an event as handled; onTouched hands that result back to its caller.
 * ACTION_DOWN stores the start point, the click and single-finger flags and a new press id, and
 * later MOVE and UP events and a delayed long-click runnable all read that state, so events must
 * arrive in the order the platform delivers them. Swipe thresholds come from setCriticalValues and
 * the zoom reference value comes from setSourceComputeValue; both stay at zero until they are set.
 */
package com.nd.module_im.im.util;

import android.os.Handler;
import android.view.MotionEvent;

public abstract class MotionEventManager {
    private float mStartX,mStartY;//down坐标
    private float mNowX,mNowY;//当前坐标
    /**
     * Minimum travel along the dominant axis before ACTION_UP reports a swipe. Until
     * setCriticalValues is called both are 0, so any movement that is larger on one axis than on
     * the other counts as a swipe.
     */
    private float mCriticalXValue,mCriticalYValue;//划动边界
    private boolean mbIsDoubleTouch = false;//是否为双指触摸
    private boolean mbIsTripleTouch = false; //是否为三指指按
    private float mOriDistance;//手指按下时的屏幕距离
    private float mOriArea; //手指按下时三个指形成的面积
    private float mNowArea; //当前三个指形成的面积
    private float mScale;//缩放的缩放比
    private float mTripleScale; //三指缩放与初始状态的面积比
    private boolean mbCanBeClick = false;//是否可以点击
    private boolean mbLongClickNotified = false;//长按事件是否已经通知
    private boolean mbIsSingleDown = false;//是否为单指按
    /**
     * Set once onPress has fired for the current press, so that ACTION_UP calls onReStore rather
     * than firing a fresh press flash. Cleared again on each ACTION_DOWN.
     */
    protected boolean mbChangeBackGroundNotified = false;//换背景事件是否已经通知
    private float mSourceComputeValue;//缩放时传给onZoom的参考值
    /**
     * Example: a finger held still for 150 ms produces a MOVE whose elapsed time exceeds 100, and
     * onPress fires once; a tap released at 60 ms never reaches that branch, so ACTION_UP flashes
     * the press itself.
     */
    private int mChangeBackGroundTime = 100;//手指按下多长时间后通知onPress换背景
    /**
     * Can only be raised above the 700 ms default through setLongClickTime. It sets when ACTION_UP
     * still counts as a click, when MOVE fires a long click, and how long the delayed runnable
     * posted on DOWN waits.
     */
    private int mLongClickTime = 700; //长按时间,默认为700ms,如不修改则使用默认数值
    /**
     * Remembers the press id that was current when the long-click runnable was posted. The no-arg
     * Handler constructor binds to the looper of the thread calling onTouched, which must have
     * one.
     */
    private static class MyHandler extends Handler{
        private int mId = 0;
        public void setId(int id){
            mId = id;
        }
        public boolean isIdChanged(int newId){
            return  (mId != newId);
        }
    }

    /** 点击判定临界值（判断TOUCH_DOWN和TOUCH_UP的点是否在指定范围内）*/
    private static final int CLICK_CRITICAL_VALUE = 35;
    /** 长按事件的标准时间*/
    private static final int LONG_CLICK_TIME = 700;
    /** 每次Touch都会更新的ID，用于长按事件的非长按判定*/
    private int mPressId = 0;

    /**
     * Passed unchanged as the second argument of every onZoom call.
     */
    public void setSourceComputeValue(float s){
        mSourceComputeValue = s;
    }
    public void setLongClickTime(int time){
        //如果比标准时间小则不予修改
        if (time > LONG_CLICK_TIME){
            mLongClickTime = time;
        }
    }
    /**
     * @param event 需要处理的MotionEvent对象
     * @return 事件是否被处理
     * */
    public boolean onTouched(MotionEvent event){
        //默认不处理tocuh事件
        boolean result = false;
        //通知触摸事件
        this.onTouch();
        // The raw action value is compared with its pointer-index bits included, which is how the
        // ACTION_POINTER_2_DOWN and ACTION_POINTER_3_DOWN cases below can tell the second finger
        // from the third.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                // onDown can decide the return value, but the flags set after it are reset
                // whatever it returns.
                result = this.onDown(mStartX,mStartY);
                mbCanBeClick = true;
                mbIsSingleDown = true;
                mbChangeBackGroundNotified = false;
                // Bumping the id makes any long-click runnable still pending from an earlier press
                // find a changed id and do nothing.
                ++mPressId;
                final MyHandler handler = new MyHandler();
                handler.setId(mPressId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The long click fires only if no newer DOWN has arrived, the finger has
                        // stayed within 35 px, no second finger has landed and ACTION_UP has not
                        // cleared mbIsSingleDown. mbLongClickNotified stops it from firing again
                        // if the MOVE path has already reported the long click.
                        if(!handler.isIdChanged(mPressId)&&mbCanBeClick&& mbIsSingleDown){
                            debug("mbCanBeClick && mbIsSingleDown && mbLongClickNotified="+ mbLongClickNotified);
                            if (!mbLongClickNotified) {
                                debug("mbLongClickNotified="+ mbLongClickNotified);
                                // 通知长按动作
                                MotionEventManager.this.onLongClick(mStartX, mStartY);
                                // 设置为长按超时已经通知
                                mbLongClickNotified = true;
                            }
                        }
                    }
                }, mLongClickTime);
                /*
                    注：由于点击（click）是与长按（longClick）冲突的，故此处的长按事件作如下处理
                       （1）设置长按标识为可以长按
                       （2）设置长按超时事件为700ms
                       （3）设置一个非长按标识，用于后面判断是否为点击事件（如果判定为是长按事件）
                       （4）ACTION_UP事件中判断是否为点击（如果一个长按事件被顺利执行则此情况只能为长按）事件还是划动事件
                 */
                break;
            case MotionEvent.ACTION_UP:
                mNowX = event.getX();
                mNowY =event.getY();
                mbIsSingleDown = false;
                // Reset here so that the next press can report a long click again.
                mbLongClickNotified = false;
                // When a two-finger gesture ends, the UP event only clears the flag, with no onUp,
                // click or swipe handling.
                if (mbIsDoubleTouch){
                    mbIsDoubleTouch = false;
                    break;
                }
                // If onUp returns true, only the press highlighting is restored, and click and
                // swipe detection are skipped.
                result = this.onUp(mNowX,mNowY);
                /**如果不是双指触动，则继续向下执行*/
                if (result){
                    if(mbChangeBackGroundNotified){
                        this.onReStore(mNowX,mNowY);
                    }
                    break;
                }
                // mbCanBeClick is still true only if the finger never moved more than 35 px and no
                // second finger landed.
                if (mbCanBeClick){
                    // Measured from the down time of this gesture. Example: released at 300 ms
                    // with the 700 ms limit, it counts as a click; released at 800 ms, there is no
                    // click and the code falls through to the swipe check.
                    float time = event.getEventTime()-event.getDownTime();
                    if(time<mLongClickTime) {
                        result = this.onClick();
                        if(mbChangeBackGroundNotified){
                            this.onReStore(mNowX, mNowY);
                        } else {
                            // The press was never highlighted, because no MOVE came after 100 ms,
                            // so the highlight is flashed now: onPress at once, then onReStore
                            // after mChangeBackGroundTime.
                            this.onPress(mNowX, mNowY);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onReStore(mNowX, mNowY);
                                }
                            }, mChangeBackGroundTime);
                        }
                        // If onClick returns false, the swipe check still runs, and a small
                        // movement under the thresholds triggers nothing there.
                        if(result){
                            break;
                        }
                    }
                }
                // Deltas are measured from the down point to the up point and passed on with their
                // sign. Example: start (100,100) and end (20,130) give x = -80 and y = 30; absx is
                // larger, so onSlipLeft(-80) fires if 80 exceeds mCriticalXValue. Equal deltas
                // fall to the vertical branch.
                float x = mNowX-mStartX;
                float y = mNowY-mStartY;
                float absx = Math.abs(x);
                float absy = Math.abs(y);
                /**判定左右划动还是上下划动*/
                if (absx>absy){
                    if (absx>mCriticalXValue){
                        if (x>0){
                            result = this.onSlipRight(x);
                        } else {
                            result = this.onSlipLeft(x);
                        }
                    }
                } else {
                    if (absy>mCriticalYValue) {
                        if (y > 0) {
                            result = this.onSlipDown(y);
                        } else {
                            result = this.onSlipUp(y);
                        }
                    }
                }
                // Reached on the swipe path and after a click whose onClick returned false; it
                // restores a highlight that MOVE turned on.
                if(mbChangeBackGroundNotified){
                    this.onReStore(mNowX, mNowY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //获取当前点x,y坐标
                mNowX = event.getX();
                mNowY = event.getY();

                // Once the finger strays more than 35 px from the down point, the press stays
                // ineligible for click and long click until the next ACTION_DOWN, because only
                // DOWN sets the flag back.
                if (getDistance(mNowX,mNowY,mStartX,mStartY)>CLICK_CRITICAL_VALUE){
                    mbCanBeClick = false;
                }
                // Called on every MOVE before the zoom and long-click checks; its return value is
                // ignored.
                this.onMove(mStartX,mNowX,mStartY,mNowY);
                //判断是否三指按动（如三指被按下）
                if (mbIsTripleTouch){
                    //如果已经有三根手指按动，则继续判断该操作的性质
                if (event.getPointerCount()>2){
                    //若有三指按动则计算三指所构成的三角的面积
                    mNowArea = this.getArea(event);
                    // Ratio of the current triangle area to the area when the third finger landed;
                    // spreading to twice the area gives 2.0.
                    mTripleScale = mNowArea / mOriArea;
                    result = this.onTripleZoom(mTripleScale);
                }
                else {
                    mbIsTripleTouch = false;
                }
                }
                //判断是否有多指按动影响
                else if (mbIsDoubleTouch){
                    //如果已经有两根手指按动，则继续判断该操作的性质
                    if (event.getPointerCount()>1){
                        // Scale is the current distance between pointers 0 and 1 divided by their
                        // distance when the second finger landed; 300 / 150 gives 2.0.
                        float s = getDistance(event.getX(0),event.getY(0),event.getX(1),event.getY(1));
                        mScale = s/mOriDistance;
                        // The value onZoom returns decides whether two-finger tracking continues.
                        // Returning false stops zoom updates until another second-finger DOWN.
                        mbIsDoubleTouch = this.onZoom(mScale,mSourceComputeValue);
                    }else {
                        mbIsDoubleTouch = false;
                    }

                }
                else if(mbCanBeClick && !mbLongClickNotified){
                    // On this path the long click fires from the first MOVE after mLongClickTime,
                    // at the current point, if the delayed runnable has not already reported it.
                    float time = event.getEventTime()-event.getDownTime();
                    if(time > mLongClickTime) {
                        result = onLongClick(mNowX,mNowY);
                        mbLongClickNotified = true;
                    } else if(time  > mChangeBackGroundTime) {
                        if(!mbChangeBackGroundNotified) {
                            //通知按下状态（按下为100ms不动）
                            this.onPress(mNowX, mNowY);
                            mbChangeBackGroundNotified = true;
                        }
                    }
                }
                break;
            // Either of the two fingers lifting ends zoom tracking; the UP of the last finger then
            // finds mbIsDoubleTouch false and runs normal handling.
            case MotionEvent.ACTION_POINTER_1_UP:// 第一根手指放起
            case MotionEvent.ACTION_POINTER_2_UP:// 第二根手指放起
                mbIsDoubleTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_3_UP://第三根手指放起
                mbIsTripleTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN://双指触动
                // Clearing mbIsSingleDown stops the pending long-click runnable from firing for
                // this press.
                int i = event.getPointerCount();//检测触点数量
                mbIsSingleDown = false;
                if (i >=2){
                    // Reference distance for later mScale values; it is taken before
                    // onDoubleTouchTown runs.
                    mOriDistance = getDistance(event.getX(0),event.getY(0),event.getX(1),event.getY(1));
                    result = this.onDoubleTouchTown();
                    mbIsDoubleTouch = true;
                    //出现多指后则不再是单击事件
                    mbCanBeClick = false;
                } else {
                    mbIsDoubleTouch = false;
                }
                break;
            // A third finger switches tracking from two-finger to three-finger zoom and rules out
            // click and long click.
            case MotionEvent.ACTION_POINTER_3_DOWN://三指触动
                i = event.getPointerCount();//检测触点数量
                mbIsSingleDown = false;
                if (i >=3){
                    result = this.onTripleTouchTown();
                    mbIsDoubleTouch = false;
                    mbCanBeClick = false;
                    mbIsTripleTouch = true;
                    // The base area for mTripleScale. Three fingers in a straight line give 0.
                    mOriArea = this.getArea(event);
                } else {
                    mbIsTripleTouch = false;
                    mbIsDoubleTouch = false;
                }
                break;
            default:
                break;
        }
        return result;
    }
    //设置长短划动的临界值
    public void setCriticalValues(float x,float y){
        // Both are compared with the absolute deltas in ACTION_UP, so they should be non-negative.
        mCriticalXValue = x;
        mCriticalYValue = y;
    }

    //计算二维平面两点直线距离函数
    private float getDistance(float x1,float y1,float x2,float y2){
        // Straight-line distance: (0,0) to (3,4) gives 5.
        float xl,yl,s=0;
        xl = x2-x1;
        yl = y2-y1;
        s =(float)Math.sqrt(xl*xl+yl*yl);
        return s;
    }
    //传递事件三个点坐标后计算其构成的三角形面积
    private float getArea(MotionEvent event){
        // Reads pointers 0, 1 and 2, so the event must carry at least three pointers. Both callers
        // check this before calling.
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        //a为touch0与touch1的连线的距离,b为touch0与touch2的连线的距离,c为touch1与touch2的连线的距离
        float a = getDistance(x1,y1,x2,y2);
        x2 = event.getX(2);
        y2 = event.getY(2);
        float b = getDistance(x1,y1,x2,y2);
        x1 = event.getX(1);
        y1 = event.getY(1);
        float c = getDistance(x1,y1,x2,y2);
        //返回三角形面积
        return getArea(a,b,c);
    }
    /**
     * Heron's formula with the half perimeter: sides 3, 4 and 5 give P = 6 and sqrt(6·3·2·1) = 6.
     */
    private float getArea(float a,float b,float c){
        //P为半周长
        float P = (a+b+c)/2;
        //返回三角形面积
        return (float)Math.sqrt(P*(P-a)*(P-b)*(P-c));
    }

    //debug模式
    private void  debug(String msg){
    }
    //供继承方法覆盖所用
    protected boolean onDown(float x,float y){return false;}

    /**
     * These defaults return false, so an event counts as handled only when a subclass overrides
     * the matching hook.
     */
    protected boolean onMove(float startX,float nowX,float startY,float nowY){return false;}
    protected boolean onUp(float x,float y){return false;}
    protected boolean onZoom(float scale,float source){return false;}
    protected boolean onTripleZoom(float scale){return false;}
    protected boolean onDoubleTouchTown(){return false;}
    protected boolean onTripleTouchTown(){return false;}
    protected boolean onSlipLeft(float x){return false;}
    protected boolean onSlipRight(float x){return false;}
    protected boolean onSlipUp(float y){return false;}
    protected boolean onSlipDown(float y){return false;}
    protected boolean onClick(){return false;}
    protected boolean onLongClick(float x,float y){return false;}
    protected void onPress(float x,float y){}
    //按下状态结束后恢复背景时调用
    protected void onReStore(float x,float y){}
    //每次触摸事件开始处理时调用
    protected void onTouch(){}
    //返回三指缩放后与初始状态的面积比
    public float getFinalTripleZoom(){
        // Computed from the last area seen on MOVE. Before any three-finger gesture both values
        // are 0, and 0/0 in float gives NaN.
        return  mNowArea / mOriArea;
    }
}
