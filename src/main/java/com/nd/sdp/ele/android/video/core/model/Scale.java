package com.nd.sdp.ele.android.video.core.model;

import com.nd.sdp.ele.android.video.engine.model.ScaleType;

/**
 * Picture shapes the player offers, and how the picture is fitted for each.
 */
public enum Scale {
    Scale_16_9(169, ScaleType.Fit16_9),
    Scale_4_3(43, ScaleType.Fit4_3),
    Scale_fill(1, ScaleType.FitFill),
    Scale_Original(2, ScaleType.FitBest);

    private final int id;
    private final ScaleType scaleType;

    Scale(int id, ScaleType scaleType) {
        this.id = id;
        this.scaleType = scaleType;
    }

    public int getId() {
        return id;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }
}
