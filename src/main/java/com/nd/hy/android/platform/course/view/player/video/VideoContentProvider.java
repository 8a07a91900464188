/*
 * Supplies a video player with its videos and opens the companion doc, exercise and subtitle
 * players. load reports start, then uses OfflineVideoResourceGetter when the resource's download
 * task exists and is completed. Otherwise it queries the resource service for video URLs and,
 * inside that result, for the video resource. Remote content reaches the listener only after both
 * queries succeed. A failure in either query is posted to the main thread after 100 ms.
 * getVideoType is shared with the offline path.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.data.model.SubtitleItem;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.ContentProvider;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Subtitle;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitlePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoContentProvider extends ContentProvider {

    /**
     * Gives the download task, the data layer for remote queries and the platform resource id,
     * title and has-next flag.
     */
    private ResourceProvider mResourceProvider;
    private String mAppId;
    private Context mContext;

    public VideoContentProvider(String appId, Context context, ResourceProvider resourceProvider) {
        mAppId = appId;
        mResourceProvider = resourceProvider;
        mContext = context;
    }

    @Override
    public void load(OnContentLoadingListener listener) {
        preLoad(listener);
    }

    private void preLoad(OnContentLoadingListener listener) {
        // Start is reported before the path is chosen, so the listener sees it for offline and
        // remote loads alike.
        listener.onContentLoadingStart();
        DownloadTask downloadTask = mResourceProvider.getDownloadTask();
        
        // A missing or unfinished download falls back to streaming, so a partial download is never
        // played from disk.
        if (downloadTask == null || !downloadTask.isCompleted()) {
            loadFromRemote(listener);
        } else {
            OfflineVideoResourceGetter offlineVideoResourceGetter = new OfflineVideoResourceGetter(mAppId, mContext, mResourceProvider);
            offlineVideoResourceGetter.load(listener, downloadTask);
        }
    }

    /**
     * asyn load video from remote
     */
    private void loadFromRemote(OnContentLoadingListener listener) {
        // The two service queries are chained: the video resource is queried only after the URL
        // list has arrived, and each query has its own error handler.
        mResourceProvider.getDataLayer().getResourceService()
                .queryVideoUrl(mResourceProvider.getPlatformResource().getResourceId())
                .subscribe(new Action1<List<VideoFileUrl>>() {
                               @Override
                               public void call(List<VideoFileUrl> videoFileUrls) {
                                   handleVideoUrls(videoFileUrls);
                               }

                               public void handleVideoUrls(List<VideoFileUrl> videoFileUrls) {
                                   final List<Video> contents = new ArrayList<>();
                                   // Each URL entry can carry several addresses, and each one
                                   // becomes a Video with that entry's quality. One entry with two
                                   // URLs gives two videos of the same quality.
                                   for (final VideoFileUrl videoFileUrl : videoFileUrls) {
                                       // 如果是Vlc播放器，并且当前url类型为2，则丢弃
                                       if (EngineType.VLC == VideoEngineManager.getEngineType() && videoFileUrl.getType().equals(2)) {
                                           continue;
                                       }
                                       for (String videoUrl : videoFileUrl.getUrls()) {
                                           Video video = new Video();
                                           video.setVideoUrl(videoUrl);
                                           video.setType(getVideoType(video.getVideoUrl()));
                                           video.setVideoId(mResourceProvider.getPlatformResource().getResourceId());
                                           video.setQuality(Quality.map(videoFileUrl.getQuality()));
                                           video.setTitle(mResourceProvider.getPlatformResource().getTitle());
                                           video.putBoolean("has_next_resource", mResourceProvider.getPlatformResource().isHasNextResource());
                                           contents.add(video);
                                       }
                                   }

                                   // The second query runs after contents is fully built; contents
                                   // is captured and delivered when the resource arrives.
                                   mResourceProvider.getDataLayer().getResourceService()
                                           .queryVideo(mResourceProvider.getPlatformResource().getResourceId())
                                           .subscribe(new Action1<VideoResource>() {

                                               @Override
                                               public void call(VideoResource videoResource) {
                                                   handleVideoResource(videoResource);
                                               }

                                               public void handleVideoResource(VideoResource videoResource) {
                                                   // Document and exercise ids above zero open the
                                                   // remote doc and exercise providers, with each id
                                                   // passed as a string.
                                                   if (videoResource.getLinkDocumentId() > 0) {
                                                       VideoDocPlayer.get(mAppId).open(new VideoDocContentProvider(mResourceProvider, String.valueOf(videoResource.getLinkDocumentId())));
                                                   }
                                                   if (videoResource.getLinkWordId() > 0) {
                                                       VideoExercisePlayer.get(mAppId).open(new VideoWordProvider(mResourceProvider, String.valueOf(videoResource.getLinkWordId())));
                                                   }
                                                   // The subtitle player is opened even without
                                                   // subtitles; in that case its load never calls the
                                                   // callback.
                                                   SubtitlePlayer.get(mAppId).open(mContext, new SubtitleProvider() {

                                                       @Override
                                                       public void load(OnSubtitleGetterListener callback) {
                                                           List<SubtitleItem> subtitleItems = videoResource.getSubtitles();
                                                           if (subtitleItems != null && subtitleItems.size() > 0) {
                                                               List<Subtitle> subtitles = new ArrayList<>();
                                                               for (SubtitleItem item : subtitleItems) {
                                                                   Subtitle subtitle = new Subtitle();
                                                                   subtitle.setTitle(item.getTitle());
                                                                   subtitle.setUrl(item.getUrl());
                                                                   // The default item is moved to the front. Items A, B
                                                                   // (default), C give [A], then [B, A], then [B, A,
                                                                   // C].
                                                                   if (item.isDefault()) {
                                                                       subtitles.add(0, subtitle);
                                                                   } else {
                                                                       subtitles.add(subtitle);
                                                                   }

                                                               }
                                                               callback.onSubtitleGetFinish(subtitles);
                                                           }
                                                       }
                                                   });

                                                   // The listener completes only after the plugin
                                                   // players have been opened for this resource.
                                                   listener.onContentLoadingComplete(contents);

                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(final Throwable throwable) {
                                                   handleLoadError(throwable);
                                               }

                                               public void handleLoadError(final Throwable throwable) {
                                                   // Only the throwable's message is kept; the failure
                                                   // reaches the listener on the main thread 100 ms
                                                   // later.
                                                   new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           listener.onContentLoadingFailed(new Exception(throwable
                                                                   .getMessage()));
                                                       }
                                                   }, 100);
                                               }
                                           });


                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   handleLoadError(throwable);
                               }

                               public void handleLoadError(final Throwable throwable) {
                                   // A failure of the URL query is reported the same way and ends
                                   // the load before the resource query is made.
                                   new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           listener.onContentLoadingFailed(new Exception(throwable
                                                   .getMessage()));
                                       }
                                   }, 100);
                               }
                           }
                );
    }

    /**
     * A suffix matches at the end of the URL or just before a query string, checked in the order
     * mp4, f4v, mp3. For example "a.mp4?t=1" gives Mp4, and "a.m3u8" matches nothing and falls
     * back to f4v.
     */
    public static Video.Type getVideoType(String url) {
        Video.Type type;
        if (url.endsWith(".mp4") || url.contains(".mp4?")) {
            type = Video.Type.Mp4;
        } else if (url.endsWith(".f4v") || url.contains(".f4v?")) {
            type = Video.Type.f4v;
        } else if (url.endsWith(".mp3") || url.contains(".mp3?")) {
            type = Video.Type.mp3;
        } else {
            type = Video.Type.f4v;
        }
        return type;
    }
}
