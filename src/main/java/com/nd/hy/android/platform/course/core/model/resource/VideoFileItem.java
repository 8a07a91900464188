/*
 * One file version of a video: a type code string, an int quality, file size, duration and a list
 * of addresses. VideoResource keeps a list of these.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;
import java.util.List;

/**
 * 视频文件信息
 */
public class VideoFileItem implements Serializable {

    public static final String QUALITY_DEFAULT = "";
    public static final String QUALITY_STANDARD = "";
    public static final String QUALITY_SMOOTH = "";
    public static final String QUALITY_HIGHDEFINITION = "";
    public static final String QUALITY_ULTRADEFINITION = "";

    /**
     * Type codes are strings, not ints, to match the String mType field.
     */
    public static final String TYPE_FLASH = "1";
    public static final String TYPE_MP4 = "2";
    public static final String TYPE_MP3 = "3";

    String mType; // 视频类型：1-flash，2-mp4，3-mp3
    int mQuality; // 视频质量（标清、高清等）
    long mFileSize;
    long mDuration;
    List<String> mUrls;

    public VideoFileItem() {

    }

    /**
     * This constructor takes no file size, so mFileSize stays 0 until setFileSize is called.
     */
    public VideoFileItem(String type, int quality, long duration, List<String> urls) {
        this.mType = type;
        this.mQuality = quality;
        this.mDuration = duration;
        this.mUrls = urls;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public int getQuality() {
        return mQuality;
    }

    public void setQuality(int quality) {
        this.mQuality = quality;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public List<String> getUrls() {
        return mUrls;
    }

    public void setUrls(List<String> urls) {
        this.mUrls = urls;
    }
}
