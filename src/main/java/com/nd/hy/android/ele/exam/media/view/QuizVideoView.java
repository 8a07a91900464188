/*
 * Builds the video view for a quiz question, like the audio view but with an extra sizing step.
 * After the base initViews runs, a one-shot global layout listener waits until the media frame has
 * a measured width. It then gives both the media frame and the front cover a 16:9 height for that
 * width. onViewInflated packs the activity, media container id, resource and cover view into a
 * MediaConfig and starts video through the shared MediaPlayHelper.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nd.hy.android.ele.exam.media.config.MediaConfig;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.ele.exam.media.R;

/**
 * 试题题目视频页面View
 */
class QuizVideoView extends MediaViewBase {

    public static View createView(FragmentActivity context, MediaResource mediaResource, MediaViewLoadListener viewLoadListener) {
        MediaViewBase viewBase = new QuizVideoView(context, mediaResource, viewLoadListener);
        return viewBase.inflateView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exam_quiz_video_view;
    }

    public QuizVideoView(FragmentActivity context, MediaResource mediaResource, MediaViewLoadListener viewLoadListener) {
        super(context, mediaResource, viewLoadListener);
    }

    @Override
    protected void initViews(View view, MediaResource mediaResource) {
        super.initViews(view, mediaResource);
        // The width is not known until layout, so sizing is deferred to the listener rather than
        // done here.
        waitForLayout(mFlMedia, mRlFrontCover);
    }

    @Override
    protected void onViewInflated(View coverView) {
        MediaConfig mediaConfig = new MediaConfig.Builder()
                .setFragmentActivity(getActivity())
                .setFlMediaId(getMediaLayoutId())
                .setMediaResource(getMediaResource())
                .setCoverView(coverView)
                .build();
        MediaPlayHelper.getInstance().startVideo(mediaConfig);
    }

    /**
     * 等待布局完成
     */
    private void waitForLayout(final FrameLayout flVideo, final RelativeLayout rlCover) {
        ViewTreeObserver observer = flVideo.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before sizing so it runs only once; setLayoutParams requests another
                // layout pass that would otherwise call it again.
                mFlMedia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                applyVideoRatio(flVideo, rlCover);
            }
        });
    }

    /**
     * 设置视频播放View比例
     *
     * @param flVideo  视频控件
     * @param rlCover  视频封面控件
     */
    private void applyVideoRatio(FrameLayout flVideo, RelativeLayout rlCover) {
        int width = flVideo.getWidth();
        // Integer division truncates, e.g. width 1080 gives 1080*9/16 = 607.
        int height = width * 9 / 16;
        ViewGroup.LayoutParams videoParams = flVideo.getLayoutParams();
        videoParams.height = height;
        flVideo.setLayoutParams(videoParams);

        // The cover gets the same height so it lines up with the video area.
        ViewGroup.LayoutParams coverParams = rlCover.getLayoutParams();
        coverParams.height = height;
        rlCover.setLayoutParams(coverParams);
    }
}
