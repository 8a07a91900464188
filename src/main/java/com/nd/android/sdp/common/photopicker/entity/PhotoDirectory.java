/*
 * Describes one media-store folder as the picker lists it: its id, name, item count and cover
 * entry.
 */
package com.nd.android.sdp.common.photopicker.entity;

/**
 * 媒体库中的一个目录: id 为父目录 id (-1 所有图片, -2 所有视频), 封面为其最新一项
 */
public class PhotoDirectory {

    private final int id;
    /**
     * Only the cover id can change after construction; coverVideo stays as the constructor set it
     * even when setCoverId picks another cover.
     */
    private long coverId;
    private final String name;
    private final int count;
    private final boolean coverVideo;

    public PhotoDirectory(int id, long coverId, String name, int count, boolean coverVideo) {
        this.id = id;
        this.coverId = coverId;
        this.name = name;
        this.count = count;
        this.coverVideo = coverVideo;
    }

    public int getId() { return id; }
    public long getCoverId() { return coverId; }
    public void setCoverId(long coverId) { this.coverId = coverId; }
    public String getName() { return name; }
    public int getCount() { return count; }
    public boolean isCoverVideo() { return coverVideo; }
}
