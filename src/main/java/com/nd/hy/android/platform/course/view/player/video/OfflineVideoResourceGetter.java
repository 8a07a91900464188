/*
 * Builds playback content from a completed download task without any network call. load passes the
 * task to loadFromLocal, which reads the linked document and exercise ids from the first
 * repository's extra-data JSON. It then sorts each downloaded resource by its extra-data tag into
 * videos, image document pages or subtitles, and opens the doc, exercise and subtitle players for
 * mAppId when their data is present. Each video's local path goes through FileCryptHelper.decode
 * before the listener gets the list, and SimpleVideoPlayer encodes the videos flagged
 * IS_LOCAL_FILE again when playback stops. The gen* helpers print any parse failure and return
 * null.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.data.model.DocRelation;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.model.WordRelation;
import com.nd.hy.android.platform.course.data.model.deprecated.VideoResourceV2;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.HwAcceleration;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Subtitle;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.model.VideoDocPage;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.exercise.VideoExerciseProvider;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;
import com.nd.hy.android.video.plugins.subtitle.SubtitlePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitleProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * offline load local resource
 */
public class OfflineVideoResourceGetter {

    /**
     * App id used to look up the shared doc, exercise and subtitle player instances, so the
     * plugins attach to the same player as the videos.
     */
    private String mAppId;
    /**
     * Supplies the platform resource whose id, title and has-next flag are copied onto every built
     * video and onto the document.
     */
    private ResourceProvider mResourceProvider;
    private Context mContext;

    public OfflineVideoResourceGetter(String appId, Context context, ResourceProvider resourceProvider) {
        mAppId = appId;
        mResourceProvider = resourceProvider;
        mContext = context;
    }

    /**
     * Runs on the caller's thread and calls the listener once: with the video list, or with a
     * failure when the task has no resources.
     */
    public void load(OnContentLoadingListener listener, DownloadTask downloadTask) {
        loadFromLocal(listener, downloadTask);
    }


