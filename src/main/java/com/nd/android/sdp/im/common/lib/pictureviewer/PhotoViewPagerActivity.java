/*
 * Shows a list of picture URLs full screen in a PhotoViewPager, starting at a chosen index.
 * startPhotoViewer packs the URLs and the index into the intent under KEY_URLS and KEY_POSITION,
 * and onCreate reads them back to set up the pager. A tap on any picture finishes the activity.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pictures (PhotoViewPager) opened at one of them; a tap on a picture closes it, its
 * save button keeps the picture on the device.
 */
public class PhotoViewPagerActivity extends AppCompatActivity {
    public static final String KEY_URLS = "urls";
    public static final String KEY_POSITION = "position";

    public static void startPhotoViewer(Context context, ArrayList<String> urls, int position) {
        if (context == null || urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PhotoViewPagerActivity.class);
        intent.putStringArrayListExtra(KEY_URLS, urls);
        intent.putExtra(KEY_POSITION, position);
        // A context that is not an Activity, such as the application context, has no task to start
        // into, so Android requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoViewPager pager = new PhotoViewPager(this);
        pager.setBtnDeleteVisibility(false);
        pager.setBtnSaveVisibility(true);
        pager.setOnPhotoViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        setContentView(pager);
        // When the position extra is missing, the default 0 opens the first picture.
        pager.init(getIntent().getStringArrayListExtra(KEY_URLS), getIntent().getIntExtra(KEY_POSITION, 0));
    }
}
