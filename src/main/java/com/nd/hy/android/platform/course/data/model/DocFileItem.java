/*
 * JSON model of one file entry in a document resource, which Jackson fills through the annotated
 * fields. Every field is a reference type and stays null when its key is missing.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DocFileItem {

    @JsonProperty
    private String path;

    @JsonProperty
    private String type;

    /**
     * The list's element type is not declared, so Jackson fills it with untyped values such as
     * strings or maps.
     */
    @JsonProperty
    private List fileNames;

    @JsonProperty
    private Integer fileSize;

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public List getFileNames() {
        return fileNames;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFileNames(List fileNames) {
        this.fileNames = fileNames;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }
}
