/*
 * Turns a VIDEO download repository into the set of files one video needs. queryResource loads the
 * video by the two comma-separated ids in the URI, saves it in the repository's extra data and
 * calls parseVideoResource. That method adds resources in a fixed order: the chosen video file,
 * the page images of an attached document, the subtitles with defaults first, and one entry per
 * exercise relation. Each resource is tagged in extra data as video, document, subtitle or
 * videoExercise, and StudyDownloadThreadFactory uses the videoExercise tag to pick a different
 * thread.
 */
package com.nd.hy.android.platform.course.core.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoFileItem;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoSubtitleItem;
import com.nd.hy.android.platform.course.core.model.resource.VideoWordRelation;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler.ResourceCreator;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 视频下载处理
 */
public class StudyVideoRepositoryHandler extends AbsStudyRepositoryHandler {
    public static final String REPO_NAME = ResourceType.VIDEO.name();

    StudyDataManager mStudyDataManager = new StudyDataManager();

    @Override
    public ResourceCreator queryResource(ResourceRepository resourceRepository, long taskId) throws DownloadException {
        if (resourceRepository.getName() != null && resourceRepository.getName().equals(REPO_NAME)) {
            // Needs at least two comma-separated parts, or ids[1] throws.
            String[] ids = resourceRepository.getUri().split(",");
            // Blocks for the last emission; if none arrives the result is null, which leads to the
            // exception below.
            VideoResource videoResource = mStudyDataManager.getVideo(ids[0], ids[1], false).toBlocking().lastOrDefault(null);
            if (videoResource != null) {
                resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(), "repoExtraDataVideo", videoResource));
                return parseVideoResource(videoResource);
            }
        }
        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
    }

    private ResourceCreator parseVideoResource(VideoResource videoResource) throws DownloadException {
        // 若无文件列表，不生成下载资源
        if (videoResource.getFileItems().isEmpty()) {
            // Returns null rather than an empty creator, so queryResource hands null back for a
            // video without files.
            return null;
        }

        ResourceCreator resourceCreator = ResourceCreator.creator();

        // Quality 0 with any type: the filter keeps quality 0 files, or else the nearest higher
        // quality up to 4, then ranks them high definition first, so get(0) is the preferred file.
        ResourceFilter<VideoFileItem> videoAnalyzer = new VideoFileFilter(0, VideoFileFilter.ANY_TYPE);
        List<VideoFileItem> filteredVideoItems = videoAnalyzer.filter(videoResource.getFileItems());
        // If no file survives filtering, no video entry is added, but documents, subtitles and
        // exercises still are.
        if (!(filteredVideoItems.isEmpty())) {
            VideoFileItem selectedVideo = filteredVideoItems.get(0);
            String url = detectUrlValidity(selectedVideo.getUrls(), "");
            resourceCreator.addResource(DownloadResource.Builder(url).extraData("video"));
        }

        if (videoResource.getVideoDocument() != null) {
            Log.d("Handler", "start fetching document");
            DocumentResource documentResource = videoResource.getVideoDocument().getDocumentResource();
            List<DocumentFileItem> docFileItems = documentResource.getFileItems();
            for (DocumentFileItem docFileItem : docFileItems) {
                // Only the first item of type image is used; the break skips any later image
                // items.
                if (docFileItem.getType().equals("image")) {
                    // Each page URL is built as first host / item file path / file name.
                    String basePath = documentResource.getHosts().get(0) + File.separator + docFileItem.getFilePath() + File.separator;
                    if (docFileItem.getFileNames().size() <= 5) {
                        // 文件数量<=5时一帧一帧下载
                        for (Object fileName : docFileItem.getFileNames()) {
                            String imageUrl = basePath + fileName;
                            resourceCreator.addResource(DownloadResource.Builder(imageUrl).extraData("document"));
                        }
                    } else {
                        // 文件数量>5时平均分摊文件大小，余数计入最后一个
                        long averageSize = docFileItem.getFileSize() / docFileItem.getFileNames().size();
                        for (Object fileName : docFileItem.getFileNames()) {
                            String imageUrl = basePath + fileName;
                            resourceCreator.addResource(DownloadResource.Builder(imageUrl).fileSize(averageSize).extraData("document"));
                        }
                        // The last resource in the creator is the last image just added, whether
                        // or not the creator already holds the video entry.
                        DownloadResource lastDownloadResource = resourceCreator.getResources().get(resourceCreator.getResources().size() - 1);
                        // With 10 files totalling 1005 bytes, each gets 100 and the last gets 1005
                        // - 1000 + 100 = 105.
                        lastDownloadResource.setFileSize(docFileItem.getFileSize() - (docFileItem.getFileNames().size() * averageSize) + averageSize);
                    }
                    break;
                }
            }
        }

        // The list is sorted in place, so the loaded VideoResource keeps the new order; a null or
        // empty list skips this whole step.
        if (videoResource.getSubtitleItems() != null && !videoResource.getSubtitleItems().isEmpty()) {
            Log.d("Handler", "start fetching subtitle");
            // 默认字幕排在前面
            Collections.sort(videoResource.getSubtitleItems(), new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareSubtitles((VideoSubtitleItem) o, (VideoSubtitleItem) o1);
                }

                // Returns 1 when only the second item is default, -1 when only the first is, and 0
                // otherwise; Collections.sort is stable, so items of equal rank keep their order.
                // For example, [B, A(default), C] becomes [A, B, C].
                public int compareSubtitles(VideoSubtitleItem subtitleItem, VideoSubtitleItem subtitleItem1) {
                    int result = 0;
                    if (subtitleItem1.isDefault() && !subtitleItem.isDefault()) {
                        result = 1;
                    } else if (subtitleItem.isDefault() && !subtitleItem1.isDefault()) {
                        result = -1;
                    }
                    return result;
                }
            });
            for (VideoSubtitleItem videoSubtitleItem : videoResource.getSubtitleItems()) {
                // Each subtitle becomes one resource from its URL and carries its title.
                resourceCreator.addResource(DownloadResource.Builder(videoSubtitleItem.getUrl()).title(videoSubtitleItem.getTitle()).extraData("subtitle"));
            }
        }
        // Exercises are added only when DownloadHelper reports support; otherwise the video word
        // is ignored.
        if (videoResource.getVideoWord() != null && DownloadHelper.isSupportExercise()) {
            Log.d("Handler", "start fetching questions");
            if (videoResource.getVideoWord().getRelations() != null && !videoResource.getVideoWord().getRelations().isEmpty()) {
                for (VideoWordRelation videoWordRelation : videoResource.getVideoWord().getRelations()) {
                    // Here the URI is not a web address but the relation's question ids as JSON;
                    // the videoExercise tag routes it to the exercise thread instead of a file
                    // download.
                    resourceCreator.addResource(DownloadResource.Builder(new Gson().toJson(videoWordRelation.getQuestionIds())).extraData("videoExercise"));
                }
            }
        }
        return resourceCreator;
    }

    /**
     * Expects the parcel to hold the handler as a Serializable at the read position.
     */
    public static final Parcelable.Creator<StudyVideoRepositoryHandler> CREATOR = new Parcelable.Creator<StudyVideoRepositoryHandler>() {
        @Override
        public StudyVideoRepositoryHandler createFromParcel(Parcel source) {
            return (StudyVideoRepositoryHandler) source.readSerializable();
        }

        @Override
        public StudyVideoRepositoryHandler[] newArray(int size) {
            return new StudyVideoRepositoryHandler[size];
        }
    };
}
