package com.nd.smartcan.selfimageloader.core.adaptation;

import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for the image-loader adaptation's DisplayImageOptionsImp: turns CsDisplayImageOptions
 * into Universal Image Loader's DisplayImageOptions (null gives the loader's defaults), with the
 * options' own disc cache and expiry check. The ones the loader has no place for (thumbnail,
 * log) are dropped.
 */
public class DisplayImageOptionsImp {
    private final DisplayImageOptions mOptions;

    public DisplayImageOptionsImp(CsDisplayImageOptions o) {
        if (o == null) {
            mOptions = DisplayImageOptions.createSimple();
            return;
        }
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .showImageOnLoading(o.getImageResOnLoading())
                .showImageForEmptyUri(o.getImageResForEmptyUri())
                .showImageOnFail(o.getImageResOnFail())
                .resetViewBeforeLoading(o.isResetViewBeforeLoading())
                .cacheInMemory(o.isCacheInMemory())
                .cacheOnDisk(o.isCacheOnDisk())
                .delayBeforeLoading(o.getDelayBeforeLoading())
                .considerExifParams(o.isConsiderExifParams())
                .extraForDownloader(o.getExtraForDownloader())
                .handler(o.getHandler())
                .discCache(o.getDiskCache())
                .setNeedCheckExpired(o.isNeedCheckExpired());
        if (o.getDisplayer() != null) {
            b.displayer(o.getDisplayer());
        }
        mOptions = b.build();
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return mOptions;
    }
}
