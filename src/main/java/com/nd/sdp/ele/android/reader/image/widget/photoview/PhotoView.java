package com.nd.sdp.ele.android.reader.image.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The reader's page image: the photoview library's zoomable image view, which can also fit the
 * page to the view's width (fitWidth): then scale 1 is the page as wide as the view, and the
 * scales set and read are relative to that.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    private boolean mFitWidth;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setFitWidth(boolean fitWidth) {
        mFitWidth = fitWidth;
    }

    /** How much wider than its fitted size the page is drawn at fit width (1 when not fitting). */
    private float widthFactor() {
        RectF rect = getDisplayRect();
        if (!mFitWidth || rect == null || rect.width() <= 0 || getWidth() <= 0) {
            return 1f;
        }
        float fitted = rect.width() / super.getScale();
        return Math.max(1f, getWidth() / fitted);
    }

    @Override
    public void setScale(float scale) {
        super.setScale(Math.min(getMaximumScale(), Math.max(getMinimumScale(), scale * widthFactor())));
    }

    @Override
    public float getScale() {
        return super.getScale() / widthFactor();
    }
}
