/*
 * Holds how one swipe-menu button looks. SwipeMenuLayout reads these values when it builds the
 * row.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a row's swipe menu: its background, icon and width in pixels.
 */
public class SwipeMenuItem {
    private final Context mContext;
    private Drawable mBackground;
    private Drawable mIcon;
    /**
     * Width in pixels; it stays 0 until setWidth is called, which gives a button with no width.
     */
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        // A null background leaves the button's default background in place, because
        // SwipeMenuLayout sets it only when it is non-null.
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setIcon(int resId) {
        // The resource is turned into a drawable through the item's context now, at set time.
        mIcon = ContextCompat.getDrawable(mContext, resId);
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }
}
