/*
 * Maps the service's description of one video, as ClientApi's queryVideo calls return it, through
 * Jackson, and stores it through DBFlow's BaseModel. Scalars and three lists come from JSON, with
 * unknown keys dropped. Each list's element type nests a TypeConverter that turns the whole list
 * into one String through ConvertUtils and back, passing its element class when parsing. Accessors
 * read and write the fields directly, with no checks or conversion.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.ele.platform.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * 视频资源（video_resource 表，主键为视频 id）；文件、字幕、附件列表以 JSON 存为一列
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoResource extends BaseModel {
    @JsonProperty("videoId")
    private String videoId;
    /**
     * The int fields stay 0 when their JSON key is absent, e.g. a response without duration yields
     * getDuration() 0, so a 0 cannot be told apart from a missing value. The String and list
     * fields stay null instead.
     */
    @JsonProperty("videoType")
    private int videoType;
    @JsonProperty("title")
    private String title;
    @JsonProperty("resourceStatus")
    private int resourceStatus;
    @JsonProperty("defaultAudioIndex")
    private int defaultAudioIndex;
    @JsonProperty("appId")
    private int appId;
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("frontCoverUrl")
    private String frontCoverUrl;
    @JsonProperty("screenshotInterval")
    private int screenshotInterval;
    @JsonProperty("screenshotPath")
    private String screenshotPath;
    @JsonProperty("screenshotWidth")
    private int screenshotWidth;
    @JsonProperty("screenshotHeight")
    private int screenshotHeight;
    @JsonProperty("linkDocumentId")
    private String linkDocumentId;
    @JsonProperty("linkWordId")
    private String linkWordId;
    @JsonProperty("files")
    private List<FilesEntity> files;
    @JsonProperty("subtitles")
    private List<SubtitlesEntity> subtitles;
    @JsonProperty("attachments")
    private List<AttachmentsEntity> attachments;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public int getDefaultAudioIndex() {
        return defaultAudioIndex;
    }

    public void setDefaultAudioIndex(int defaultAudioIndex) {
        this.defaultAudioIndex = defaultAudioIndex;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public void setFrontCoverUrl(String frontCoverUrl) {
        this.frontCoverUrl = frontCoverUrl;
    }

    public int getScreenshotInterval() {
        return screenshotInterval;
    }

    public void setScreenshotInterval(int screenshotInterval) {
        this.screenshotInterval = screenshotInterval;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public int getScreenshotWidth() {
        return screenshotWidth;
    }

    public void setScreenshotWidth(int screenshotWidth) {
        this.screenshotWidth = screenshotWidth;
    }

    public int getScreenshotHeight() {
        return screenshotHeight;
    }

    public void setScreenshotHeight(int screenshotHeight) {
        this.screenshotHeight = screenshotHeight;
    }

    public String getLinkDocumentId() {
        return linkDocumentId;
    }

    public void setLinkDocumentId(String linkDocumentId) {
        this.linkDocumentId = linkDocumentId;
    }

    public String getLinkWordId() {
        return linkWordId;
    }

    public void setLinkWordId(String linkWordId) {
        this.linkWordId = linkWordId;
    }

    /**
     * The list getters return the stored list itself, not a copy, so a caller that edits it
     * changes this object.
     */
    public List<FilesEntity> getFiles() {
        return files;
    }

    public void setFiles(List<FilesEntity> files) {
        this.files = files;
    }

    public List<SubtitlesEntity> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<SubtitlesEntity> subtitles) {
        this.subtitles = subtitles;
    }

    public List<AttachmentsEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentsEntity> attachments) {
        this.attachments = attachments;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FilesEntity {

        /**
         * Converts between the files list and its String column value. getDBValue hands the whole
         * list to ConvertUtils.getDBValue, and getModelValue parses the String back into a List of
         * FilesEntity.
         */
        public static class FilesConverter extends TypeConverter<String, List<FilesEntity>> {
            @Override
            public String getDBValue(List<FilesEntity> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<FilesEntity> getModelValue(String data) {
                // FilesEntity.class is passed so the parsed list is built with that element type.
                return ConvertUtils.getModelListValue(data, FilesEntity.class);
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SubtitlesEntity {

        /**
         * Same round trip as FilesConverter, for the subtitles list, with SubtitlesEntity as the
         * element type.
         */
        public static class SubtitlesConverter extends TypeConverter<String, List<SubtitlesEntity>> {
            @Override
            public String getDBValue(List<SubtitlesEntity> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<SubtitlesEntity> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, SubtitlesEntity.class);
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AttachmentsEntity {

        /**
         * Same round trip for the attachments list, with AttachmentsEntity.class given when
         * parsing.
         */
        public static class AttachmentsConver extends TypeConverter<String, List<AttachmentsEntity>> {
            @Override
            public String getDBValue(List<AttachmentsEntity> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<AttachmentsEntity> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, AttachmentsEntity.class);
            }
        }
    }
}
