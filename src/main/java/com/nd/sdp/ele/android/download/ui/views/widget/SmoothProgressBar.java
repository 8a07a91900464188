/*
 * Horizontal progress bar that takes progress as a fraction: the value is clamped to 0..1 and
 * mapped onto a 0..1000 scale.
 */
package com.nd.sdp.ele.android.download.ui.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条，进度以 0 到 1 的比例设置
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setSmoothPercent(float percent) {
        setMax(1000);
        // Clamped, then truncated; for example 0.4567 gives 456, 1.3 gives 1000 and -0.2 gives 0.
        setProgress((int) (Math.max(0f, Math.min(1f, percent)) * 1000));
    }
}
