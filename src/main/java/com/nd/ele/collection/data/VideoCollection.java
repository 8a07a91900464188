/*
 * Carries a video for the collection component. It holds the inherited title, icon and source plus
 * location, file name, MIME type, size, duration, frame size and a Capture for the cover. All
 * values go through plain accessors, and nothing here checks or converts them.
 */
package com.nd.ele.collection.data;

import com.nd.module_collections.sdk.bean.Capture;

/**
 * A video to collect; the path is file://, md5:// or dentryid://; dura in seconds, capture its cover.
 */
public class VideoCollection extends BaseCollection {

    private String videoPath;
    private String fileName;
    private String mime;
    private long fileSize;
    /**
     * Duration in seconds; stays 0 if never set.
     */
    private int dura;
    private int width;
    private int height;
    /**
     * The cover object from the collections SDK, and null unless setCapture is called. Because
     * BaseCollection is Serializable, serializing an instance with a non-null capture also needs
     * Capture to be serializable.
     */
    private Capture capture;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDura() {
        return dura;
    }

    public void setDura(int dura) {
        this.dura = dura;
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

    public Capture getCapture() {
        return capture;
    }

    public void setCapture(Capture capture) {
        this.capture = capture;
    }
}
