package com.nd.android.sdp.common.photoviewpager.pojo;

import java.io.Serializable;

/**
 * One page of the viewer: the picture to show while loading (thumb) and the full one (bigthumb).
 */
public abstract class Info implements Serializable {
    protected String thumb;
    protected String bigthumb;

    public String getThumb() {
        return thumb;
    }

    public String getBigthumb() {
        return bigthumb;
    }
}
