package com.nd.schoollife.ui.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.product.android.ui.cropimage.CropImageActivity;

import java.io.File;

/**
 * A picture for an avatar: taken with the camera or given, then cropped on the forum's crop screen
 * (CropImageActivity, 640 x 640); the cropped picture's address kept across a restart of the screen.
 */
public class GetImageUtil {
    public static final int REQUEST_TAKE_PHOTO = 3021;
    public static final int REQUEST_CROP_PHOTO = 3022;
    private static final String KEY_PHOTO = "get_image_photo";
    private static final String KEY_CROP = "get_image_crop";
    private static final int AVATAR_SIZE = 640;

    private final Activity mActivity;
    private File mPhoto;
    private Uri mCropImgUri;

    public GetImageUtil(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        if (savedInstanceState != null) {
            String photo = savedInstanceState.getString(KEY_PHOTO);
            mPhoto = photo == null ? null : new File(photo);
            mCropImgUri = savedInstanceState.getParcelable(KEY_CROP);
        }
    }

    /** Opens the camera app, the picture going to a new file of the app's cache. */
    public void doTakePhoto() {
        File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        mPhoto = new File(dir, "forum_photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
        mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** Opens the crop screen on the picture at uri. */
    public void doCropPhoto(Uri uri) {
        Intent intent = new Intent(mActivity, CropImageActivity.class);
        intent.putExtra("mCropUri", uri.toString());
        intent.putExtra("outputX", AVATAR_SIZE);
        intent.putExtra("outputY", AVATAR_SIZE);
        mActivity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * A taken picture goes on to the crop screen (null now); a cropped one is kept and given back as
     * a bitmap; anything else gives null.
     */
    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_TAKE_PHOTO && mPhoto != null && mPhoto.exists()) {
            doCropPhoto(Uri.fromFile(mPhoto));
        } else if (requestCode == REQUEST_CROP_PHOTO && data != null && data.getStringExtra("mCropUri") != null) {
            mCropImgUri = Uri.parse(data.getStringExtra("mCropUri"));
            return BitmapFactory.decodeFile(mCropImgUri.getPath());
        }
        return null;
    }

    /** The cropped picture's address; null before one was cropped. */
    public Uri getCropImgUri() {
        return mCropImgUri;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mPhoto != null) {
            outState.putString(KEY_PHOTO, mPhoto.getPath());
        }
        outState.putParcelable(KEY_CROP, mCropImgUri);
    }
}
