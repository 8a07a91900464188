/*
 * JSON model of a document resource that Jackson reads through its annotated fields. It holds
 * descriptive strings, numeric page and status values, a list of host strings and a typed list of
 * DocFileItem entries. All fields are reference types, so any key missing from the JSON leaves its
 * field null. The getters return the stored lists themselves, so changes made through them alter
 * this object.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DocumentResource {

    /**
     * A list of host strings; it is null, not empty, when the key is absent.
     */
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
     * Declared without an element type, so Jackson fills it with generic maps rather than
     * LinkAttachmentsItem objects; code that reads it must convert each entry itself.
     */
    @JsonProperty
    private List linkAttachments;

    @JsonProperty
    private Integer appId;

    @JsonProperty
    private Integer pageCount;

    @JsonProperty
    private Integer resourceStatus;

    /**
     * Page height and width are kept as sent; nothing here checks that they are positive or
     * consistent with pageCount.
     */
    @JsonProperty
    private Integer pageHeight;

    @JsonProperty
    private Integer pageWidth;

    /**
     * A typed list, so Jackson binds each JSON object in it to a DocFileItem.
     */
    @JsonProperty
    private List<DocFileItem> files;

    @JsonProperty
    private String showType;

    /**
     * An integer code whose meanings are not defined here; any value is accepted.
     */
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
