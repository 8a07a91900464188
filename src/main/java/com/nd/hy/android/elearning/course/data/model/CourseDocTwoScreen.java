package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The document shown beside a video (GET /v1/courses/{course_id}/videos/{video_id}/two_screen) and
 * which page goes with which moment of the video.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseDocTwoScreen implements Serializable {

    @JsonProperty("uuid")
    private String uuid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("show_type")
    private int showType;
    @JsonProperty("hosts")
    private List<String> hosts;
    @JsonProperty("files")
    private List<FilesEntity> files;
    @JsonProperty("relations")
    private List<RelationsEntity> relations;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public List<FilesEntity> getFiles() {
        return files;
    }

    public void setFiles(List<FilesEntity> files) {
        this.files = files;
    }

    public List<RelationsEntity> getRelations() {
        return relations;
    }

    public void setRelations(List<RelationsEntity> relations) {
        this.relations = relations;
    }

    /**
     * A file of the document.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FilesEntity implements Serializable {
        @JsonProperty("type")
        private String type;
        @JsonProperty("path")
        private String path;
        @JsonProperty("file_names")
        private List<String> fileNames;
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

    /**
     * A moment of the video (ms) and the page shown from it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RelationsEntity implements Serializable {
        @JsonProperty("duration")
        private long duration;
        @JsonProperty("page_number")
        private long pageNumber;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(long pageNumber) {
            this.pageNumber = pageNumber;
        }
    }
}
