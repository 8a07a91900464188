/*
 * Tests whether candidate video addresses can be played and chooses alternatives from videos
 * grouped by Quality. The strategy int is a bit set of the flag constants. Only CHECK_FIRST_VALID
 * (through isNeedCheck) and CHECK_OTHER_IN_BUFFER (in checkOtherVideo) are read here. Each public
 * method returns a deferred Observable whose work runs on the RxJava io scheduler, and all of them
 * end in checkFirstAvailableVideo. That method tests videos in list order: http/https addresses go
 * to VideoChecker, and any other string is treated as a local file path that must exist. Checker
 * errors are sent to NotificationService under the app id.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.hy.nd.android.video.common.exception.ExceptionReporter;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.VideoChecker;
import com.nd.hy.android.video.tools.VideoFormat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 播放地址检测策略
 */
public class VideoCheckStrategy {
    /**
     * Each flag is a distinct power of two so they can be OR-ed together and tested with &.
     */
    public static final int NO_CHECK               = 0x0000;
    public static final int CHECK_FIRST_VALID      = 0x0001;
    public static final int CHECK_OTHER_IN_BUFFER  = 0x0002;
    public static final int CHECK_IN_CHANGE_QUALITY= 0x0004;
    public static final int DELETE_CHECK_INVALID   = 0x0008;

    private int            strategy;
    private WeakReference<Context> mContext;
    private String mAppId;

    public VideoCheckStrategy(Context context, String appId, int strategy) {
        this.mContext = new WeakReference<Context>(context);
        this.mAppId = appId;
        this.strategy = strategy;
    }

    public VideoCheckStrategy(Context context, String appId) {
        this.mContext = new WeakReference<Context>(context);
        this.mAppId = appId;
        // 0x0001 | 0x0002 = 0x0003, so both the first-video check and the check of other videos
        // are on.
        this.strategy = CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER;//默认buff检测和首个检测
    }

    /**
     * 是否需要检测
     * @return
     */
    public boolean isNeedCheck() {
        // Tests a single bit. For example, strategy 0x0003 gives true and 0x0002 gives false.
        return (strategy & CHECK_FIRST_VALID) > NO_CHECK;
    }

