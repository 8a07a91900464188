/*
 * Finds the first playable video in a single list, using the same validity rules as
 * VideoCheckStrategy but without quality maps or strategy flags. getAvailableVideoInSameQuality
 * wraps the search in a deferred Observable on the io scheduler. checkFirstAvailableVideo walks
 * the list in order and skips empty URLs. checkVideoValidity sends http/https URLs to VideoChecker
 * and treats anything else as a local file that must exist. A URL check that throws
 * ErrorLogException is reported to NotificationService for the stored app id.
 */
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoCheckStrategy2 {

    private String mAppId;

    private WeakReference<Context> mContext;

    public VideoCheckStrategy2(Context context, String appId){
        mContext = new WeakReference<Context>(context);
        mAppId = appId;
    }

    /**
     * 校验相同清晰度列表可用的第一个视频
     */
    public Observable<Video> getAvailableVideoInSameQuality(final List<Video> videos){
        // Nothing runs until subscription. subscribeOn moves both the emission and the checks in
        // map onto an io thread, and the Observable emits null when no video passes.
        return Observable.defer(new Func0<Observable<List<Video>>>() {
            @Override
            public Observable<List<Video>> call() {
                return Observable.just(videos);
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
     * Returns the first video whose non-empty URL passes, and later entries are never checked; an
     * empty list gives null.
     */
    final Video checkFirstAvailableVideo(List<Video> videos){
        Video availableVideo = null;
        for(Video video : videos){
            String url = video.getVideoUrl();
            if(!TextUtils.isEmpty(url)){
                if(checkVideoValidity(video)){
                    availableVideo = video;
                    break;
                }
            }
        }
        return availableVideo;
    }

    private boolean checkVideoValidity(Video video) {
        boolean isValidity = false;
        LogUtil.checkVideoStart(mContext.get(), video);
        String url = video.getVideoUrl();
        if(!TextUtils.isEmpty(url)){
            LogUtil.showDebugLog(this, "video checking : " + url);
            if(url.startsWith("http://") || url.startsWith("https://")){
                isValidity = checkUrlValidity(video);
            }else {
                File file = new File(url);
                isValidity = checkFileValidity(file);
            }
        }
        LogUtil.checkVideoEnd(mContext.get(), video, isValidity);
        return isValidity;
    }

    /**
     * Only ErrorLogException and NullPointerException turn into false here; ErrorLogException is
     * also reported upstream.
     */
    private boolean checkUrlValidity(Video video){
        try {
            return VideoChecker.check(video.getVideoUrl());
        } catch (ErrorLogException e) {

            uploadErrorMessage(video, e);
        }catch (NullPointerException e){
            Logger.printStackTrace(e);
        }
        return false;
    }

    private boolean checkFileValidity(File file){
        return file.exists();
    }

    private void uploadErrorMessage(Video video, ErrorLogException e){
        // Any failure while reporting is caught and its stack trace printed, so the URL check
        // still returns false.
        try {
            UploadErrorMessage errorMessage = e.getErrorMessage(mContext.get(), video);
            if(errorMessage != null){
                NotificationService.get(mAppId).onVideoError(errorMessage);
            }
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }
}
