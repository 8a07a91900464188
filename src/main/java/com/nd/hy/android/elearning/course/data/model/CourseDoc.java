/*
 * Holds one document as Jackson binds it from the service's JSON: unknown keys are dropped, absent
 * ones leave Java defaults (null, 0, false), and the files list is bound element by element into
 * FilesEntity. Both classes implement Serializable, so FilesEntity must stay Serializable for a
 * whole document to serialize. The accessors add no checks.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A course document (GET /v1/courses/{course_id}/documents/{document_id}): its pages, format, hosts
 * and files, and whether and from which page it may be skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseDoc implements Serializable {

    @JsonProperty("title")
    private String title;
    /**
     * 0 when page_count is missing, the same value as an explicit 0.
     */
    @JsonProperty("page_count")
    private int pageCount;
    @JsonProperty("play_format")
    private String playFormat;
    /**
     * null when the key is absent; check before indexing.
     */
    @JsonProperty("hosts")
    private List<String> hosts;
    @JsonProperty("skippable")
    private boolean skippable;
    /**
     * Bound on its own: nothing here ties it to skippable or bounds it by pageCount.
     */
    @JsonProperty("skippable_pos")
    private int skippablePos;
    @JsonProperty("files")
    private List<FilesEntity> files;
    /**
     * Another unchecked int; a missing current_pos also reads as 0.
     */
    @JsonProperty("current_pos")
    private int currentPos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getPlayFormat() {
        return playFormat;
    }

    public void setPlayFormat(String playFormat) {
        this.playFormat = playFormat;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    /**
     * A get-prefixed boolean getter; its implicit name skippable matches the field, so Jackson
     * keeps one property under the key skippable.
     */
    public boolean getSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public int getSkippablePos() {
        return skippablePos;
    }

    public void setSkippablePos(int skippablePos) {
        this.skippablePos = skippablePos;
    }

    public List<FilesEntity> getFiles() {
        return files;
    }

    public void setFiles(List<FilesEntity> files) {
        this.files = files;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    /**
     * A file of the document: its type, path, page file names and size.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FilesEntity implements Serializable {
        @JsonProperty("type")
        private String type;
        @JsonProperty("path")
        private String path;
        /**
         * null when file_names is absent.
         */
        @JsonProperty("file_names")
        private List<String> fileNames;
        /**
         * A long, so sizes above int's limit of 2,147,483,647 bind without overflow.
         */
        @JsonProperty("file_size")
        private long fileSize;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public List<String> getFileNames() {
            return fileNames;
        }

        public void setFileNames(List<String> fileNames) {
            this.fileNames = fileNames;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }
    }
}
