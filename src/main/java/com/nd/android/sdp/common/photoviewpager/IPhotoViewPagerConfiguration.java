package com.nd.android.sdp.common.photoviewpager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** The caller's settings for the viewer's pages: how their pictures are loaded. */
public interface IPhotoViewPagerConfiguration {
    /** The options the pages load their pictures with; null for the viewer's own. */
    DisplayImageOptions getDisplayImageOptions();
}
