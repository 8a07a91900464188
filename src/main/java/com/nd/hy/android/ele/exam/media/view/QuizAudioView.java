/*
 * Builds the audio view shown for a quiz question. The static factory constructs the view and
 * returns whatever inflateView yields, and getLayoutId supplies the layout. onViewInflated, given
 * the cover view, packs the activity, media container id, resource and cover into a MediaConfig.
 * It then asks the shared MediaPlayHelper to start audio playback.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.ele.exam.media.config.MediaConfig;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.ele.exam.media.R;

/**
 * 试题题目音频页面View
 */
class QuizAudioView extends MediaViewBase {

    /**
     * Callers get a ready View, not the QuizAudioView object itself.
     */
    public static View createView(FragmentActivity context, MediaResource mediaResource, MediaViewLoadListener viewLoadListener) {
        MediaViewBase viewBase = new QuizAudioView(context, mediaResource, viewLoadListener);
        return viewBase.inflateView();
    }

    public QuizAudioView(FragmentActivity context, MediaResource mediaResource, MediaViewLoadListener viewLoadListener) {
        super(context, mediaResource, viewLoadListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exam_quiz_audio_view;
    }

    @Override
    protected void onViewInflated(View coverView) {
        MediaConfig mediaConfig = new MediaConfig.Builder()
                .setFragmentActivity(getActivity())
                .setFlMediaId(getMediaLayoutId())
                .setMediaResource(getMediaResource())
                .setCoverView(coverView)
                .build();
        MediaPlayHelper.getInstance().startAudio(mediaConfig);
    }
}
