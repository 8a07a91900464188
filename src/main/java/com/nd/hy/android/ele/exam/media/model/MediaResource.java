/*
 * Holds what a media view needs to show one resource: a cover image URL and a list of URL sets,
 * each tagged with a format type and a quality. The outer class has only getters, so its fields
 * are filled through Builder. UrlInfo extends the DBFlow BaseModel and keeps a no-argument
 * constructor next to the full one.
 */
package com.nd.hy.android.ele.exam.media.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class MediaResource {

    private String frontCoverUrl;

    /**
     * May be null, because UrlInfoManager.transformUrlInfo returns null for a null input, so
     * readers of getUrlInfoList have to handle that case.
     */
    private List<UrlInfo> urlInfoList;

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public List<UrlInfo> getUrlInfoList() {
        return urlInfoList;
    }

    public static class UrlInfo extends BaseModel {

        /**
         * A ResourceFormatType code such as MP4File (2); the quality value is stored exactly as
         * the source gives it.
         */
        private int type;

        private int quality;

        private List<String> urls;

        public UrlInfo() {
        }

        public UrlInfo(int type, int quality, List<String> urls) {
            this.type = type;
            this.quality = quality;
            this.urls = urls;
        }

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

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }

    public static class Builder {

        private String frontCoverUrl;

        private List<UrlInfo> urlInfoList;

        public Builder setFrontCoverUrl(String frontCoverUrl) {
            this.frontCoverUrl = frontCoverUrl;
            return this;
        }

        public Builder setUrlInfoList(List<UrlInfo> urlInfoList) {
            this.urlInfoList = urlInfoList;
            return this;
        }

        /**
         * Copies the values by reference, so two resources built from one builder share the same
         * UrlInfo list; setter calls made after build do not change a resource that is already
         * built.
         */
        private void applyConfig(MediaResource mediaResource) {
            mediaResource.frontCoverUrl = frontCoverUrl;
            mediaResource.urlInfoList = urlInfoList;
        }

        public MediaResource build() {
            MediaResource mediaResource = new MediaResource();
            applyConfig(mediaResource);
            return mediaResource;
        }
    }
}
