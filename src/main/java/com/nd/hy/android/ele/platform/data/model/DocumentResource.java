/*
 * Holds the metadata of one document as read by Jackson: hosts, title and GUID, play format, page
 * count and page size, status and type codes, plus its file and attachment lists. Each
 * @JsonProperty field binds to the JSON key of the same name. The getters and setters only read
 * and write these fields, with no checks or conversion, so any field the response omits stays
 * null.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 文档资源
 *
 */
public class DocumentResource {
    @JsonProperty
    private List<String> hosts;
    @JsonProperty
    private String sourceFileName;
    @JsonProperty
    private String title;
    @JsonProperty
    private String resourceGuid;
    @JsonProperty
    private String playFormat;
    /**
     * Raw List rather than List<LinkAttachmentsItem>, so Jackson does not bind entries to that
     * type; JSON objects arrive as generic maps.
     */
    @JsonProperty
    private List linkAttachments;
    /**
     * This and the other numeric fields are boxed Integers, so unboxing one that the response
     * omitted throws a NullPointerException.
     */
    @JsonProperty
    private Integer appId;
    @JsonProperty
    private Integer pageCount;
    @JsonProperty
    private Integer resourceStatus;
    @JsonProperty
    private Integer pageHeight;
    @JsonProperty
    private Integer pageWidth;
    /**
     * Typed list, so Jackson builds a DocFileItem for each JSON element.
     */
    @JsonProperty
    private List<DocFileItem> files;
    @JsonProperty
    private String showType;
    @JsonProperty
    private Integer documentType;

    public List<String> getHosts() {
        return hosts;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public String getTitle() {
        return title;
    }

    public String getResourceGuid() {
        return resourceGuid;
    }

    public String getPlayFormat() {
        return playFormat;
    }

    /**
     * The element type is unchecked, so a caller that casts entries must match what Jackson
     * produced.
     */
    public List getLinkAttachments() {
        return linkAttachments;
    }

    public Integer getAppId() {
        return appId;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getResourceStatus() {
        return resourceStatus;
    }

    public Integer getPageHeight() {
        return pageHeight;
    }

    public Integer getPageWidth() {
        return pageWidth;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<DocFileItem> getFiles() {
        return files;
    }

    public String getShowType() {
        return showType;
    }

    public Integer getDocumentType() {
        return documentType;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResourceGuid(String resourceGuid) {
        this.resourceGuid = resourceGuid;
    }

    public void setPlayFormat(String playFormat) {
        this.playFormat = playFormat;
    }

    public void setLinkAttachments(List linkAttachments) {
        this.linkAttachments = linkAttachments;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setResourceStatus(Integer resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public void setPageHeight(Integer pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setPageWidth(Integer pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setFiles(List<DocFileItem> files) {
        this.files = files;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setDocumentType(Integer documentType) {
        this.documentType = documentType;
    }
}
