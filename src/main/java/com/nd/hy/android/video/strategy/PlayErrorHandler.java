/*
 * Turns a playback error into one of three calls on a caller-supplied strategy: retry the same
 * video, reload with a list of candidate videos, or finish. handleError switches on the error
 * type. Network, IO, player-death and hardware-acceleration errors retry. System and decode errors
 * drop the failed video from the candidate list. Unsupported-media and early-complete errors
 * filter candidates by the failed video's type through VideoTypeManager. Any other error finishes.
 * Most branches also log through LogUtil with a weakly held context. The candidate list passed in
 * may be changed in place.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;

import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.VideoTypeManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlayErrorHandler {
    /**
     * 处理策略接口
     */
    public interface HandleStrategy {
        /**
         * 重试播放改视频
         * @param errorInfo
         */
        void retryPlay(final ErrorInfo errorInfo);

        /**
         * 切换到其它视频播放
         * @param errorInfo
         * @param reloadVideos
         */
        void reloadPlay(final ErrorInfo errorInfo, final List<Video> reloadVideos);

        /**
         * 播放结束或者引擎发生错误
         * @param errorInfo
         */
        void errorFinish(final ErrorInfo errorInfo);
    }

    /**
     * Held weakly so the handler does not keep the context alive; every log call reads it with
     * get(), which yields null once the context has been collected.
     */
    private WeakReference<Context> mContext;
    private VideoTypeManager       mVideoTypeManager;

    public PlayErrorHandler(Context context) {
        this.mContext         = new WeakReference<Context>(context);
        // The engine type is read once, here, so the type manager reflects the engine in use when
        // the handler was built.
        this.mVideoTypeManager = new VideoTypeManager(context, VideoEngineManager.getEngineType());
    }

    /**
     * 播放错误的处理。
     * @param errorInfo
     * @param playVideo
     * @param hasNextVideos
     * @param strategy
     */
    public void handleError(final ErrorInfo errorInfo, final Video playVideo,
            List<Video> hasNextVideos, final HandleStrategy strategy) {
        // With no strategy nothing is done or logged; errorInfo itself is not checked and a null
        // one would throw on getErrorType().
        if (null == strategy) { return; }

        // Retry is requested before logging, so a throw from the log call cannot stop the retry.
        switch (errorInfo.getErrorType()) {
            case NETWORK_ERROR://网络错误
            case IO_ERROR://io错误
            case MEDIA_PLAYER_DEATH:
            case HW_ACC_ERROR:
                strategy.retryPlay(errorInfo);
                LogUtil.retryPlay(mContext.get(), playVideo);
                break;
            case SYSTEM_ERROR: //插件底层崩溃
                handlerSystemError(errorInfo, playVideo, hasNextVideos, strategy);
                break;
            case UNSUPPORTED_MEDIA: //暂时不支持的格式
                handlerUnsupportedMedia(errorInfo, playVideo, hasNextVideos, strategy);
                LogUtil.unsupportedMedia(mContext.get(), playVideo);
                break;
            case UNDECODE_MEDIA:
                handlerUndecodeMedia(errorInfo, playVideo, hasNextVideos, strategy);
                LogUtil.undecode(mContext.get(), playVideo);
                break;
            case EARLY_COMPLETE:
                // The extra info must be a decimal position; a null or non-numeric string throws
                // NumberFormatException. For example, extra "125000" marks every candidate to
                // resume manually at 125000, and then the candidates are filtered exactly as for
                // unsupported media.
                long currentTime = Long.parseLong(errorInfo.getExtraInfo());
                for (Video nextVideo: hasNextVideos) {
                    nextVideo.setLastPositionType(Video.LastPositionType.Manual);
                    nextVideo.setLastPosition(currentTime);
                }
                handlerUnsupportedMedia(errorInfo, playVideo, hasNextVideos, strategy);
                LogUtil.unsupportedMedia(mContext.get(), playVideo);
                break;
            default:
                strategy.errorFinish(errorInfo);
                LogUtil.unknown(mContext.get(), playVideo);
                break;
        }
    }

    /**
     * 处理底层崩溃的情况
     * @param errorInfo
     * @param playVideo
     * @param hasNextVideos
     * @param strategy
     */
    private void handlerSystemError(final ErrorInfo errorInfo, final Video playVideo,
            List<Video> hasNextVideos, final HandleStrategy strategy) {
        // Removes only the first element equal to the failed video. The break right after remove
        // matters: continuing a for-each over an ArrayList after removing from it throws
        // ConcurrentModificationException.
        for (Video video:hasNextVideos) {
            if (video.equals(playVideo)) {
                hasNextVideos.remove(video);
                LogUtil.removeVideo(mContext.get(), playVideo);
                break;
            }
        }


        // The same, now shortened list object is passed on. If the failed video was the only
        // candidate, the list is empty and playback finishes instead.
        if (hasNextVideos.size() > 0) {
            LogUtil.reLoadPlay(mContext.get(), playVideo);
            strategy.reloadPlay(errorInfo, hasNextVideos);
        } else {
            strategy.errorFinish(errorInfo);
        }
    }

    /**
     * 处理不支持的媒体
     * @param errorInfo
     * @param playVideo
     * @param hasNextVideos
     * @param strategy
     */
    private void handlerUnsupportedMedia(final ErrorInfo errorInfo, final Video playVideo,
            List<Video> hasNextVideos, final HandleStrategy strategy) {
        // The failed video's type name and the candidates go to the type manager, whose returned
        // list decides the outcome; an empty result ends playback.
        List<Video> ableVideos = mVideoTypeManager.removeVideoType(playVideo.getType().getTypeName(), hasNextVideos);
        if (ableVideos.size() > 0) {
            strategy.reloadPlay(errorInfo, ableVideos);
        } else {
            strategy.errorFinish(errorInfo);
        }
    }

    /**
     * 处理播放过程中的视频解码错误
     * @param errorInfo
     * @param playVideo
     * @param hasNextVideos
     * @param strategy
     */
    private void handlerUndecodeMedia(final ErrorInfo errorInfo, final Video playVideo,
            List<Video> hasNextVideos, final HandleStrategy strategy) {
        // Same removal rule as for system errors: first equal element only, then break to avoid
        // ConcurrentModificationException.
        for (Video video:hasNextVideos) {
            if (video.equals(playVideo)) {
                hasNextVideos.remove(video);
                LogUtil.removeVideo(mContext.get(), playVideo);
                break;
            }
        }

        // For example, candidates [A, B] with A failing leaves [B] and reloads; candidates [A]
        // alone leaves an empty list and finishes.
        if (hasNextVideos.size() > 0) {
            LogUtil.reLoadPlay(mContext.get(), playVideo);
            strategy.reloadPlay(errorInfo, hasNextVideos);
        } else {
            strategy.errorFinish(errorInfo);
        }
    }
}
