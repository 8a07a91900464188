/*
 * Jackson-bound description of one file of a document: its path, type, size and a list of file
 * names. Each field is filled from the JSON key matching its name and is exposed through plain
 * getters and setters.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DocFileItem {
    /**
     * Raw List, so element types follow the JSON as Jackson reads it.
     */
    @JsonProperty
    private List fileNames;

    @JsonProperty
    private Integer fileSize;

    @JsonProperty
    private String path;

    @JsonProperty
    private String type;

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
