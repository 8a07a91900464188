/*
 * Draws a row of dot images for a pager, with one dot highlighted. setLength adds or removes dots
 * to match a count, then selects again. select swaps the drawables so only the chosen index shows
 * the focused dot.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.store.R;

public class PagerIndicatorCircleDotView extends LinearLayout {

    private static int DEFAULT_LENGTH = 3;
    private static int DEFAULT_SIZE = 8;

    private int focused = R.drawable.general_turnspicture_dian_chose;
    private int unfocused = R.drawable.general_turnspicture_dian_notchose;

    /**
     * Stays -1 until the first select; the constructor's setLength(3) moves it to 0.
     */
    private int select = -1;

    public PagerIndicatorCircleDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLength(DEFAULT_LENGTH);
    }

    public PagerIndicatorCircleDotView(Context context) {
        this(context, null);
    }

    public void setLength(int length) {
        int change = length - getChildCount();
        if (change > 0) {
            float density = getResources().getDisplayMetrics().density;
            // Dots are scaled by screen density; at density 2.0 each dot is 16 px square with an 8
            // px margin on every side.
            int size = (int) (DEFAULT_SIZE * density);
            int margin = (int) (DEFAULT_SIZE * density / (float) 2);
            for (int i = getChildCount(); i < length; i++) {
                ImageView img = new ImageView(getContext());
                img.setImageResource(unfocused);
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                addView(img, params);
            }

        } else if (change < 0) {
            // Removes from the end, so the indices still to be removed stay valid while views are
            // deleted.
            for (int i = getChildCount() - 1; i >= length; i--) {
                removeViewAt(i);
            }
        }
        // Keeps the current dot if it still exists after resizing; otherwise it falls back to the
        // first dot.
        if (select >= 0 && select < length) {
            select(select);
        } else {
            select(0);
        }
    }

    public int getSelect() {
        return select;
    }

    public void select(int position) {
        // An out-of-range position, including any position when there are no dots, is ignored and
        // leaves select unchanged.
        if (position >= 0 && position < getChildCount()) {
            select = position;
        } else {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            ImageView img = (ImageView) getChildAt(i);
            if (i == position) {
                img.setImageResource(focused);

            } else {
                img.setImageResource(unfocused);
            }
        }
    }
}