    private void loadFromLocal(OnContentLoadingListener listener, DownloadTask downloadTask) {

        List<DownloadResource> downloadResources = downloadTask.getResources();

        // An empty resource list ends here with a failure, and no plugin player is opened.
        if (downloadResources.size() > 0) {
            // Zero stands for no linked item; the doc and exercise players below open only for ids
            // above zero.
            int wordId = 0;
            int docId = 0;

            // The current model is tried first, and the V2 model only when parsing gives null.
            // Both read the same "repoExtraDataVideo" key, so if that key is missing, both return
            // null and both ids stay 0.
            VideoResource videoResource = genVideoResource(downloadTask);
            if (videoResource != null) {
                if (videoResource != null && videoResource.getLinkDocumentId() != null) {
                    docId = videoResource.getLinkDocumentId();
                }
                if (videoResource != null && videoResource.getLinkWordId() != null) {
                    wordId = videoResource.getLinkWordId();
                }
            } else {
                Log.e("OfflineVideoGetter", "VideoResource is not found, try to get VideoResourceV2");
                VideoResourceV2 videoResourceV2 = genVideoResourceV2(downloadTask);
                if (videoResourceV2 != null && videoResourceV2.getLinkDocumentId() != null) {
                    docId = videoResourceV2.getLinkDocumentId();
                }
                if (videoResourceV2 != null && videoResourceV2.getLinkWordId() != null) {
                    wordId = videoResourceV2.getLinkWordId();
                }
            }


            List<Video> contents = new ArrayList<>();
            Document document = null;
            List<Subtitle> subtitles = null;
            // Each resource is checked against the three tags "video", "document" and "subtitle";
            // resources with any other tag are ignored.
            for (DownloadResource downloadResource : downloadResources) {
                if (downloadResource.getExtraData().equals("video")) {
                    // Local videos get standard quality and hardware decoding. The IS_LOCAL_FILE
                    // flag is what makes SimpleVideoPlayer.stopAndEncrypt encode the file again
                    // after playback.
                    Video video = new Video();
                    video.setVideoUrl(downloadResource.getLocalPath());
                    video.setVideoId(mResourceProvider.getPlatformResource().getResourceId());
                    video.setQuality(Quality.Standard);
                    // The type comes from the resource's download URI rather than from its local
                    // path, using the same suffix rules as remote videos.
                    video.setType(VideoContentProvider.getVideoType(downloadResource.getUri()));
                    video.setTitle(mResourceProvider.getPlatformResource().getTitle());
                    video.setHwAcceleration(HwAcceleration.HW_ACCELERATION_DECODING);
                    video.putBoolean("has_next_resource", mResourceProvider.getPlatformResource().isHasNextResource());
                    video.putBoolean(IS_LOCAL_FILE, true);
                    contents.add(video);
                }
                if (downloadResource.getExtraData().equals("document")) {
                    // The first document resource creates the Document and gives it its title.
                    // Later ones only add pages, so page order follows resource order, and the
                    // index pairing with relations below depends on it.
                    if (document == null) {
                        document = new Document(downloadResource.getTitle());
                        document.setId(mResourceProvider.getPlatformResource().getResourceId());
                        document.setDocType(Document.Type.IMAGE);
                    }
                    VideoDocPage page = new VideoDocPage();
                    page.setPageUrl(downloadResource.getLocalPath());
                    document.addPage(page);
                }
                if (downloadResource.getExtraData().equals("subtitle")) {
                    // Created lazily, so that null means no subtitle resources and the subtitle
                    // player is not opened.
                    if (subtitles == null) {
                        subtitles = new ArrayList<Subtitle>();
                    }
                    Subtitle subtitle = new Subtitle();
                    subtitle.setTitle(downloadResource.getTitle());
                    subtitle.setLocalUrl(downloadResource.getLocalPath());
                    subtitles.add(subtitle);
                }
            }


            // The document and relation are only read when the provider's load runs. The doc
            // player is only opened when at least one "document" resource exists.
            if (docId > 0 && document != null) {
                // The relation is parsed here, once, and captured by the provider together with
                // the finished document.
                final VideoDocRelation videoDocRelation = genVideoDocRelation(downloadTask);
                final Document finalDocument = document;
                VideoDocPlayer.get(mAppId).open(new ContentProvider() {
                    @Override
                    public void load(OnDocLoadingListener loadingListener) {
                        List<Page> pages = finalDocument.getPageList();
                        List<DocRelation> relations = videoDocRelation != null ? videoDocRelation.getRelations() : null;
                        // Durations are paired with pages by index. With 3 pages and 3 relations,
                        // page i gets relation i's duration; with 3 pages and 2 relations, all 3
                        // pages get Integer.MAX_VALUE.
                        if(relations != null && relations.size() == pages.size()){
                            for(int i=0;i<pages.size();i++){
                                VideoDocPage videoDocPage = (VideoDocPage) pages.get(i);
                                videoDocPage.setDuration(relations.get(i).getDuration());
                            }
                        }else {
                            Log.e("VideoDoc","VideoDocRelation's size does not equal to document's size");
                            for(int i=0;i<pages.size();i++){
                                VideoDocPage videoDocPage = (VideoDocPage) pages.get(i);
                                videoDocPage.setDuration(Integer.MAX_VALUE);
                            }
                        }
                        loadingListener.onDocLoadingComplete(finalDocument);
                    }
                });
            }

            // Unlike the document, the exercise data is parsed inside load, so it is read again
            // each time the exercise player asks for it.
            if (wordId > 0) {
                VideoExercisePlayer.get(mAppId).open(new VideoExerciseProvider() {

                    @Override
                    public void load(OnVideoExerciseLoadListener callback) {
                        VideoWord videoWord = genVideoWord(downloadTask);
                        if (videoWord != null) {
                            List<WordRelation> wordRelations = videoWord.getWordRelations();
                            // When the word data is null or has no relations, the callback is not
                            // called at all.
                            if (wordRelations != null && wordRelations.size() > 0) {
                                VideoExercise videoExercise = new VideoExercise();
                                for (int i = 0; i < wordRelations.size(); i++) {
                                    WordRelation wordRelation = wordRelations.get(i);
                                    VideoQuestion videoQuestion = new VideoQuestion();
                                    // All question ids of one relation go into a single
                                    // VideoQuestion that appears at that relation's duration.
                                    for (Integer questionId : wordRelation.getQuestionIds()) {
                                        videoQuestion.addQuestionId(questionId);
                                    }
                                    videoQuestion.setQuestionInTime(wordRelation.getDuration());
                                    videoQuestion.setIsAnswered(true);// 离线模式题目全部标记为已作答
                                    videoExercise.addVideoQuestions(videoQuestion);
                                }
                                callback.onLoadComplete(videoExercise);
                            }
                        }
                    }

                });
            }

            // The collected list is handed over unchanged, in resource order.
            if (subtitles != null && !subtitles.isEmpty()) {
                final List<Subtitle> finalSubtitles = subtitles;
                SubtitlePlayer.get(mAppId).open(mContext, new SubtitleProvider() {
                    @Override
                    public void load(OnSubtitleGetterListener callback) {
                        callback.onSubtitleGetFinish(finalSubtitles);
                    }
                });
            }
            // 注意:播放前解密
            for (Video video : contents) {
                // Decoding happens before the listener call, so the files are ready when the
                // player receives the list. stopAndEncrypt undoes this by encoding the files
                // again.
                FileCryptHelper.decode(video.getVideoUrl());
            }
            listener.onContentLoadingComplete(contents);
        } else {
            listener.onContentLoadingFailed(new Exception("not found resource!"));
        }
    }

