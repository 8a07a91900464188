package com.nd.android.sdp.common.photoviewpager;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.util.ArrayList;

/**
 * Opens the viewer over an activity's screen.
 */
public final class PhotoViewPagerManager {

    private PhotoViewPagerManager() {
    }

    /**
     * Shows infos full screen in activity, starting at position; from is the view that was tapped.
     */
    public static PhotoViewPagerFragment startView(FragmentActivity activity, ImageView from,
                                                   ArrayList<? extends Info> infos, int position, Callback callback) {
        PhotoViewPagerFragment fragment = PhotoViewPagerFragment.newInstance(infos, position);
        fragment.setCallback(callback);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, PhotoViewPagerFragment.TAG)
                .commitAllowingStateLoss();
        return fragment;
    }
}
