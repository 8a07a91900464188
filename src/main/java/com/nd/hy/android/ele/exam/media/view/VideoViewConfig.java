/*
 * Carries the inputs of VideoContentView: the activity, the HTML content, an optional quiz type
 * label and score, a global layout listener passed on to HTML rendering, and a listener for media
 * load events. Only its Builder assigns the fields, so a config cannot change once built, and any
 * value the builder was not given stays null.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.v4.app.FragmentActivity;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;

public class VideoViewConfig {

    private FragmentActivity mFragmentActivity;

    private String mContent;

    /**
     * Shown with the text above a video marker, or with the whole text when there is no marker.
     */
    private String mQuizTypeSpace;

    /**
     * Shown with the text below the marker, or with the whole text when there is no marker.
     */
    private String mScore;

    /**
     * Handed to every HtmlTextHelper call, for the top and bottom text alike.
     */
    private OnGlobalLayoutListener mListener;

    /**
     * Handed to the audio or video view that is created for the marker.
     */
    private MediaViewLoadListener mMediaViewLoadListener;

    public FragmentActivity getFragmentActivity() {
        return mFragmentActivity;
    }

    public String getContent() {
        return mContent;
    }

    public String getQuizTypeSpace() {
        return mQuizTypeSpace;
    }

    public String getScore() {
        return mScore;
    }

    public OnGlobalLayoutListener getListener() {
        return mListener;
    }

    public MediaViewLoadListener getMediaViewLoadListener() {
        return mMediaViewLoadListener;
    }

    public static class Builder {

        private OnGlobalLayoutListener listener;

        private FragmentActivity mFragmentActivity;

        private String mContent;

        private String mQuizTypeSpace;

        private String mScore;

        private MediaViewLoadListener mMediaViewLoadListener;

        public Builder setListener(OnGlobalLayoutListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFragmentActivity(FragmentActivity fragmentActivity) {
            mFragmentActivity = fragmentActivity;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setQuizTypeSpace(String quizTypeSpace) {
            mQuizTypeSpace = quizTypeSpace;
            return this;
        }

        public Builder setScore(String score) {
            mScore = score;
            return this;
        }

        public Builder setMediaViewLoadListener(MediaViewLoadListener mediaViewLoadListener) {
            mMediaViewLoadListener = mediaViewLoadListener;
            return this;
        }

        /**
         * Copies each value by reference, so setter calls made after build do not change configs
         * already built, though those configs still share the same activity and listener objects.
         */
        private void apply(VideoViewConfig videoViewConfig) {
            videoViewConfig.mFragmentActivity = mFragmentActivity;
            videoViewConfig.mContent = mContent;
            videoViewConfig.mQuizTypeSpace = mQuizTypeSpace;
            videoViewConfig.mScore = mScore;
            videoViewConfig.mListener = listener;
            videoViewConfig.mMediaViewLoadListener = mMediaViewLoadListener;
        }

        public VideoViewConfig build() {
            VideoViewConfig videoViewConfig = new VideoViewConfig();
            apply(videoViewConfig);
            return videoViewConfig;
        }
    }
}
