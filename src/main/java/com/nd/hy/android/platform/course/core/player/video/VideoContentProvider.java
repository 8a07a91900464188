/*
 * Supplies the video player with playable content for one course resource. load() chooses the
 * source: when the resource's download task exists and is completed it hands off to
 * OfflineVideoResourceGetter. Otherwise loadFromRemote asks the data manager for the
 * VideoResource, turns each file URL into a Video, opens the document, exercise and subtitle
 * plugins for the same app id, and reports the list to the listener. The player is held only
 * weakly, so the provider does not keep it alive. getVideoType is a static helper that picks a
 * Video.Type from a URL's extension.
 */
package com.nd.hy.android.platform.course.core.player.video;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.platform.course.core.model.resource.VideoFileItem;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.video.provider.VideoDocumentProvider;
import com.nd.hy.android.platform.course.core.player.video.provider.VideoSubtitleProvider;
import com.nd.hy.android.platform.course.core.player.video.provider.VideoWordProvider;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.video.ContentProvider;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.doc.VideoDocPlayer;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.plugins.subtitle.SubtitlePlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 课程平台视频文件获取器
 */
public class VideoContentProvider extends ContentProvider {

    /**
     * Weak so that a provider still waiting on a network reply does not keep a closed player
     * reachable; it is read only when a resource arrives.
     */
    private WeakReference<VideoPlayer> mVideoPlayerWeakRef;

    /**
     * Key used to look up the document, exercise and subtitle plugin instances that belong to this
     * player.
     */
    private String                     mAppId;

    private String                     mUserId;

    private ResourceProvider           mResourceProvider;

    private Context                    mContext;

    public VideoContentProvider(VideoPlayer videoPlayer, String appId, String userId,
                                Context context,
                                ResourceProvider resourceProvider) {
        mVideoPlayerWeakRef = new WeakReference<>(videoPlayer);
        mAppId = appId;
        mUserId = userId;
        mResourceProvider = resourceProvider;
        mContext = context;
    }

    @Override
    public void load(final OnContentLoadingListener onContentLoadingListener) {

        // Start is reported before either path runs, so every load begins with
        // onContentLoadingStart whichever source is used.
        onContentLoadingListener.onContentLoadingStart();

        //判断资源是否已下载
        DownloadTask downloadTask = mResourceProvider.getDownloadTask();
        // Only a finished download counts; a missing task or one still in progress falls back to
        // online playback.
        if (downloadTask != null && downloadTask.isCompleted()) {
            OfflineVideoResourceGetter offlineVideoResourceGetter = new OfflineVideoResourceGetter(mAppId,
                                                                                                  mUserId,
                                                                                                  mContext,
                                                                                                  mResourceProvider);
            offlineVideoResourceGetter.load(onContentLoadingListener, downloadTask);
        }
        else {
            loadFromRemote(onContentLoadingListener);
        }

    }

