/*
 * Starts the camera or the gallery from a fragment without a view that attachActivity adds to an
 * activity once, under a fixed tag, and reuses afterwards. takePhoto writes the shot to a new file
 * in the cache directory and keeps that file; selectPhoto asks for any image. onActivityResult
 * turns either answer into a Uri for the listener, or sends the listener a failure text chosen
 * through the convert map. The fragment is retained, so the kept camera file and listener outlive
 * a recreation of the activity.
 */
package com.nd.pbl.pblcomponent.setting.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 取头像: a fragment without a view that takes a photo with the camera or picks one from the
 * gallery for the activity it is attached to, and hands the picture to its listener. The
 * activity's own texts may replace the common ones (convert map: common id -> own id).
 */
public class PhotoCropFragment extends Fragment {

    private static final String TAG = "PhotoCropFragment";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private PhotoCropListener listener;
    private Map<Integer, Integer> convertString = new HashMap<>();
    private int size;
    private File cameraFile;

    /**
     * A second call finds the fragment already added and only replaces its listener, so one
     * activity never holds two of them; commitAllowingStateLoss lets the add go through even after
     * the activity's state was saved.
     */
    public static PhotoCropFragment attachActivity(FragmentActivity activity, PhotoCropListener listener) {
        PhotoCropFragment fragment = (PhotoCropFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PhotoCropFragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance keeps cameraFile, which onActivityResult needs to find the camera's
        // picture after the activity was rebuilt.
        setRetainInstance(true);
    }

    public void setConvertString(Map<Integer, Integer> convertString) {
        // A null map is replaced by an empty one, so string() can always look up without a null
        // check.
        this.convertString = convertString == null ? new HashMap<Integer, Integer>() : convertString;
    }

    /** the avatar's size in pixels */
    public void setSizeForMyAvatar(int size) {
        this.size = size;
    }

    public int getSizeForMyAvatar() {
        return size;
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The external cache directory is used when there is one, else the internal one; the
        // millisecond timestamp in the name gives each shot its own file.
        cameraFile = new File(getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir()
                : getActivity().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or no listener to tell, ends here without any callback.
        if (listener == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = null;
        // A camera answer counts only if the file was really written; a gallery answer uses the
        // Uri in the returned intent. Any other case, such as a missing file, falls through to
        // onCropFailed.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            uri = Uri.fromFile(cameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            uri = data.getData();
        }
        if (uri != null) {
            listener.onPhotoCropped(uri);
        } else {
            listener.onCropFailed(getString(string(com.nd.pbl.pblcomponent.R.string.starapp_common_unable_to_load_image)));
        }
    }

    /** the activity's text for a common text */
    private int string(int common) {
        // With the map {A -> B}, string(A) returns B and any other id comes back unchanged.
        Integer own = convertString.get(common);
        return own != null ? own : common;
    }
}
