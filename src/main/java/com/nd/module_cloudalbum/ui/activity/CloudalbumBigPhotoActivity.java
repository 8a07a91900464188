/*
 * Shows one Photo, passed as a parcelable extra by start, in a CloudalbumScanPhotoFragment placed
 * in the main container.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumScanPhotoFragment;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * 大图: one photo at full size, zoomable.
 */
public class CloudalbumBigPhotoActivity extends CommonBaseCompatActivity {

    private static final String BUNDLEKEY_PHOTO = "bundlekey_photo";

    public static void start(final Context context, final Photo photo) {
        Intent intent = new Intent(context, CloudalbumBigPhotoActivity.class);
        intent.putExtra(BUNDLEKEY_PHOTO, photo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_big_photo);
        // On recreation the fragment manager restores the fragment itself, so adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            // Photo.CREATOR rebuilds the photo from the extra; the result is null if the activity
            // was started without it.
            Photo photo = getIntent().getParcelableExtra(BUNDLEKEY_PHOTO);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cloudalbum_main_container, CloudalbumScanPhotoFragment.newInstance(photo, 0)).commit();
        }
    }
}
