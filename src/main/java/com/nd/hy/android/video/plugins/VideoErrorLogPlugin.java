/*
 * Collects playback error reports and loading statistics for one player. Error messages given to
 * onVideoError go straight to an ErrorHandler, which the constructor starts and onBeforeAppDestroy
 * stops. Loading callbacks accumulate the time between loading events, their count and a running
 * loading rate; playback start resets all of these. manualUpload turns those figures and the
 * active video's details into an error report and hands it to the handler for upload.
 */
package com.nd.hy.android.video.plugins;

import android.util.Log;

import com.nd.hy.android.error.log.handler.ErrorHandler;
import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnVideoErrorLogListener;
import com.nd.hy.android.video.core.model.Video;

import rx.Observer;
import rx.Subscription;

public class VideoErrorLogPlugin extends VideoPlugin implements OnVideoErrorLogListener {
    public static final String TAG = "VideoErrorPlugin";
    private ErrorHandler mErrorHandler;

    // 加载时间
    private long totalLoadTime;
    private long loadTimeCount = 0;
    /**
     * -1 marks that no loading event has been seen since the last reset, so the first event adds
     * no time.
     */
    private long lastLoadingTime = -1l;
    /**
     * Zero means no rate sampled yet; see onVideoLoadingRate.
     */
    private float averageLoadRate = 0;

    public VideoErrorLogPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        // The handler is initialized and started once here for the plugin's activity.
        mErrorHandler = new ErrorHandler();
        mErrorHandler.init(getActivity());
        mErrorHandler.start(getActivity());
    }


    @Override
    public void onVideoError(UploadErrorMessage uploadErrorMessage) {
        mErrorHandler.handlerError(getActivity(), uploadErrorMessage);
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
        // Each new rate is averaged with the previous average, so recent samples weigh more: rates
        // 100, 200, 400 give 100, 150, then 275. While the average is 0, the next rate replaces it
        // outright.
        if (averageLoadRate == 0) {
            averageLoadRate = rate;
        } else {
            averageLoadRate = (averageLoadRate + rate) / 2;
        }
    }


    @Override
    public void onVideoLoading(float percent) {
        super.onVideoLoading(percent);
        // The gap since the previous loading event is added; events at 1000, 1300 and 2000 ms give
        // totalLoadTime 1000 and loadTimeCount 3.
        if (lastLoadingTime != -1l) {
            totalLoadTime += System.currentTimeMillis() - lastLoadingTime;
        }
        lastLoadingTime = System.currentTimeMillis();
        loadTimeCount++;
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        // Every statistic resets when playback starts, so a report covers only the current play.
        totalLoadTime = 0;
        loadTimeCount = 0;
        lastLoadingTime = -1l;
        averageLoadRate = 0;
    }

    /**
     * Returns null when building or handing over the report throws, for instance with no active
     * video; the observer then gets that exception through onError.
     */
    protected Subscription manualUpload(Observer<String> observer) {
        Subscription subscription = null;
        try {
            UploadErrorMessage uploadErrorMessage = new UploadErrorMessage();
            uploadErrorMessage.errorMessage = new ErrorMessage();
            uploadErrorMessage.errorMessage.message = getRunInfo();
            Video video = getVideoPlayer().getActiveVideo();
            uploadErrorMessage.resourceMessage = MessageBuilder.buildResourceMessage(ResourceType.VIDEO, video.getTitle(), video.getVideoId(), video.getVideoUrl());
            // Only the URL is set in the request message; the other three fields are empty
            // strings.
            uploadErrorMessage.requestMessage = MessageBuilder.buildRequestMessage(video.getVideoUrl(), "", "", "");
            subscription = mErrorHandler.manualUpload(getActivity(), observer, uploadErrorMessage);
        } catch (Exception e) {
            e.printStackTrace();
            observer.onError(e);
        }
        return subscription;
    }

    private String getRunInfo() {
        StringBuilder builder = new StringBuilder();
        long aveTime = 0;
        // Average load time is total divided by event count in integer division, and stays 0 with
        // no events; the trace above gives 1000 / 3 = 333.
        if (loadTimeCount != 0) {
            aveTime = totalLoadTime / loadTimeCount;
        }
        builder.append("手动上报");
        builder.append("\n");
        builder.append("播放时长：");
        // Play time is shown as current time over total length.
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
        builder.append("平均加载时间: ");
        builder.append(aveTime);
        builder.append("\n");
        builder.append("平均加载速率: ");
        builder.append(averageLoadRate);
        builder.append("KB/S");
        builder.append("\n");
        // The same summary is also written to the debug log under TAG.
        Log.d(TAG, builder.toString());
        return builder.toString();
    }


}
