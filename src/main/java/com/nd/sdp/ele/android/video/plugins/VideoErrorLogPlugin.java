/*
 * Collects playback loading statistics and passes video errors to an ErrorHandler. The handler is
 * started when the plugin is built and stopped in onBeforeAppDestroy, before the base teardown.
 * Each play start resets the counters, and loading callbacks add up the time between successive
 * loading events and keep a running rate average. manualUpload packs those figures, position and
 * length, and the active video's details into an upload message.
 */
package com.nd.sdp.ele.android.video.plugins;

import android.util.Log;

import com.nd.hy.android.error.log.handler.ErrorHandler;
import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnVideoErrorLogListener;
import com.nd.sdp.ele.android.video.core.model.Video;

import rx.Observer;
import rx.Subscription;

public class VideoErrorLogPlugin extends VideoPlugin implements OnVideoErrorLogListener {

    public static final String TAG = "VideoErrorPlugin";
    private ErrorHandler mErrorHandler;
    private long totalLoadTime;
    private long loadTimeCount = 0;
    /**
     * A value of -1 means no loading event has been seen since the last play start, so the first
     * event only records a timestamp.
     */
    private long lastLoadingTime = -1;
    /**
     * Zero marks an unset average, and the first nonzero rate replaces it directly.
     */
    private float averageLoadRate = 0.0f;

    public VideoErrorLogPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        mErrorHandler = new ErrorHandler();
        mErrorHandler.init(getActivity());
        mErrorHandler.start(getActivity());
    }

    @Override
    public void onVideoError(UploadErrorMessage errorMessage) {
        mErrorHandler.handlerError(getActivity(), errorMessage);
    }

    @Override
    public boolean onBeforeAppDestroy() {
        mErrorHandler.stop(getActivity());
        return super.onBeforeAppDestroy();
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
    }

    @Override
    public void onVideoLoadingRate(float rate) {
        super.onVideoLoadingRate(rate);
        if (averageLoadRate == 0) {
            averageLoadRate = rate;
        } else {
            // Each new rate weighs as much as the whole history: rates 100, 200 and 400 give
            // averages of 100, 150 and then 275.
            averageLoadRate = (averageLoadRate + rate) / 2.0f;
        }
    }

    @Override
    public void onVideoLoading(float percent) {
        super.onVideoLoading(percent);
        if (lastLoadingTime != -1) {
            // Time is measured between consecutive loading callbacks, so n events add n-1
            // intervals while loadTimeCount counts all n.
            totalLoadTime += (System.currentTimeMillis() - lastLoadingTime);
        }
        lastLoadingTime = System.currentTimeMillis();
        loadTimeCount++;
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        // All statistics are reset so that each playback reports only its own figures.
        totalLoadTime = 0;
        loadTimeCount = 0;
        lastLoadingTime = -1;
        averageLoadRate = 0.0f;
    }

    /**
     * 手动上传错误
     *
     * @param callback
     */
    protected Subscription manualUpload(Observer<String> callback) {
        Subscription subscription = null;
        // Any exception while building or starting the upload is passed to callback.onError, and
        // null is returned.
        try {
            UploadErrorMessage errorMessage = new UploadErrorMessage();
            errorMessage.errorMessage = new ErrorMessage();
            errorMessage.errorMessage.message = getRunInfo();
            Video video = getVideoPlayer().getActiveVideo();
            errorMessage.resourceMessage = MessageBuilder.buildResourceMessage(ResourceType.VIDEO,
                    video.getTitle(), video.getVideoId(), video.getVideoUrl());
            // Only the video URL is filled in; the other three request fields are empty strings.
            errorMessage.requestMessage = MessageBuilder.buildRequestMessage(video.getVideoUrl(),
                    "", "", "");
            subscription = mErrorHandler.manualUpload(getActivity(), callback, errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
        return subscription;
    }

    private String getRunInfo() {
        StringBuilder builder = new StringBuilder();
        long averageLoadTime = 0;
        if (loadTimeCount != 0) {
            // This is integer division, so 1000 ms over 3 events gives 333.
            averageLoadTime = (totalLoadTime / loadTimeCount);
        }
        builder.append("手动上报");
        builder.append("\n");
        builder.append("播放时长：");
        builder.append(getTime());
        builder.append("/");
        builder.append(getLength());
        builder.append("\n");
        builder.append("总花费加载时间：");
        builder.append(totalLoadTime);
        builder.append("\n");
        builder.append("加载次数: ");
        builder.append(loadTimeCount);
        builder.append("\n");
        builder.append("加载次数: ");
        builder.append(averageLoadTime);
        builder.append("\n");
        builder.append("平均加载速率: ");
        builder.append(averageLoadRate);
        builder.append("KB/S");
        builder.append("\n");

        // The same text is written to the debug log and returned.
        Log.d(TAG, builder.toString());
        return builder.toString();
    }
}
