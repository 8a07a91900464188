/*
 * Builds an offline video's playback content from a finished download task. load sorts the task's
 * resources by their type tag into local Video entries, one Document of image pages and a list of
 * subtitles. It reads the saved VideoResource from the first repository's JSON extra data. With
 * that resource it opens the video-doc player, which gets page times and numbers, and the exercise
 * player, which gets question times. It opens the subtitle player when subtitles exist, decodes
 * each video file, and only then reports the videos to the listener.
 */
package com.nd.hy.android.platform.course.core.player.video;

import android.content.Context;

import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.resource.VideoDocRelation;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoWordRelation;
import com.nd.hy.android.platform.course.core.player.FileCryptHelper;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Subtitle;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.doc.VideoDocPlayer;
import com.nd.sdp.ele.android.video.doc.model.VideoDocPage;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseProvider;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;
import com.nd.sdp.ele.android.video.plugins.subtitle.SubtitlePlayer;
import com.nd.sdp.ele.android.video.plugins.subtitle.SubtitleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 离线视频：从已下载的任务读出视频文件、双屏文档的页、字幕，以及下载时存下的视频资源（文档的时间点、习题）
 */
public class OfflineVideoResourceGetter {

    /**
     * Extra key set to true on each Video built here, marking its URL as a local path.
     */
    public static final String IS_LOCAL_FILE = "isLocalFile";

    private String mAppId;
    private String mUserId;
    private Context mContext;
    private ResourceProvider mResourceProvider;

    public OfflineVideoResourceGetter(String appId, String userId, Context context, ResourceProvider resourceProvider) {
        mAppId = appId;
        mUserId = userId;
        mContext = context;
        mResourceProvider = resourceProvider;
    }

    public void load(OnContentLoadingListener listener, DownloadTask downloadTask) {
        List<DownloadResource> downloadResources = downloadTask.getResources();
        // With no resources, the listener gets a failure and none of the players is opened.
        if (downloadResources == null || downloadResources.isEmpty()) {
            listener.onContentLoadingFailed(new Exception("not found resource!"));
            return;
        }
        // Null when the saved data is missing or cannot be parsed; then the document and exercise
        // parts are skipped.
        VideoResource videoResource = genVideoResource(downloadTask);

        List<Video> contents = new ArrayList<>();
        Document document = null;
        final List<Subtitle> subtitles = new ArrayList<>();
        for (DownloadResource downloadResource : downloadResources) {
            // The extra data holds the resource type tag that picks the branch below; resources
            // with other tags are ignored.
            String type = downloadResource.getExtraData();
            if (DownloadHelper.RES_TYPE_VIDEO.equals(type)) {
                Video video = new Video();
                video.setVideoUrl(downloadResource.getLocalPath());
                // The id joins the user id and the resource uuid, for example "u1" and "abc" give
                // "u1_abc".
                video.setVideoId(mUserId + "_" + mResourceProvider.getPlatformResource().getUuid());
                video.setQuality(Quality.Standard);
                // The type comes from the remote URI, not the local path.
                video.setType(VideoContentProvider.getVideoType(downloadResource.getUri()));
                video.setTitle(mResourceProvider.getPlatformResource().getTitle());
                video.putBoolean(IS_LOCAL_FILE, true);
                contents.add(video);
            } else if (DownloadHelper.RES_TYPE_DOCUMENT.equals(type)) {
                // Every document resource adds a page to one Document, named after the first of
                // them, in download order.
                if (document == null) {
                    document = new Document(downloadResource.getTitle());
                    document.setId(mResourceProvider.getPlatformResource().getResourceId());
                    document.setDocType(Document.Type.IMAGE);
                }
                VideoDocPage page = new VideoDocPage();
                page.setPageUrl(downloadResource.getLocalPath());
                document.addPage(page);
            } else if (DownloadHelper.RES_TYPE_SUBTITLE.equals(type)) {
                Subtitle subtitle = new Subtitle();
                subtitle.setTitle(downloadResource.getTitle());
                // Subtitles get a file: URI built from the local path.
                subtitle.setUrl(new File(downloadResource.getLocalPath()).toURI().toString());
                subtitles.add(subtitle);
            }
        }

        // Pages are shown only when the saved resource has video-doc data.
        if (document != null && videoResource != null && videoResource.getVideoDocument() != null) {
            final Document finalDocument = document;
            final List<VideoDocRelation> relations = videoResource.getVideoDocument().getRelations();
            VideoDocPlayer.get(mAppId).open(new ContentProvider() {
                @Override
                public void load(OnDocLoadingListener loadingListener) {
                    List<Page> pages = finalDocument.getPageList();
                    for (int i = 0; i < pages.size(); i++) {
                        VideoDocPage videoDocPage = (VideoDocPage) pages.get(i);
                        // Saved relations are used only when their count equals the page count;
                        // with 3 pages and 2 relations, the pages get numbers 1, 2 and 3 and a
                        // duration of Integer.MAX_VALUE.
                        boolean related = relations != null && relations.size() == pages.size();
                        // The long durations and page numbers are cast to int.
                        videoDocPage.setDuration(related ? (int) relations.get(i).getDuration() : Integer.MAX_VALUE);
                        videoDocPage.setNumber(related ? (int) relations.get(i).getPageNum() : i + 1);
                    }
                    loadingListener.onDocLoadingComplete(finalDocument);
                }
            });
        }

        if (videoResource != null && videoResource.getVideoWord() != null) {
            final List<VideoWordRelation> relations = videoResource.getVideoWord().getRelations();
            VideoExercisePlayer.get(mAppId).open(new VideoExerciseProvider() {
                @Override
                public void load(OnVideoExerciseLoadListener callback) {
                    // With no saved relations the callback is never called.
                    if (relations != null && !relations.isEmpty()) {
                        VideoExercise videoExercise = new VideoExercise();
                        for (VideoWordRelation relation : relations) {
                            VideoQuestion videoQuestion = new VideoQuestion();
                            for (String questionId : relation.getQuestionIds()) {
                                videoQuestion.addQuestionId(questionId);
                            }
                            // A question's appearance time is its relation's duration, cast to
                            // int.
                            videoQuestion.setQuestionInTime((int) relation.getDuration());
                            // 离线模式题目全部标记为已作答
                            videoQuestion.setIsAnswered(true);
                            videoExercise.addVideoQuestions(videoQuestion);
                        }
                        callback.onLoadComplete(videoExercise);
                    }
                }
            });
        }

        if (!subtitles.isEmpty()) {
            SubtitlePlayer.get(mAppId).open(mContext, new SubtitleProvider() {
                @Override
                public void load(OnSubtitleGetterListener callback) {
                    callback.onSubtitleGetFinish(subtitles);
                }
            });
        }
        // Each video file is decoded in place before the listener hears that content is ready.
        for (Video video : contents) {
            FileCryptHelper.decode(video.getVideoUrl());
        }
        listener.onContentLoadingComplete(contents);
    }

    private VideoResource genVideoResource(DownloadTask downloadTask) {
        try {
            // get(0) on an empty list, missing extra data or a missing video key all throw and end
            // in null.
            ResourceRepository repository = downloadTask.getRepositories().get(0);
            JSONObject entities = new JSONObject(repository.getExtraData());
            return DownloadHelper.getMapperInstance().readValue(
                    entities.get(DownloadHelper.REPO_EXTRA_DATA_VIDEO).toString(), VideoResource.class);
        } catch (Exception e) {
            return null;
        }
    }
}
