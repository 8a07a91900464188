/*
 * A serializable description of one playable video: id, address, title, format, quality, length
 * and the position to resume from, plus a map of named boolean flags. The resume position carries
 * a type that says whether the player recorded it (Auto, the default) or the caller set it
 * (Manual).
 */
package com.nd.sdp.ele.android.video.core.model;

import java.io.Serializable;

/**
 * 一个可播放的视频：地址、格式、清晰度与上次播放位置
 */
public class Video implements Serializable {

    /**
     * 视频格式
     */
    public enum Type {
        /**
         * typeName is the lower-case format name, so Mp4 gives "mp4".
         */
        Mp4("mp4"),
        f4v("f4v"),
        flv("flv"),
        mp3("mp3");

        private final String typeName;

        Type(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * 上次播放位置的来源：播放器自动记录，或由调用方指定
     */
    public enum LastPositionType {
        Auto,
        Manual
    }

    private String videoId;
    private String videoUrl;
    private String title;
    private Type type;
    private Quality quality;
    private long lastPosition;
    /**
     * Stays Auto unless setLastPositionType is called.
     */
    private LastPositionType lastPositionType = LastPositionType.Auto;
    private long length;

    /**
     * Flags the players put on a video (such as "isLocalFile" for a downloaded one).
     */
    private java.util.HashMap<String, Boolean> mBooleans = new java.util.HashMap<>();

    public void putBoolean(String key, boolean value) {
        mBooleans.put(key, value);
    }

    /**
     * A key that was never put reads as false, as does a stored false; only a stored true returns
     * true.
     */
    public boolean getBoolean(String key) {
        Boolean value = mBooleans.get(key);
        return value != null && value;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * 保存下来的上次位置（重试前用它判断是否已近结尾）
     */
    public long getLastPostitionBack() {
        // Reads the same lastPosition field as getLastPosition, so setLastPosition changes what
        // both return.
        return lastPosition;
    }

    public LastPositionType getLastPositionType() {
        return lastPositionType;
    }

    public void setLastPositionType(LastPositionType lastPositionType) {
        this.lastPositionType = lastPositionType;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
