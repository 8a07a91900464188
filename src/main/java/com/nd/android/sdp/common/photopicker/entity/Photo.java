package com.nd.android.sdp.common.photopicker.entity;

/**
 * 媒体库中的一张图片或一段视频
 */
public class Photo {

    private final int id;
    private final String path;
    private final boolean video;

    public Photo(int id, String path, boolean video) {
        this.id = id;
        this.path = path;
        this.video = video;
    }

    public int getId() { return id; }
    public String getPath() { return path; }
    public boolean isVideo() { return video; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && ((Photo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
