/*
 * Decides which video URLs are playable and exposes the checks as RxJava Observables that run on
 * the io scheduler. A video counts as valid when its URL is non-empty and is either an http/https
 * address accepted by VideoChecker or a local path that exists. When a URL check throws
 * ErrorLogException, the error is reported to NotificationService for the app id. The strategy bit
 * mask sets how far the search goes. checkFirstVideo walks the qualities until it finds one valid
 * video. checkOtherVideo drops the current video from its quality list, then either checks each
 * quality or flattens the map without checking.
 */
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoChecker;
import com.nd.sdp.ele.android.video.tools.VideoFormat;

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
 *    Video Url 校验
 */
public class VideoCheckStrategy {

    // 无需验证
    public static final int NO_CHECK = 0x0;

    // 验证清晰度下第一个有效的视频地址
    public static final int CHECK_FIRST_VALID = 0x1;


    // 验证其他清晰度有效下第一个视频地址
    public static final int CHECK_OTHER_IN_BUFFER = 0x2;

    /**
     * The flags are distinct powers of two, so several can be OR-ed into one strategy mask; this
     * one is the third bit.
     */
    public static final int CHECK_IN_CHANGE_QUALITY = 0x4;

    public static final int DELETE_CHECK_INVALID = 0x8;


    private String mAppId;

    /**
     * Bit mask built from the flag constants above; it is fixed at construction.
     */
    private int strategy;

    private WeakReference<Context> mContext;

    public VideoCheckStrategy(Context context, String appId, int strategy){
        mContext = new WeakReference<Context>(context);
        mAppId = appId;
        this.strategy = strategy;
    }

    public VideoCheckStrategy(Context context, String appId){
        mContext = new WeakReference<Context>(context);
        mAppId = appId;
        // The default mask is 0x1 | 0x2 = 3, so isNeedCheck is true and checkOtherVideo checks
        // every quality.
        this.strategy = CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER ;
    }

    public boolean isNeedCheck(){
        // Tests only the CHECK_FIRST_VALID bit. A mask of 3 gives 3 & 1 = 1, so true; a mask of
        // 0x4 gives 0, so false.
        return (strategy & CHECK_FIRST_VALID) > 0;
    }


    /**
     * 按清晰度依次校验，返回第一个有效的视频
     */
    public Observable<Video> checkFirstVideo(final Map<Quality, List<Video>> qualityVideos) {
        // defer together with subscribeOn(io) means the quality-by-quality checks run only on
        // subscription and on an io thread. The map step reads the captured map and emits null
        // when no quality has a valid video.
        return Observable.defer(new Func0<Observable<Map<Quality, List<Video>>>>() {
            @Override
            public Observable<Map<Quality, List<Video>>> call() {
                return Observable.just(qualityVideos);
            }
        }).map(new Func1<Map<Quality, List<Video>>, Video>() {
            @Override
            public Video call(Map<Quality, List<Video>> videoLinkedHashMap) {
                return getFirstAvailableVideo(qualityVideos);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 移除当前播放的视频后，依据选项校验其他清晰度的视频
     */
    public Observable<List<Video>> checkOtherVideo(final Video playVideo, final Map<Quality, List<Video>> qualityListMap){
        // The doOnNext step removes playVideo from the caller's own map list in place before
        // selection, so the map stays changed after the Observable completes.
        return Observable.defer(new Func0<Observable<Map<Quality, List<Video>>>>() {
            @Override
            public Observable<Map<Quality, List<Video>>> call() {
                return Observable.just(qualityListMap);
            }
        }).doOnNext(new Action1<Map<Quality, List<Video>>>() {
            @Override
            public void call(Map<Quality, List<Video>> videoLinkedHashMap) {
                removeVideoFromMap(playVideo, videoLinkedHashMap);
            }
        }).map(new Func1<Map<Quality, List<Video>>, List<Video>>() {
            @Override
            public List<Video> call(Map<Quality, List<Video>> videoLinkedHashMap) {
                return strategySelector(videoLinkedHashMap);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 校验相同清晰度列表可用的第一个视频
     */
    public Observable<Video> checkFirstValidVideoInSameQuality(final List<Video> videos){
        // subscribeOn placed before map still moves the whole chain onto an io thread, including
        // the check inside map.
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
     * 根据策略选项决定是否校验
     */
    private List<Video> strategySelector(Map<Quality, List<Video>> videoLinkedHashMap) {
        List<Video> videos;
        // With CHECK_OTHER_IN_BUFFER set, each quality contributes at most its first valid video.
        // Otherwise all remaining videos are returned unchecked through VideoFormat.mapToList.
        if((strategy & CHECK_OTHER_IN_BUFFER) > 0){
            videos = getAvailableVideos(videoLinkedHashMap);
        }else {
            videos = VideoFormat.mapToList(videoLinkedHashMap);
        }
        return videos;
    }

    private Video getFirstAvailableVideo(Map<Quality, List<Video>> videoMap) {
        Video availableVideo = null;
        // Qualities are tried in the map's key iteration order, which sets their priority; the
        // first quality with a valid video wins and later ones are never checked.
        for(Quality quality : videoMap.keySet()){
            List<Video> videos = videoMap.get(quality);
            availableVideo = checkFirstAvailableVideo(videos);
            if(availableVideo != null) break;
        }
        return availableVideo;
    }

    private void removeVideoFromMap(Video removeVideo, Map<Quality, List<Video>> videoMap) {
        // Qualities are matched by identity (==). Only the first element equal to removeVideo in
        // that list is removed, and nothing changes if no key matches.
        for(Quality quality : videoMap.keySet()){
            if(removeVideo.getQuality() == quality){
                List<Video> videos = videoMap.get(quality);
                videos.remove(removeVideo);
                break;
            }
        }
    }

    /**
     * For {HD: [a invalid, b valid], SD: [c with an empty URL]} this returns [b]. A quality with
     * no valid video adds nothing, so the result can be empty.
     */
    private List<Video> getAvailableVideos(Map<Quality, List<Video>> videoMap) {
        List<Video> availableVideos = new ArrayList<>();
        for(Quality quality : videoMap.keySet()){
            Video availableVideo = checkFirstAvailableVideo(videoMap.get(quality));
            if(availableVideo != null) availableVideos.add(availableVideo);
        }
        return availableVideos;
    }

    /**
     * Stops at the first video that passes, so later URLs in the list are never checked; empty
     * URLs are skipped without the start/end log.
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
        // Start and end are logged, with the result, for every video that reaches this check,
        // whether it passes or not.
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

    private boolean checkUrlValidity(Video video){
        // ErrorLogException is reported and NullPointerException is logged, and both give false.
        // Other runtime exceptions propagate and reach the Observable as an error.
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
        // Failures while building or sending the report are caught and only logged, so reporting
        // never changes the false result of the URL check.
        try {
            UploadErrorMessage errorMessage = e.getErrorMessage(mContext.get(), video);
            if(errorMessage != null){
                NotificationService.get(mAppId).onVideoError(errorMessage);
            }
        }catch (Exception e1){
            Logger.printStackTrace(e1);
        }
    }
}
