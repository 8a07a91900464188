/*
 * Maps one entry of the play-URL list that ClientApi's queryVideoUrl calls return, through
 * Jackson, dropping unknown JSON keys, and saves it through DBFlow's BaseModel.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * 视频地址（video_url 表，自增主键）：某视频一种格式、清晰度、音轨的播放地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoFileUrl extends BaseModel {
    private long id;
    @JsonProperty("videoId")
    private String videoId;
    /**
     * These are boxed Integers, so a key absent from the JSON leaves null rather than 0, and
     * unboxing such a value to int throws NullPointerException.
     */
    @JsonProperty("type")
    private Integer type;
    @JsonProperty("quality")
    private Integer quality;
    @JsonProperty("audioIndex")
    private Integer audioIndex;
    /**
     * The address strings of this entry; null when the JSON lacks the urls key.
     */
    @JsonProperty("urls")
    private List<String> urls;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public Integer getAudioIndex() {
        return audioIndex;
    }

    public void setAudioIndex(Integer audioIndex) {
        this.audioIndex = audioIndex;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
