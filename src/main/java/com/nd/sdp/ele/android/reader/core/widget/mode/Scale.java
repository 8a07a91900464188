/*
 * Holds a zoom factor that is clamped to the range 1 to 5. Separate minimum and maximum values are
 * stored exactly as given, with no clamping and no check against the factor.
 */
package com.nd.sdp.ele.android.reader.core.widget.mode;

public class Scale {
    public static final float MAX_SCALE_VALUE = 5.0f;
    public static final float MIN_SCALE_VALUE = 1.0f;
    private float mScale = 1f;
    private float mMinScale = MAX_SCALE_VALUE;
    private float mMaxScale = MIN_SCALE_VALUE;


    public void setScale(float scale) {
        // Clamps into 1 to 5: 7 becomes 5, 0.5 becomes 1, and 2.5 stays 2.5.
        this.mScale = Math.max(Math.min(MAX_SCALE_VALUE, scale), MIN_SCALE_VALUE);
    }

    public float getScale() {
        return mScale;
    }

    public void setMaxScale(float maxScaleValue) {
        this.mMaxScale = maxScaleValue;
    }

    public void setMinScale(float minScale) {
        this.mMinScale = minScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * Because it takes a Scale, this overloads rather than overrides Object.equals. Only the
     * current factor is compared, by exact float equality, and a null argument throws.
     */
    public boolean equals(Scale o) {
        return mScale == o.mScale;
    }
}
