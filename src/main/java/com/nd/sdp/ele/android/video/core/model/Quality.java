/*
 * Maps the server's quality numbers 0 to 4 to five levels, each paired with a string resource for
 * its display name.
 */
package com.nd.sdp.ele.android.video.core.model;

import com.nd.sdp.ele.android.video.R;

/**
 * 视频清晰度，id 为服务端给出的清晰度编号（0 到 4）
 */
public enum Quality {
    Low(0, R.string.plt_vd_quality_low),
    Smooth(1, R.string.plt_vd_quality_smooth),
    Standard(2, R.string.plt_vd_quality_standard),
    HD(3, R.string.plt_vd_quality_hd),
    SD(4, R.string.plt_vd_quality_sd);

    private final int id;
    private final int resourceId;

    Quality(int id, int resourceId) {
        this.id = id;
        this.resourceId = resourceId;
    }

    public int getId() {
        return id;
    }

    /**
     * @return 清晰度名称的字符串资源
     */
    public int getResourceId() {
        return resourceId;
    }

    /**
     * 服务端的清晰度编号转为清晰度；未知编号为标清
     */
    public static Quality map(int id) {
        // Linear search over the five values: map(3) gives HD, while map(7) or map(-1) falls
        // through to Standard, so callers never get null.
        for (Quality quality : values()) {
            if (quality.id == id) {
                return quality;
            }
        }
        return Standard;
    }
}