    /**
     * The request asks for the video of the current course and resource. lastOrDefault(null)
     * reduces the stream to its last VideoResource, or to null if it emits none, and the success
     * callback turns that null into a failure.
     */
    private void loadFromRemote(final OnContentLoadingListener onContentLoadingListener) {
        //在线播放
        mResourceProvider.getDataManager()
                         .getVideo(mResourceProvider.getPlatformCourseInfo()
                                                    .getCourseId(),
                                   mResourceProvider.getPlatformResource()
                                                    .getResourceId(),
                                   true)
                         .lastOrDefault(null)
                         .subscribe(new Action1<VideoResource>() {
                             @Override
                             public void call(VideoResource videoResource) {
                                 onVideoResourceLoaded(videoResource);
                             }

                             protected void onVideoResourceLoaded(VideoResource videoResource) {
                                 // A null resource, which also covers an empty stream, fails the
                                 // load with a bare Exception.
                                 if (videoResource == null) {
                                     onContentLoadingListener.onContentLoadingFailed(new Exception());
                                     return;
                                 }
                                 List<Video> videoList = new ArrayList<>();
                                 List<VideoFileItem> itemList = videoResource.getFileItems();
                                 for (VideoFileItem fileItem : itemList) {
                                     // The engine check runs per item, so under VLC the whole item
                                     // is left out together with all of its URLs.
                                     if (EngineType.VLC == VideoEngineManager.getEngineType()) {
                                         // VLC 引擎下跳过类型为 2 的文件
                                         if (fileItem.getType()
                                                     .equals("2")) {
                                             continue;
                                         }
                                     }
                                     // Each URL of an item becomes its own Video with the item's
                                     // quality; for example, an item with two URLs yields two
                                     // entries.
                                     for (String videoUrl : fileItem.getUrls()) {
                                         Video video = new Video();
                                         video.setVideoUrl(videoUrl);
                                         video.setType(getVideoType(video.getVideoUrl()));
                                         // The id combines user and resource, so every entry of
                                         // this resource gets the same id: user u1 and uuid abc
                                         // give u1_abc.
                                         video.setVideoId(mUserId + "_" + mResourceProvider.getPlatformResource()
                                                                                           .getUuid());
                                         video.setQuality(Quality.map(fileItem.getQuality()));
                                         video.setTitle(mResourceProvider.getPlatformResource()
                                                                         .getTitle());
                                         videoList.add(video);
                                     }
                                 }
                                 // Each side plugin is opened only when its part of the resource
                                 // is present, and each lookup uses mAppId so that it attaches to
                                 // the same player app.
                                 if (videoResource.getVideoDocument() != null) {
                                     // 文档
                                     VideoDocPlayer.get(mAppId)
                                                   .open(new VideoDocumentProvider(videoResource.getVideoDocument()));
                                 }
                                 if (videoResource.getVideoWord() != null) {
                                     // 习题
                                     VideoExercisePlayer.get(mAppId)
                                                        .open(new VideoWordProvider(videoResource.getVideoWord()));
                                 }
                                 if (videoResource.getSubtitleItems() != null) {
                                     // 字幕
                                     SubtitlePlayer.get(mAppId)
                                                   .open(mContext,
                                                         new VideoSubtitleProvider(videoResource.getSubtitleItems()));
                                 }

                                 // The step is skipped once the player is gone. Otherwise the
                                 // resource is put, under the key VideoResource, into the bundle
                                 // from getArguments(), or into a new bundle when that returns
                                 // null.
                                 if (mVideoPlayerWeakRef != null && mVideoPlayerWeakRef.get() != null) {
                                     Bundle bundle = mVideoPlayerWeakRef.get()
                                                                        .getArguments();
                                     if (bundle == null) {
                                         bundle = new Bundle();
                                     }
                                     bundle.putSerializable(VideoResource.class.getSimpleName(), videoResource);
                                 }

                                 // The list is reported after the plugins are opened; it is empty
                                 // when every item was skipped or had no URLs.
                                 onContentLoadingListener.onContentLoadingComplete(videoList);
                             }
                         }, new Action1<Throwable>() {
                             @Override
                             public void call(Throwable throwable) {
                                 onVideoResourceLoadFailed(throwable);
                             }

                             // Failures are delivered on the main thread 100 ms later, as a new
                             // Exception that carries only the throwable's message.
                             protected void onVideoResourceLoadFailed(final Throwable throwable) {
                                 new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         onContentLoadingListener.onContentLoadingFailed(new Exception(
                                                                                                       throwable.getMessage()));
                                     }
                                 }, 100);
                             }

                         });
    }

    /**
     * Matches the extension at the end of the URL or just before a query string: a/b.mp4 and
     * a/b.mp4?t=1 give Mp4, and a/b.mp3 gives mp3. Checks run in the order mp4, f4v, mp3, and
     * anything else, such as an .m3u8 URL, falls back to f4v. Matching is case-sensitive, so .MP4
     * also ends up as f4v.
     */
    public static Video.Type getVideoType(String videoUrl) {
        if (videoUrl.endsWith(".mp4") || videoUrl.contains(".mp4?")) {
            return Video.Type.Mp4;
        }
        if (videoUrl.endsWith(".f4v") || videoUrl.contains(".f4v?")) {
            return Video.Type.f4v;
        }
        if (videoUrl.endsWith(".mp3") || videoUrl.contains(".mp3?")) {
            return Video.Type.mp3;
        }
        return Video.Type.f4v;
    }
}
