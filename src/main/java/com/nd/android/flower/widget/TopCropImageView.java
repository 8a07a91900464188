/*
 * Places the drawable with its own image matrix, rebuilt whenever the view's frame or its drawable
 * changes, so the picture covers the padded area, is centred horizontally and keeps its top edge.
 */
package com.nd.android.flower.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fills its bounds and crops from the bottom, so the top of a picture (the face of
 * an avatar) stays in view.
 */
public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The new size is known only after super.setFrame, so the matrix is rebuilt afterwards.
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, without a drawable, or for a drawable with no intrinsic size, the
        // previous matrix stays.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio covers both sides: a 300x200 area and a 100x100 picture give scale 3, a
        // 300x300 image, x offset 0 and y 0, so the lower 100 pixels are cut.
        float scale = Math.max((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((vw - d.getIntrinsicWidth() * scale) / 2f, 0);
        setImageMatrix(m);
    }
}
