package com.nd.android.sdp.common.photoviewpager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.util.ArrayList;

/**
 * Opens the viewer: over an activity's screen, or with options in a screen of its own.
 */
public final class PhotoViewPagerManager {

    private PhotoViewPagerManager() {
    }

    /**
     * Shows infos full screen in activity, starting at position; from is the view that was tapped.
     */
    public static PhotoViewPagerFragment startView(FragmentActivity activity, ImageView from,
                                                   ArrayList<? extends Info> infos, int position, Callback callback) {
        return startView(activity, from, infos, position, callback, null, false);
    }

    /**
     * As above, with the downloader for what the pages can't load themselves, and without the
     * originals' button when disableOrigin.
     */
    public static PhotoViewPagerFragment startView(FragmentActivity activity, ImageView from,
                                                   ArrayList<? extends Info> infos, int position, Callback callback,
                                                   ExtraDownloader downloader, boolean disableOrigin) {
        PhotoViewPagerFragment fragment = PhotoViewPagerFragment.newInstance(infos, position);
        fragment.setCallback(callback);
        fragment.setDownloader(downloader);
        fragment.setOriginDisabled(disableOrigin);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, PhotoViewPagerFragment.TAG)
                .commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Shows infos in the viewer's own screen (PhotoViewPagerActivity), started for a result when the
     * options give a request code.
     */
    public static void startView(Activity activity, ArrayList<? extends Info> infos, PhotoViewOptions options) {
        Intent intent = PhotoViewPagerActivity.intent(activity, infos, options);
        if (options.requestCode >= 0) {
            activity.startActivityForResult(intent, options.requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
