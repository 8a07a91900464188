/*
 * Builds the download resource list for one video repository. queryResource checks the repository
 * name and blocks on service calls for the video model and its playable URLs. parseVideoResource
 * then picks one video file and adds its URL, plus any files from a linked document, subtitles and
 * word exercises. Each fetched model is serialized into the repository's extra-data JSON under its
 * own key through putExtraData, so that string is read and rewritten several times in sequence.
 * Every service call uses toBlocking().first(), so the caller's thread waits for each result.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.SubtitleItem;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileItem;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.model.WordRelation;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.model.ResourceType;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyVideoRepositoryHandler extends AbsStudyRepositoryHandler {
    /**
     * The repository name must equal this value, the VIDEO resource type's enum name, or
     * queryResource rejects it.
     */
    public static final String REPO_NAME = ResourceType.VIDEO.name();

    /**
     * Set by the injection in the constructor; every query below goes through it.
     */
    @Inject CourseDataLayer mCourseDataLayer;

    public StudyVideoRepositoryHandler() {
        // Injection runs here, so mCourseDataLayer is ready before any query method is called.
        AppComponent.Instance.get().inject(this);
    }

    /**
     * Throws DownloadException with the repository-error code when the name is null or not
     * REPO_NAME; returns null when the video query yields null.
     */
    @Override
    public ResourceCreator queryResource(ResourceRepository resourceRepository, long taskId) throws DownloadException {
        // parse repository type
        if (resourceRepository.getName() == null || !resourceRepository.getName().equals(REPO_NAME)) {
            // parse error
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        // get video info
        VideoResource videoResource = mCourseDataLayer.getResourceService()
                .queryVideo(resourceRepository.getUri()).toBlocking().first();
        // The URL list is fetched separately; parseVideoResource matches entries against the
        // chosen file by type and quality.
        List<VideoFileUrl> videoFileUrlList = mCourseDataLayer.getResourceService()
                .queryVideoUrl(resourceRepository.getUri()).toBlocking().first();

        ResourceCreator resourceCreator = null;
        if (videoResource != null) {
            // The video model is stored before parsing, so it is kept even if parsing adds no
            // files.
            String extra = putExtraData(resourceRepository.getExtraData(), "repoExtraDataVideo", videoResource);
            resourceRepository.setExtraData(extra);

            resourceCreator = parseVideoResource(resourceRepository, videoResource, videoFileUrlList);
        }

        return resourceCreator;
    }

    /**
     * 解析课件资源
     * 
     * @param resourceRepository
     * @param videoResource
     * @param videoFileUrlList
     * @return
     * @throws DownloadException
     */
    private ResourceCreator parseVideoResource(ResourceRepository resourceRepository, VideoResource videoResource, List<VideoFileUrl> videoFileUrlList)
            throws DownloadException {
        // Stays null when the video has no files; that skips the document, subtitle and exercise
        // steps too, because they all sit inside the same branch.
        ResourceCreator resourceCreator = null;

        // 解析视频地址
        List<VideoFileItem> videoFiles = videoResource.getFiles();
        if (!videoFiles.isEmpty()) {
            // 筛选视频文件
            resourceCreator = ResourceCreator.creator();

            // Quality preference 0 with any type: the quality step keeps the lowest level from 0
            // to 4 that has files, then the type step orders them by engine preference. For
            // example, files at qualities 2 and 1 leave only the quality-1 files.
            VideoFileFilter videoFileFilter = new VideoFileFilter(0, VideoFileFilter.ANY_TYPE);
            List<VideoFileItem> filteredFileList = videoFileFilter.filter(videoFiles);
            if (!filteredFileList.isEmpty()) {
                // Only the first file after filtering is downloaded.
                VideoFileItem videoFileItem = filteredFileList.get(0);

                // 寻找对应url
                for (VideoFileUrl videoFileUrl : videoFileUrlList) {
                    // The first URL entry whose type and quality both match is used; if none
                    // match, no video resource is added.
                    if (videoFileUrl.getType().equals(videoFileItem.getType()) && videoFileUrl.getQuality().equals(videoFileItem.getQuality())) {
                        String validUrl = detectUrlValidity(videoFileUrl.getUrls(), "");
                        resourceCreator.addResource(validUrl, null, "video");
                        break;
                    }
                }
            }

            // 确认是否有关联课件，如果有，则解析课件数据
            if (videoResource.getLinkDocumentId() > 0) {
                Log.d("Handler", "start fetching document");
                DocumentResource documentResource = mCourseDataLayer.getResourceService()
                        .queryDocument(String.valueOf(videoResource.getLinkDocumentId())).toBlocking().first();

                // Each putExtraData call reads the string written by the one before, so the keys
                // pile up in the same JSON object.
                String extra2 = putExtraData(resourceRepository.getExtraData(), "repoExtraDataVideoDoc", documentResource);
                resourceRepository.setExtraData(extra2);

                // 筛选文档文件
                ResourceFilter<DocFileItem> documentFileFilter = new DocumentAnalyzer(DownloadHelper.getVideoDocType());
                List<DocFileItem> filteredDocumentFileList = documentFileFilter.filter(documentResource.getFiles());
                if (!filteredDocumentFileList.isEmpty()) {
                    DocFileItem fileItem = filteredDocumentFileList.get(0);

                    // The host is checked using the first file's relative path; baseUrl is then
                    // host + path + separator, and every file name is appended to it.
                    String validDocHost = detectUrlValidity(documentResource.getHosts(), fileItem.getPath() +
                            File.separator + fileItem.getFileNames().get(0));
                    String baseUrl = validDocHost + fileItem.getPath() + File.separator;

                    // Up to five names are added without a size; larger sets get an evenly split
                    // size.
                    if (fileItem.getFileNames().size() <= 5) {
                        for (Object fileName : fileItem.getFileNames()) {
                            resourceCreator.addResource(baseUrl + fileName, null, "document");
                        }
                    } else {
                        // WARNING 当文件数量较大时，平均分配文件大小
                        long singleFileSize = fileItem.getFileSize() / fileItem.getFileNames().size();
                        for (Object fileName : fileItem.getFileNames()) {
                            resourceCreator.addResource(baseUrl + fileName, null, singleFileSize, "document");
                        }
                        // The last entry takes the remainder: 1003 - 100*10 + 100 = 103, so the
                        // sizes sum to the total.
                        resourceCreator.getResources()
                                .get(resourceCreator.getResources().size() - 1)
                                .setFileSize(fileItem.getFileSize() - singleFileSize * fileItem.getFileNames().size() + singleFileSize);
                    }
                }

                // The video–document relation is queried only when a document is linked, and
                // stored only when non-null.
                VideoDocRelation videoDocRelation = mCourseDataLayer.getResourceService()
                        .queryVideoRelatedDoc(resourceRepository.getUri()).toBlocking().first();

                if (videoDocRelation != null) {
                    String extra4 = putExtraData(resourceRepository.getExtraData(), "repoExtraDataVideoRelation", videoDocRelation);
                    resourceRepository.setExtraData(extra4);
                }
            }

            // 解析字幕信息
            if (videoResource.getSubtitles() != null && !videoResource.getSubtitles().isEmpty()) {
                Log.d("Handler", "start fetching subtitle");
                // Sorts the model's own subtitle list in place so default subtitles come first;
                // Collections.sort is stable, so other subtitles keep their order.
                Collections.sort(videoResource.getSubtitles(), new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareDefaultFirst((SubtitleItem) o1, (SubtitleItem) o2);
                    }

                    // Returns 1 when only o2 is default and -1 when only o1 is, so defaults sort
                    // ahead; otherwise the two count as equal.
                    public int compareDefaultFirst(SubtitleItem o1, SubtitleItem o2) {
                        if (o2.isDefault() && !o1.isDefault()) {
                            return 1;
                        }
                        if (o1.isDefault() && !o2.isDefault()) {
                            return -1;
                        }
                        return 0;
                    }
                });
                // Each subtitle becomes a resource labelled with its title.
                for (SubtitleItem subtitleItem : videoResource.getSubtitles()) {
                    resourceCreator.addResource(subtitleItem.getUrl(), subtitleItem.getTitle(), "subtitle");
                }
            }

            // Exercises are gathered only when a word is linked and exercise support is on.
            if (videoResource.getLinkWordId() > 0 && DownloadHelper.isSupportExercise()) {
                // 有关联词条
                Log.d("Handler", "start fetching questions");
                VideoWord videoWord = mCourseDataLayer.getResourceService()
                        .queryVideoWord(resourceRepository.getUri()).toBlocking().first();
                if (videoWord != null) {
                    String extra3 = putExtraData(resourceRepository.getExtraData(), "repoExtraDataVideoWord", videoWord);
                    resourceRepository.setExtraData(extra3);
                    List<WordRelation> wordRelations = videoWord.getWordRelations();
                    if (wordRelations != null) {
                        for (WordRelation wordRelation : wordRelations) {
                            // Adds one resource per word relation, holding that relation's
                            // question ids as a JSON array.
                            resourceCreator.addResource(new Gson().toJson(wordRelation.getQuestionIds()), "videoExercise");
                        }
                    }
                }
            }
        }

        return resourceCreator;
    }

    /**
     * Parses orgString as a JSON object and puts data under jsonKey as a JSON-encoded string, not
     * a nested object, so readers must parse it a second time. If parsing or serialization fails,
     * it prints the stack trace and returns orgString unchanged, so that value is simply not
     * stored.
     */
    private String putExtraData(String orgString, String jsonKey, Object data) {
        try {
            JSONObject jsonObject = new JSONObject(orgString);
            String odjToString = DownloadHelper.getMapperInstance().writeValueAsString(data);
            jsonObject.put(jsonKey, odjToString);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return orgString;
    }
}
