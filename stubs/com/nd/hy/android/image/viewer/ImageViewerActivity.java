package com.nd.hy.android.image.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the hy image viewer page: opened for a result (request 8192) with its arguments as
 * "image_data", it hands the same arguments back, with any deletions marked on them, when closed.
 */
public class ImageViewerActivity extends Activity {

    public static final String IMAGE_DATA = "image_data";
    public static final int REQUEST_CODE = 8192;

    public static void launch(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        intent.putExtra(IMAGE_DATA, config);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static ImageConfig getImageData(Intent data) {
        return data == null ? null : (ImageConfig) data.getSerializableExtra(IMAGE_DATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(IMAGE_DATA, getIntent().getSerializableExtra(IMAGE_DATA)));
    }
}
