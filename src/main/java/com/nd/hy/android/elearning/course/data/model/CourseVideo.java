/*
 * Holds one course video as parsed from JSON with Jackson, with nested entity types for its files,
 * subtitles, attachments and URL groups. @JsonProperty maps snake_case keys onto camelCase fields,
 * and unannotated fields bind under their own names. Every list getter returns a fresh ArrayList
 * copy and every list setter stores one, so the object never shares a list with a caller. The list
 * setters ignore null, so once a list is set it cannot be reset to null through its setter.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CourseVideo {

    private String uuid;
    private String title;
    private int type;
    private int duration;
    @JsonProperty("front_cover_url")
    private String frontCoverUrl;
    @JsonProperty("link_document_id")
    private String linkDocumentId;
    @JsonProperty("link_word_id")
    private String linkWordId;
    @JsonProperty("current_pos")
    private int currentPos;
    /**
     * currentPos is an int while drawablePos is a long, so code that moves a value between them
     * must narrow or widen it.
     */
    private boolean drawable;
    @JsonProperty("drawable_pos")
    private long drawablePos;
    /**
     * The four lists stay null until a non-null list is set, and their getters then return null
     * rather than an empty list, so callers must check for null.
     */
    private List<FilesEntity> files;
    private List<SubtitlesEntity> subtitles;
    private List<AttachmentsEntity> attachments;
    private List<UrlsEntity> urls;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public boolean isDrawable() {
        return drawable;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public long getDrawablePos() {
        return drawablePos;
    }

    public void setDrawablePos(long drawablePos) {
        this.drawablePos = drawablePos;
    }

    /**
     * The copy is shallow: adding to or removing from the returned list leaves files unchanged,
     * but the FilesEntity objects inside are the same instances, so changes made to them are
     * shared.
     */
    public List<FilesEntity> getFiles() {
        return files == null ? null : new ArrayList<>(files);
    }

    /**
     * A null argument returns early and keeps whatever list was stored before. A non-null list is
     * copied, so later changes to the caller's list do not reach this object.
     */
    public void setFiles(List<FilesEntity> files) {
        if (files == null) {
            return;
        }
        this.files = new ArrayList<>(files);
    }

    public List<SubtitlesEntity> getSubtitles() {
        return subtitles == null ? null :new ArrayList<>(subtitles);
    }

    /**
     * Same null rule as setFiles: passing null keeps the previous subtitles.
     */
    public void setSubtitles(List<SubtitlesEntity> subtitles) {
        if (subtitles == null) {
            return;
        }
        this.subtitles = new ArrayList<>(subtitles);
    }

    public List<AttachmentsEntity> getAttachments() {
        return attachments == null ? null :new ArrayList<>(attachments);
    }

    public void setAttachments(List<AttachmentsEntity> attachments) {
        if (attachments == null) {
            return;
        }
        this.attachments = new ArrayList<>(attachments);
    }

    /**
     * Returns a copy of the URL groups, and each UrlsEntity in turn copies its own string list.
     */
    public List<UrlsEntity> getUrls() {
        return urls == null ? null : new ArrayList<>(urls);
    }

    public void setUrls(List<UrlsEntity> urls) {
        if (urls == null) {
            return;
        }
        this.urls = new ArrayList<>(urls);
    }


    /**
     * One file entry of the video. The keys type, quality and audio_index also appear on
     * UrlsEntity. duration has no annotation, so it binds under its field name.
     */
    public static class FilesEntity {
        @JsonProperty("type")
        private int type;
        @JsonProperty("quality")
        private int quality;
        @JsonProperty("width")
        private int width;
        @JsonProperty("height")
        private int height;
        @JsonProperty("audio_index")
        private int audioIndex;
        @JsonProperty("audio_title")
        private String audioTitle;
        @JsonProperty("audio_language")
        private String audioLanguage;
        private int duration;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getQuality() {
            return quality;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getAudioIndex() {
            return audioIndex;
        }

        public void setAudioIndex(int audioIndex) {
            this.audioIndex = audioIndex;
        }

        public String getAudioTitle() {
            return audioTitle;
        }

        public void setAudioTitle(String audioTitle) {
            this.audioTitle = audioTitle;
        }

        public String getAudioLanguage() {
            return audioLanguage;
        }

        public void setAudioLanguage(String audioLanguage) {
            this.audioLanguage = audioLanguage;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * One subtitle track. title and url bind by name, while the flag behind isIsDefault and
     * setIsDefault reads from the JSON key is_default.
     */
    public static class SubtitlesEntity {
        @JsonProperty("is_default")
        private boolean isDefault;
        private String title;
        private String url;

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One attachment. store_object_id maps to storeObjectId, and the other three keys bind by
     * name. size is an int, so it holds at most 2147483647.
     */
    public static class AttachmentsEntity {
        private String alias;
        private int size;
        @JsonProperty("store_object_id")
        private String storeObjectId;
        private String url;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getStoreObjectId() {
            return storeObjectId;
        }

        public void setStoreObjectId(String storeObjectId) {
            this.storeObjectId = storeObjectId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A group of URL strings for one type, quality and audio index, held under the JSON key urls.
     * It keeps the same copy-on-get, copy-on-set and ignore-null rules as the outer class.
     */
    public static class UrlsEntity {
        @JsonProperty("type")
        private int type;
        @JsonProperty("quality")
        private int quality;
        @JsonProperty("audio_index")
        private int audioIndex;
        @JsonProperty("urls")
        private List<String> urls;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getQuality() {
            return quality;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public int getAudioIndex() {
            return audioIndex;
        }

        public void setAudioIndex(int audioIndex) {
            this.audioIndex = audioIndex;
        }

        /**
         * Shallow copy of the strings. Strings are immutable, so the caller cannot alter this
         * group through the returned list.
         */
        public List<String> getUrls() {
            return urls == null ? null : new ArrayList<>(urls);
        }

        public void setUrls(List<String> urls) {
            if (urls == null) {
                return;
            }
            this.urls = new ArrayList<>(urls);
        }
    }
}
