/*
 * Base for media views that inflate a layout holding a cover image and a media frame. inflateView
 * inflates the subclass layout and calls initViews. initViews gives the frame an id from
 * MediaPlayHelper, reports that id to the optional load listener, and loads the cover with Glide.
 * Subclasses supply getLayoutId and onViewInflated, which runs when the cover is tapped.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.ele.exam.media.R;

abstract class MediaViewBase {

    private FragmentActivity mActivity;

    protected RelativeLayout mRlFrontCover;

    protected FrameLayout mFlMedia;

    private MediaResource mMediaResource;

    private MediaViewLoadListener mLoadListener;

    public MediaViewBase(FragmentActivity activity, MediaResource mediaResource, MediaViewLoadListener loadListener) {
        mActivity = activity;
        mMediaResource = mediaResource;
        mLoadListener = loadListener;
    }

    protected View inflateView() {
        // Inflates with a null parent, so layout params on the root of the layout are not applied
        // until a caller adds the view to a container.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        initViews(view, mMediaResource);
        return view;
    }

    /**
     * The layout must contain rl_front_cover, iv_front_cover and fl_media. mRlFrontCover and
     * mFlMedia stay null until inflateView has run, and getMediaLayoutId reads mFlMedia.
     */
    protected void initViews(View view, MediaResource mediaResource) {
        mRlFrontCover = (RelativeLayout) view.findViewById(R.id.rl_front_cover);
        ImageView ivFrontCover = (ImageView) view.findViewById(R.id.iv_front_cover);
        initMediaLayout(view);
        Glide.with(ivFrontCover.getContext()).load(mediaResource.getFrontCoverUrl())
             .placeholder(R.drawable.ele_exam_bg_media_default).into(ivFrontCover);

        // Tapping the cover starts the media only when a network is available
        ivFrontCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetStateManager.onNet2()) {
                    showToastById(R.string.ele_exam_media_network_error);
                } else {
                    onViewInflated(mRlFrontCover);
                }
            }
        });
    }

    private void initMediaLayout(View view) {
        mFlMedia = (FrameLayout) view.findViewById(R.id.fl_media);
        // Replaces the layout's fl_media id with the one from MediaPlayHelper. The frame is known
        // by that id from then on; the listener receives it and getMediaLayoutId returns it.
        int videoLayoutId = MediaPlayHelper.getInstance().getMediaLayoutId();
        mFlMedia.setId(videoLayoutId);

        // The listener is optional; it hears of the id before the cover image load starts.
        if (mLoadListener != null) {
            mLoadListener.onMediaLoadSuccess(videoLayoutId);
        }
        Ln.d("videoLayoutId:%1$d", videoLayoutId);
    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showToastById(int messageId) {
        // Resolves the string through the activity given to the constructor, so that activity must
        // be non-null.
        showToast(getActivity().getString(messageId));
    }

    protected abstract
    @LayoutRes
    int getLayoutId();

    protected abstract void onViewInflated(View view);

    protected int getMediaLayoutId() {
        return mFlMedia.getId();
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public MediaResource getMediaResource() {
        return mMediaResource;
    }

}
