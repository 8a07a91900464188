/*
 * Routes a playback error to one callback on a caller-supplied HandleStrategy: retry the same
 * video, reload with a narrowed candidate list, or finish with the error. handleError switches on
 * the error type. Transient errors retry. System and undecodable errors drop the playing video
 * from the caller's list. Unsupported and early-complete errors ask VideoTypeManager to filter by
 * the playing video's type name. Each branch also records its decision through LogUtil, using a
 * weakly held Context.
 */
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;

import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoTypeManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlayErrorHandler {

    /**
     * Held weakly so this handler does not keep a Context alive; get() can return null once the
     * Context is collected, and that value is passed straight to LogUtil.
     */
    private WeakReference<Context> mContext;

    private VideoTypeManager mVideoTypeManager;

    public PlayErrorHandler(Context context){
        mContext = new WeakReference<Context>(context);
        // The engine type is read once, here, and handed to VideoTypeManager for all later
        // filtering.
        mVideoTypeManager = new VideoTypeManager(context, VideoEngineManager.getEngineType());
    }

    /**
     * A null strategy makes the call do nothing; otherwise errorInfo must be non-null. The system
     * and undecode branches change the caller's videos list in place.
     */
    public void handleError(ErrorInfo errorInfo, Video playVideo, List<Video> videos, HandleStrategy strategy){
        if(strategy != null){
            switch (errorInfo.getErrorType()){
                // Transient failures retry the same video without touching the candidate list.
                case NETWORK_ERROR:
                case IO_ERROR:
                case MEDIA_PLAYER_DEATH:
                case HW_ACC_ERROR:
                    strategy.retryPlay(errorInfo);
                    LogUtil.retryPlay(mContext.get(), playVideo);
                    break;
                case SYSTEM_ERROR:
                    handlerSystemError(errorInfo, playVideo, videos, strategy);
                    break;
                case UNSUPPORTED_MEDIA:
                    handlerUnsupportedMedia(errorInfo,playVideo, videos, strategy);
                    LogUtil.unsupportedMedia(mContext.get(), playVideo);
                    break;
                case UNDECODE_MEDIA:
                    handlerUndecodeMedia(errorInfo,playVideo, videos, strategy);
                    LogUtil.undecode(mContext.get(), playVideo);
                    break;
                case EARLY_COMPLETE:
                    // Extra info must hold the stop position as a decimal long, such as "125000";
                    // anything else makes parseLong throw before any callback. Every candidate
                    // gets that value as a manual last position, so whichever one is reloaded
                    // carries the same position.
                    long currentTime = Long.parseLong(errorInfo.getExtraInfo());
                    for(Video video : videos){
                        video.setLastPositionType(Video.LastPositionType.Manual);
                        video.setLastPosition(currentTime);
                    }
                    // After the positions are set, the case is handled and logged exactly like an
                    // unsupported format.
                    handlerUnsupportedMedia(errorInfo,playVideo, videos, strategy);
                    LogUtil.unsupportedMedia(mContext.get(), playVideo);
                    break;
                default:
                    // Any other error type ends playback without a retry.
                    strategy.errorFinish(errorInfo);
                    LogUtil.unknown(mContext.get(), playVideo);
                    break;
            }
        }
    }

    /**
     * Removes only the first element equal to playVideo; the break right after the removal ends
     * the for-each before the iterator moves on over the changed list. For example, with [a, b]
     * and playVideo a, reloadPlay gets [b]; with [a] alone the list empties and errorFinish is
     * called.
     */
    private void handlerSystemError(ErrorInfo errorInfo, Video playVideo, List<Video> videos, HandleStrategy strategy){
        for(Video video : videos){
            if(video.equals(playVideo)){
                videos.remove(video);
                LogUtil.removeVideo(mContext.get(), playVideo);
                break;
            }
        }
        if(videos.size() > 0){
            LogUtil.reLoadPlay(mContext.get(), playVideo);
            strategy.reloadPlay(errorInfo, videos);
        }else {
            strategy.errorFinish(errorInfo);
        }
    }

    private void handlerUnsupportedMedia(ErrorInfo errorInfo, Video playVideo, List<Video> videos, HandleStrategy strategy){
        // Candidates come from removeVideoType, keyed by the playing video's type name, so
        // playVideo.getType() must be non-null. The returned list, not videos, decides between
        // reload and finish.
        List<Video> ableVideos = mVideoTypeManager.removeVideoType(playVideo.getType().getTypeName(),videos);
        if(ableVideos.size() > 0){
            strategy.reloadPlay(errorInfo, ableVideos);
        }else {
            strategy.errorFinish(errorInfo);
        }
    }

    /**
     * Same remove-then-reload-or-finish steps as for system errors, applied after a decode
     * failure.
     */
    private void handlerUndecodeMedia(ErrorInfo errorInfo, Video playVideo, List<Video> videos, HandleStrategy strategy){
        for(Video video : videos){
            if(video.equals(playVideo)){
                videos.remove(video);
                LogUtil.removeVideo(mContext.get(), playVideo);
                break;
            }
        }
        if(videos.size() > 0){
            LogUtil.reLoadPlay(mContext.get(), playVideo);
            strategy.reloadPlay(errorInfo, videos);
        }else {
            strategy.errorFinish(errorInfo);
        }
    }

    /**
     * handleError calls one of these for each handled error; reloadPlay receives the narrowed list
     * of videos to try next.
     */
    public interface HandleStrategy{

        void retryPlay(ErrorInfo errorInfo);

        void reloadPlay(ErrorInfo errorInfo, List<Video> videos);

        void errorFinish(ErrorInfo errorInfo);
    }
}
