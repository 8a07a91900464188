package com.nd.android.sdp.common.photoviewpager.pojo;

import android.os.Bundle;

import com.nd.android.sdp.common.photoviewpager.BasePagerFragment;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;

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

    /** The page that shows this info; arguments are the viewer's, downloader may be null. */
    public abstract BasePagerFragment getFragment(Bundle arguments, ExtraDownloader downloader);
}
