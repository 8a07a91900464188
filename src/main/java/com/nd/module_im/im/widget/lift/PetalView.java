/*
 * Renders the petal animation on a transparent SurfaceView placed above the window, using two
 * threads started when the surface appears. PetalThread advances a tick counter, adds a petal
 * every 140 ticks while alive, and moves each petal along a straight line from its start.
 * DrawThread clears the canvas and draws the shared PetalSet about every 10 ms. Both threads lock
 * the PetalSet while touching its list. After setIsLife(false), spawning stops, and the thread
 * ends once the last petal passes DIE_OUT_LINE and reports to OnPetalThread. surfaceDestroyed
 * stops and joins both threads before recycling the bitmaps.
 */
package com.nd.module_im.im.widget.lift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class PetalView extends SurfaceView implements SurfaceHolder.Callback {
    //花瓣下落极限位置
    protected int DIE_OUT_LINE = 80;
    protected PetalSet mPetalSet;
    protected PetalThread mPetalThread;
    private DrawThread mDrawThread;
    private Paint mPaint = new Paint();

    public PetalView(Context context, int wth, int height, PetalInfo liftPetal) {
        super(context);
        getHolder().addCallback(this);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // Starts 80 px below the given height; onLayout then sets it to the laid-out height, so a
        // petal is removed once its top edge passes the bottom.
        DIE_OUT_LINE = height + 80;

        mDrawThread = new DrawThread(this, getHolder());
        mPetalSet = new PetalSet(liftPetal);
        mPetalThread = new PetalThread(this, wth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        if (DIE_OUT_LINE != height) {
            DIE_OUT_LINE = height;
        }
    }

    public void doDraw(Canvas canvas) {
        // CLEAR wipes the previous frame so the surface stays transparent behind the petals.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        List<Petal> petalList = mPetalSet.getPetals();

        // The petal list is indexed under the same lock PetalThread holds when it adds and removes items.
        synchronized (mPetalSet) {
            for (int i = 0; i < petalList.size(); i++) {
                Petal drawPetal = petalList.get(i);
                int tempX = drawPetal.getX();
                int tempY = drawPetal.getY();
                canvas.drawBitmap(drawPetal.getImage(), tempX, tempY, mPaint);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // After surfaceDestroyed both fields are null, so a recreated surface does not restart the
        // animation.
        if (mPetalThread == null || mDrawThread == null) {
            return;
        }
        if (!mPetalThread.isAlive()) {
            mPetalThread.start();
        }
        if (!mDrawThread.isAlive()) {
            mDrawThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mDrawThread != null && mPetalThread != null) {
            DrawThread drawThread = mDrawThread;
            PetalThread petalThread = mPetalThread;
            // The flags are lowered before the joins so both loops exit; the callback is dropped
            // first, so a shutdown here does not report onThreadOver.
            mDrawThread.isDrawFlag = false;
            mDrawThread = null;

            mPetalThread.setOnPetalThread(null);
            mPetalThread.isPetalFlag = false;
            mPetalThread = null;

            try {
                // Joining before mPetalSet.clear() ensures that neither thread still draws or
                // moves petals whose bitmaps are about to be recycled.
                drawThread.join();
                petalThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status; clear still runs afterwards.
                Thread.currentThread().interrupt();
            }
        }

        mPetalSet.clear();
    }

    public static class DrawThread extends Thread {
        /**
         * 10 ms between frames, about 100 frames per second.
         */
        private static final int SLEEPTIME = 1000 / 100;
        protected volatile boolean isDrawFlag;
        private PetalView mPetalView;
        private SurfaceHolder mSurfaceHolder;
        private Canvas canvas = null;

        public DrawThread(PetalView pv, SurfaceHolder sHolder) {
            mSurfaceHolder = sHolder;
            isDrawFlag = true;
            mPetalView = pv;
        }

        @Override
        public void run() {
            while (isDrawFlag) {
                try {
                    // lockCanvas returns null while the surface is not ready; that frame is
                    // skipped, and the loop sleeps and tries again.
                    canvas = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {
                        if (canvas != null) {
                            mPetalView.doDraw(canvas);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        try {
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                //下完了休息
                try {
                    Thread.sleep(SLEEPTIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class PetalThread extends Thread {
        private static final int SPAN = 1;
        private static final int SLEEPTIME = 1;//下落速度
        /**
         * With a 1 ms sleep per tick, 140 ticks means at least 140 ms between spawns.
         */
        protected int num = 140;//每隔num毫秒就下一批花瓣
        private double time = 0;//下了多久的花瓣
        protected volatile boolean isPetalFlag;
        private PetalView petalView;
        private int width;//View的宽度
        private volatile boolean mIsLife = true;

        private OnPetalThread mOnPetalThread;


        public PetalThread(PetalView pv, int wth) {
            petalView = pv;
            isPetalFlag = true;
            width = wth;
        }

        public void setOnPetalThread(OnPetalThread onPetalThread) {
            mOnPetalThread = onPetalThread;
        }

        public void setIsLife(boolean isLife) {
            mIsLife = isLife;
        }


        @Override
        public void run() {
            while (isPetalFlag) {
                if (mIsLife)
                {
                    // time rises by exactly 1 each tick, so the modulo matches once per 140 ticks,
                    // starting at tick 0.
                    if (time % num == 0) {
                        synchronized (petalView.mPetalSet) {
                            petalView.mPetalSet.add(1, time, petalView.getContext(), width);
                        }
                    }
                } else if (petalView.mPetalSet.getPetals().size() == 0) {
                    // Stopped and no petals left: leave the loop and report.
                    break;
                }

                // Works on a copy, so removals below do not disturb the iteration and the lock is
                // not held while petals move.
                List<Petal> petalList = new ArrayList<>();
                synchronized (petalView.mPetalSet) {
                    petalList.addAll(petalView.mPetalSet.getPetals());
                }

                for (int i = 0; i < petalList.size(); i++) {
                    Petal petal = petalList.get(i);
                    // Position depends only on the ticks since the petal's start. With a vertical
                    // speed of 2, y grows 0.5 px per tick, so a petal starting at -100 passes a
                    // 1920 px view after 4040 ticks.
                    double timeSpan = (time - petal.getStartTime()) / 4.0;
                    int tempX = (int) (petal.getStartX() + (petal.getHorizontal_v() * timeSpan));
                    int tempY = (int) (petal.getStartY() + (petal.getVertical_v() * timeSpan));

                    //到达预定位置则移除出花瓣集合
                    if (tempY > DIE_OUT_LINE) {
                        synchronized (petalView.mPetalSet) {
                            petalView.mPetalSet.remove(petal);
                        }
                    }

                    //更新花瓣位置
                    petal.setX(tempX);
                    petal.setY(tempY);
                }

                time += SPAN;

                //下完了休息
                try {
                    Thread.sleep(SLEEPTIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Runs on this thread; Lift posts its view removal from here.
            if (mOnPetalThread != null) {
                mOnPetalThread.onThreadOver(this);
            }
        }
    }

    public interface OnPetalThread {
        void onThreadOver(PetalThread petalThread);
    }
}
