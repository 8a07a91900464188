/*
 * Maps a whole video resource reply from the older resource-system API into one object. It holds
 * the identity and title, cover and screenshot settings, status and link ids, plus three nested
 * lists for files, subtitles and link attachments. Jackson builds it by writing the annotated
 * private fields, creating a VideoFileItemV2 for each element of files and a SubtitleItemV2 for
 * each element of subtitle. Getters return the stored objects as they are, setters replace them,
 * and nothing validates one field against another.
 */
package com.nd.hy.android.platform.course.data.model.deprecated;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.data.model.LinkAttachmentsItem;

import java.util.List;

/**
 * Description: 对接资源系统老版本接口的Entry
 */
@Deprecated
public class VideoResourceV2 {
    @JsonProperty
    private String resourceGuid;
    @JsonProperty
    private String title;
    @JsonProperty
    private Integer duration;
    /**
     * linkDocumentId and linkWordId are nullable Integers; a reply without them leaves them null,
     * so check before unboxing.
     */
    @JsonProperty
    private Integer linkDocumentId;
    @JsonProperty
    private String frontCoverUrl;
    @JsonProperty
    private Integer videoType;
    /**
     * The four screenshot fields are set one by one and are not checked against each other.
     */
    @JsonProperty
    private Integer screenshotInterval;
    @JsonProperty
    private Integer appId;
    /**
     * Stored as received; it is not matched against the audioIndex of any VideoFileItemV2 in
     * files, so a lookup by it can find nothing.
     */
    @JsonProperty
    private Integer defaultAudioIndex;
    @JsonProperty
    private Integer resourceStatus;
    @JsonProperty
    private Integer linkWordId;
    @JsonProperty
    private String sourceFileName;
    @JsonProperty
    private String screenshotPath;
    @JsonProperty
    private Integer screenshotWidth;
    @JsonProperty
    private String keyword;
    @JsonProperty
    private Integer screenshotHeight;
    @JsonProperty
    private String format;
    /**
     * The list fields stay null, not empty, when the reply leaves them out, so loops over them
     * need a null check.
     */
    @JsonProperty
    private List<String> hosts;
    /**
     * The element type guides Jackson: each JSON object in this array becomes a VideoFileItemV2.
     */
    @JsonProperty
    private List<VideoFileItemV2> files;
    @JsonProperty
    private List<SubtitleItemV2> subtitle;
    /**
     * The only type here from the current model package, which ties this deprecated reply to the
     * newer model code.
     */
    @JsonProperty
    private List<LinkAttachmentsItem> linkAttachments;

    /**
     * Hands back the stored list itself, not a copy, so a caller that adds or removes hosts
     * changes this object too; the same holds for the other list getters.
     */
    public List<String> getHosts() {
        return hosts;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public String getTitle() {
        return title;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getResourceGuid() {
        return resourceGuid;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public Integer getLinkDocumentId() {
        return linkDocumentId;
    }

    public Integer getScreenshotInterval() {
        return screenshotInterval;
    }

    public String getFormat() {
        return format;
    }

    public List<LinkAttachmentsItem> getLinkAttachments() {
        return linkAttachments;
    }

    public Integer getAppId() {
        return appId;
    }

    public Integer getDefaultAudioIndex() {
        return defaultAudioIndex;
    }

    public Integer getResourceStatus() {
        return resourceStatus;
    }

    public Integer getScreenshotWidth() {
        return screenshotWidth;
    }

    public List<VideoFileItemV2> getFiles() {
        return files;
    }

    public Integer getLinkWordId() {
        return linkWordId;
    }

    public Integer getScreenshotHeight() {
        return screenshotHeight;
    }

    public List<SubtitleItemV2> getSubtitle() {
        return subtitle;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show through getHosts.
     */
    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setResourceGuid(String resourceGuid) {
        this.resourceGuid = resourceGuid;
    }

    public void setFrontCoverUrl(String frontCoverUrl) {
        this.frontCoverUrl = frontCoverUrl;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public void setLinkDocumentId(Integer linkDocumentId) {
        this.linkDocumentId = linkDocumentId;
    }

    public void setScreenshotInterval(Integer screenshotInterval) {
        this.screenshotInterval = screenshotInterval;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLinkAttachments(List<LinkAttachmentsItem> linkAttachments) {
        this.linkAttachments = linkAttachments;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setDefaultAudioIndex(Integer defaultAudioIndex) {
        this.defaultAudioIndex = defaultAudioIndex;
    }

    public void setResourceStatus(Integer resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public void setScreenshotWidth(Integer screenshotWidth) {
        this.screenshotWidth = screenshotWidth;
    }

    public void setFiles(List<VideoFileItemV2> files) {
        this.files = files;
    }

    public void setLinkWordId(Integer linkWordId) {
        this.linkWordId = linkWordId;
    }

    public void setScreenshotHeight(Integer screenshotHeight) {
        this.screenshotHeight = screenshotHeight;
    }

    public void setSubtitle(List<SubtitleItemV2> subtitle) {
        this.subtitle = subtitle;
    }
}
