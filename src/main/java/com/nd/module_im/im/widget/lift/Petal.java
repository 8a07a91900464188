/*
 * Plain holder for one falling petal. Everything fixed at creation is final; only the current
 * position mX, mY is mutable, starting at the start point and changed only through setX and setY.
 */
package com.nd.module_im.im.widget.lift;

import android.graphics.Bitmap;

/**
 * 一片落下的花瓣：图片、起点、竖直与水平速度、开始时间，及当前位置
 */
public class Petal {
    private final Bitmap mImage;
    private final int mStartX;
    private final int mStartY;
    /**
     * Speeds are kept as given; the class applies no motion itself.
     */
    private final int mVertical_v;
    private final int mHorizontal_v;
    /**
     * Stored as a double, unlike the integer coordinates and speeds.
     */
    private final double mStartTime;
    private int mX;
    private int mY;

    public Petal(Bitmap image, int startX, int startY, int vertical_v, int horizontal_v, double startTime) {
        mImage = image;
        mStartX = startX;
        mStartY = startY;
        mVertical_v = vertical_v;
        mHorizontal_v = horizontal_v;
        mStartTime = startTime;
        mX = startX;
        mY = startY;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public int getStartX() {
        return mStartX;
    }

    public int getStartY() {
        return mStartY;
    }

    public int getVertical_v() {
        return mVertical_v;
    }

    public int getHorizontal_v() {
        return mHorizontal_v;
    }

    public double getStartTime() {
        return mStartTime;
    }

    public int getX() {
        return mX;
    }

    public void setX(int x) {
        mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        mY = y;
    }
}