    /**
     * Parses the "repoExtraDataVideo" entry of the first repository's extra-data JSON with the
     * shared mapper from DownloadHelper. A missing key, bad JSON or a mapping error is printed and
     * gives null.
     */
    private VideoResource genVideoResource(DownloadTask downloadTask) {
        VideoResource videoResource = null;
        ResourceRepository resourceRepository = (ResourceRepository) downloadTask.getRepositories().get(0);

        try {
            JSONObject entitiesJson = new JSONObject(resourceRepository.getExtraData());
            String videoResourceJson = entitiesJson.get("repoExtraDataVideo").toString();
            videoResource = DownloadHelper.getMapperInstance().readValue(videoResourceJson, VideoResource.class);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return videoResource;
    }

    /**
     * Reads the same "repoExtraDataVideo" entry as genVideoResource but maps it to the V2 model.
     * loadFromLocal calls it only after the current model gave null.
     */
    private VideoResourceV2 genVideoResourceV2(DownloadTask downloadTask) {
        VideoResourceV2 videoResourceV2 = null;
        ResourceRepository resourceRepository = (ResourceRepository) downloadTask.getRepositories().get(0);

        try {
            JSONObject entitiesJson = new JSONObject(resourceRepository.getExtraData());
            String videoResourceJson = entitiesJson.get("repoExtraDataVideo").toString();
            videoResourceV2 = DownloadHelper.getMapperInstance().readValue(videoResourceJson, VideoResourceV2.class);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return videoResourceV2;
    }


    /**
     * Reads the page timing data from "repoExtraDataVideoRelation". It returns null on any parse
     * error, and the doc provider then gives every page Integer.MAX_VALUE.
     */
    private VideoDocRelation genVideoDocRelation(DownloadTask downloadTask) {
        VideoDocRelation videoDocRelation = null;
        ResourceRepository resourceRepository = (ResourceRepository) downloadTask.getRepositories().get(0);

        try {
            JSONObject entitiesJson = new JSONObject(resourceRepository.getExtraData());
            String videoResourceJson = entitiesJson.get("repoExtraDataVideoRelation").toString();
            videoDocRelation = DownloadHelper.getMapperInstance().readValue(videoResourceJson, VideoDocRelation.class);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return videoDocRelation;
    }

    /**
     * Parses "repoExtraDataVideoWord" from the first repository. It is called from the exercise
     * provider's load, and it returns null on any JSON or mapping failure.
     */
    private VideoWord genVideoWord(DownloadTask downloadTask) {
        VideoWord videoWord = null;
        ResourceRepository resourceRepository = (ResourceRepository) downloadTask.getRepositories().get(0);

        try {
            JSONObject entitiesJson = new JSONObject(resourceRepository.getExtraData());
            String videoWordJson = entitiesJson.get("repoExtraDataVideoWord").toString();
            videoWord = DownloadHelper.getMapperInstance().readValue(videoWordJson, VideoWord.class);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return videoWord;
    }

    /**
     * Boolean extra key set on videos built from local files; SimpleVideoPlayer reads it to decide
     * which files to encode after playback.
     */
    public static final String IS_LOCAL_FILE = "isLocalFile";

}
