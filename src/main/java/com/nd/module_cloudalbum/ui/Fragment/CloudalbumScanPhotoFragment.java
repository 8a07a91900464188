/*
 * Shows one cloud-album photo in a zoomable PhotoView, with an NdLoading indicator that tracks
 * download progress. newInstance puts the photo and its position into the arguments bundle, and
 * onCreate reads them back. onCreateView then inflates the views and calls initData, which
 * resolves the photo's normal-size URL. initData checks the image loader's disk cache to choose
 * GIF or static display and passes a listener that drives the indicator. A tap toggles the host
 * activity's full-screen flag, and a long press, registered only for the current user, opens the
 * host's menu.
 */
package com.nd.module_cloudalbum.ui.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.widget.loading.NdLoading;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CloudalbumScanPhotoFragment extends CommonBaseFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String PARAM_PHOTO = "params_photo";
    private static final String PARAM_POSITION = "position";

    private PhotoView mPhotoView;

    private Photo mPhoto;
    private NdLoading mNdLoading;

    /**
     * Stays -1 when the fragment has no arguments.
     */
    private int mPosition = -1;

    /**
     * Storing the values in the arguments bundle, not in fields, lets the framework restore them
     * when it recreates the fragment with the empty constructor.
     */
    public static CloudalbumScanPhotoFragment newInstance(Photo photo, int position) {
        CloudalbumScanPhotoFragment fragment = new CloudalbumScanPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_PHOTO, photo);
        args.putInt(PARAM_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public CloudalbumScanPhotoFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPhoto = getArguments().getParcelable(PARAM_PHOTO);
            mPosition = getArguments().getInt(PARAM_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cloudalbum_fragment_scan_photo, container, false);
        mNdLoading = (NdLoading)rootView.findViewById(R.id.ndLoading);

        mPhotoView = (PhotoView)rootView.findViewById(R.id.photoview);

        initData();

        return rootView;
    }

    /**
     * Only the initial load in initData uses this listener: a start shows the indicator, and
     * failure, cancellation or completion ends it. On completion the same normal URL is displayed
     * again with no listener, so this second load cannot trigger the listener again.
     */
    ImageUtils.ImgLoadingLintener mImgLoadingLintener = new ImageUtils.ImgLoadingLintener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mNdLoading.startLoading();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mNdLoading.finishLoading(false, null);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mNdLoading.finishLoading(false, null);
            if (mPhoto == null || mPhoto.getImage() == null){
                return;
            }

            String url  = mPhoto.getImage().getSrc();
            url = CommonUtils.getImageNormalUrl(url);

            if (TextUtils.isEmpty(url)){
                return;
            }

            ImageLoader imageLoader = ImageLoader.getInstance();
            DiskCache diskCache = imageLoader.getDiskCache();
            // After a completed download the file is expected in the disk cache, so this check can
            // now find a GIF that initData saw as uncached and display it with the GIF path.
            final File cachedFile = DiskCacheUtils.findInCache(url, diskCache);

            if (cachedFile != null && Utils.isGifFile(cachedFile.getAbsolutePath())){
                ImageUtils.displayGifImage(mPhotoView, url, null);
            }else{
                ImageUtils.displayImage(mPhotoView, url, ImageUtils.mNoBgOptions, null);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mNdLoading.finishLoading(false, null);
        }

        @Override
        public void onLoadingProgress(long current, long total) {

        }

        @Override
        public void onProgressUpdate(String imageUrl, View view, long current, long total) {
            // Progress is forwarded only when the total size is positive; with an unknown or zero
            // total the indicator is left as it is.
            if (total > 0){
                mNdLoading.updateProgress(current, total);
            }
        }
    };

    private void initData() {
        // With no photo, no image or an empty URL nothing is loaded, but the tap and long-press
        // listeners below are still attached.
        if (mPhoto != null && mPhoto.getImage() != null) {

            String url = mPhoto.getImage().getSrc();
            url = CommonUtils.getImageNormalUrl(url);

            if (!TextUtils.isEmpty(url)){
                ImageLoader imageLoader = ImageLoader.getInstance();
                DiskCache diskCache = imageLoader.getDiskCache();
                final File cachedFile = DiskCacheUtils.findInCache(url, diskCache);

                // A GIF counts as one only if it is already in the disk cache; on a first,
                // uncached view it goes through displayImage, and onLoadingComplete repeats the
                // check.
                if (cachedFile != null && Utils.isGifFile(cachedFile.getAbsolutePath())) {
                    ImageUtils.displayGifImage(mPhotoView, url, mImgLoadingLintener);
                } else {
                    ImageUtils.displayImage(mPhotoView, url, ImageUtils.mNoBgOptions, mImgLoadingLintener);
                }
            }

        }

        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                Activity ac = getActivity();
                // Taps do nothing unless the host is a CloudalbumScanPhotoActivity, such as after
                // detachment, when getActivity returns null.
                if (ac == null || !(ac instanceof CloudalbumScanPhotoActivity)){
                    return;
                }

                CloudalbumScanPhotoActivity cloudalbumScanPhotoActivity = (CloudalbumScanPhotoActivity)ac;
                // The activity's flag is flipped before photoFullScreen is called, so each tap
                // alternates the value it sees.
                cloudalbumScanPhotoActivity.mShouldFullScreen = !cloudalbumScanPhotoActivity.mShouldFullScreen;
                cloudalbumScanPhotoActivity.photoFullScreen();
            }
        });

        // Long press is handled only when CloudalbumGlobalParam reports the current user;
        // otherwise no long-click listener is set.
        if (CloudalbumGlobalParam.isCurrentUser()){
            mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Activity activity = getActivity();
                    if (activity == null)
                        return false;

                    // Under any other host the cast throws, the exception is logged, and false is
                    // returned, so the long press is not consumed.
                    try {
                        CloudalbumScanPhotoActivity cloudalbumScanPhotoActivity = (CloudalbumScanPhotoActivity)activity;
                        if (cloudalbumScanPhotoActivity != null){
                            cloudalbumScanPhotoActivity.showMoreMenu();
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return false;
                }
            });
        }
    }
}
