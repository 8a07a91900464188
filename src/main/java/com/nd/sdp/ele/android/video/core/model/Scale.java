package com.nd.sdp.ele.android.video.core.model;

import com.nd.sdp.ele.android.video.engine.model.ScaleType;

/**
 * Picture shapes the player offers, and how the picture is fitted for each.
 */
public enum Scale {
    Scale_16_9(169, ScaleType.FitHorizontal),
    Scale_4_3(43, ScaleType.FitVertical),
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
