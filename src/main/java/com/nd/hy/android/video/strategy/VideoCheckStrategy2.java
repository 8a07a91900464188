/*
 * Checks one list of candidate videos and emits the first playable one on the RxJava io scheduler,
 * using the same per-video rules as VideoCheckStrategy. Addresses starting http/https are checked
 * with VideoChecker; any other address must exist as a local file. Checker errors are sent to
 * NotificationService under the app id. There are no strategy flags or quality maps here; the
 * caller supplies a single list.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.hy.nd.android.video.common.exception.ExceptionReporter;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.VideoChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 播放地址检测策略
 */
public class VideoCheckStrategy2 {

    /**
     * Weak so the strategy does not keep the context alive; log and report calls may receive null
     * from get().
     */
    private WeakReference<Context> mContext;
    private String mAppId;

    public VideoCheckStrategy2(Context context, String appId) {
        this.mContext = new WeakReference<Context>(context);
        this.mAppId = appId;
    }

    /**
     * 检测第一个有效的视频
     *
     * @param qualityVideos
     * @return
     */
    public Observable<Video> getAvailableVideoInSameQuality(final List<Video> qualityVideos) {
        // Nothing is checked until subscription, and the map step, which may block on the network,
        // runs on the io scheduler even though subscribeOn precedes it. The map emits null when no
        // video passes.
        return Observable.defer(new Func0<Observable<List<Video>>>() {
            @Override
            public Observable<List<Video>> call() {
                return Observable.just(qualityVideos);
            }
        }).subscribeOn(Schedulers.io())
                .map(new Func1<List<Video>, Video>() {
                    @Override
                    public Video call(List<Video> videos) {
                        return checkFirstAvailableVideo(videos);
                    }
                });
    }

    /**
     * 遍历视频数组，返回第一个可播放的视频
     *
     * @param videos
     * @return
     */
    final Video checkFirstAvailableVideo(final List<Video> videos) {
        Video availableVideo = null;
        String tempUrl;
        // Candidates are tried in list order and the loop stops at the first pass. For example,
        // [empty URL, missing file, reachable URL] returns the third video after two checks: the
        // empty URL is skipped before any check is logged.
        for (Video video : videos) {
            tempUrl = video.getVideoUrl();

            if (!TextUtils.isEmpty(tempUrl) && checkVideoValidity(video)) {
                availableVideo = video;
                break;
            }
        }

        return availableVideo;
    }

    /**
     * 逐个检测能否播放
     *
     * @param video
     * @return
     */
    private boolean checkVideoValidity(final Video video) {
        boolean isValidity = false;
        LogUtil.checkVideoStart(mContext.get(), video);

        String tempUrl = video.getVideoUrl();
        if (!TextUtils.isEmpty(tempUrl)) {
            LogUtil.showDebugLog(this, "video checking : " + tempUrl);
            if (tempUrl.startsWith("http://") || tempUrl.startsWith("https://")) {
                isValidity = checkUrlValidity(video);
            } else {
                File file = new File(tempUrl);
                isValidity = checkFileValidity(file);
            }
        }

        LogUtil.checkVideoEnd(mContext.get(), video, isValidity);

        return isValidity;
    }

    /**
     * 逐个检测网络资源
     *
     * @param video
     * @return
     */
    private boolean checkUrlValidity(final Video video) {
        boolean isValid = false;
        try {
            // Only ErrorLogException and NullPointerException are swallowed, both giving false;
            // other runtime exceptions reach the subscriber's onError.
            isValid = VideoChecker.check(video.getVideoUrl());
        } catch (ErrorLogException exception) {
            uploadErrorMessage(video, exception);
        } catch (NullPointerException exception) {
            ExceptionReporter.report(exception);
        }

        return isValid;
    }

    /**
     * 逐个检测本地资源
     *
     * @param file
     * @return
     */
    private boolean checkFileValidity(final File file) {
        // Existence alone counts as valid; the file's contents are not examined.
        return file.exists();
    }

    private void uploadErrorMessage(final Video video, final ErrorLogException exception) {
        try {
            UploadErrorMessage errorMessage = exception.getErrorMessage(mContext.get(), video);
            if (errorMessage != null) {
                NotificationService.get(mAppId)
                        .onVideoError(errorMessage);
            }
        } catch (Exception e) {
            // A failure while reporting is only printed to the stack trace here, not passed to
            // ExceptionReporter as VideoCheckStrategy does, and it never alters the check result.
            e.printStackTrace();
        }
    }
}
