/*
 * Three playback speeds, each with an integer id equal to its speed times 100, for example 125 for
 * 1.25f.
 */
package com.nd.sdp.ele.android.video.core.model;

/**
 * Playback speeds the player offers.
 */
public enum Rate {
    Rate100X(100, 1.0f),
    Rate125X(125, 1.25f),
    Rate150X(150, 1.5f);

    private final int id;
    private final float value;

    Rate(int id, float value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public float getValue() {
        return value;
    }
}