    /**
     * 检测第一个视频
     * @return
     */
    public Observable<Video> checkFirstVideo(final Map<Quality, List<Video>> qualityVideoDic) {
        // defer plus just captures the map given at call time, and no checking happens until
        // subscription. If no video passes, the map step emits null rather than completing empty.
        return Observable.defer(new Func0<Observable<Map<Quality, List<Video>>>>() {
            @Override
            public Observable<Map<Quality, List<Video>>> call() {
               return Observable.just(qualityVideoDic);
            }
        }).map(new Func1<Map<Quality, List<Video>>, Video>() {
            @Override
            public Video call(Map<Quality, List<Video>> qualityVideoDic) {
                return getFirstAvailableVideo(qualityVideoDic);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 检测其它视频
     * @param playVideo
     * @param qualityDic
     * @return
     */
    public Observable<List<Video>> checkOtherVideo(final Video playVideo,
            final Map<Quality, List<Video>> qualityDic) {
        return Observable.defer(new Func0<Observable<Map<Quality, List<Video>>>>() {
            @Override
            public Observable<Map<Quality, List<Video>>> call() {
                return Observable.just(qualityDic);
            }
        }).doOnNext(new Action1<Map<Quality, List<Video>>>() {
            @Override
            public void call(Map<Quality, List<Video>> otherQualityVideoDic) {
                // Mutates the caller's map: the playing video is removed from its own quality's
                // list before the rest are checked, so it is never offered as an alternative to
                // itself.
                removeVideoFromMap(playVideo, otherQualityVideoDic);
            }
        }).map(new Func1<Map<Quality, List<Video>>, List<Video>>() {
            @Override
            public List<Video> call(Map<Quality, List<Video>> otherQualityVideoDic) {
                // With CHECK_OTHER_IN_BUFFER set, the result holds at most one verified video per
                // quality. Without it, every remaining video is returned unchecked via
                // VideoFormat.mapToList.
                return (strategy & CHECK_OTHER_IN_BUFFER) > NO_CHECK ?
                        getAvailableVideos(otherQualityVideoDic) :
                        VideoFormat.mapToList(otherQualityVideoDic);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 检测第一个有效的视频
     * @param qualityVideos
     * @return
     */
    public Observable<Video> checkFirstValidVideoInSameQuality(final List<Video> qualityVideos) {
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
     * 得到第一个有效的视频
     * @param videoDic
     * @return
     */
    private Video getFirstAvailableVideo(final Map<Quality, List<Video>> videoDic) {
        Video             firstAvailableVideo = null;
        List<Video>       tempList;
        // Qualities are tried in the map's key iteration order, so that order decides which
        // quality wins. The result is null when no list holds a playable video.
        for (Quality quality:videoDic.keySet()) {
            tempList            = videoDic.get(quality);
            firstAvailableVideo = checkFirstAvailableVideo(tempList);
            if (firstAvailableVideo != null) { break; }
        }

        return firstAvailableVideo;
    }

    /**
     * 从视频字典里删除播放过的视频
     * @param playVideo
     * @param qualityDic
     */
    private void removeVideoFromMap(final Video playVideo, Map<Quality, List<Video>> qualityDic) {
        List<Video> tempList;
        for (Quality quality:qualityDic.keySet()) {
            // Qualities are compared by reference. Only the list under the playing video's own
            // quality is touched, and remove drops its first equal element.
            if (playVideo.getQuality() == quality) {
                tempList = qualityDic.get(quality);
                tempList.remove(playVideo);
                break;
            }
        }
    }

    /**
     * 得到可用的视频数组
     * @param qualityDic
     * @return
     */
    private  List<Video> getAvailableVideos(final Map<Quality, List<Video>> qualityDic) {
        List<Video> availableVideos = new ArrayList<>();
        Video       availableVideo;
        List<Video> tempList;

        // For example, a map {HIGH: [bad, good1], LOW: [bad]} yields [good1]; qualities with
        // nothing playable simply contribute no entry.
        for (Quality quality:qualityDic.keySet()) {
            tempList       = qualityDic.get(quality);
            availableVideo = checkFirstAvailableVideo(tempList);
            if (availableVideo != null) { availableVideos.add(availableVideo); }
        }

        return availableVideos;
    }

    /**
     * 遍历视频数组，返回第一个可播放的视频
     * @param videos
     * @return
     */
    final Video checkFirstAvailableVideo(final List<Video> videos) {
       Video           availableVideo = null;
       String tempUrl;
       // Checks run one at a time and may block on the network, so callers must stay off the main
       // thread, as the Observables above arrange. The loop stops at the first pass, so later
       // videos are never checked.
       for (Video video:videos) {
           tempUrl = video.getVideoUrl();

           // Empty addresses are skipped here before any start/end check logging happens.
           if (!TextUtils.isEmpty(tempUrl) && checkVideoValidity(video)) {
                   availableVideo = video;
                   break;
           }
       }

        return availableVideo;
    }

    /**
     * 逐个检测能否播放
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
            } else{
                File file = new File(tempUrl);
                isValidity = checkFileValidity(file);
            }
        }

        LogUtil.checkVideoEnd(mContext.get(), video, isValidity);

        return isValidity;
    }

    /**
     * 逐个检测网络资源
     * @param video
     * @return
     */
    private boolean checkUrlValidity(final Video video) {
        boolean isValid = false;
        try {
            // Only ErrorLogException and NullPointerException are caught, both leaving the result
            // false; any other runtime exception propagates to the Observable's onError.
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
     * @param file
     * @return
     */
    private boolean checkFileValidity(final File file) {
        // Only existence is checked; an existing but unreadable or corrupt file still counts as
        // valid.
        return file.exists();
    }

    private void uploadErrorMessage(final Video video, final ErrorLogException exception) {
        try {
            // Any failure while building or sending the report is caught, so reporting never
            // changes the check result or escapes to the stream.
            UploadErrorMessage errorMessage = exception.getErrorMessage(mContext.get(), video);
            if (errorMessage != null) {
                NotificationService.get(mAppId)
                        .onVideoError(errorMessage);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }
}
