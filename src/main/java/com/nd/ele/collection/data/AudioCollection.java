/*
 * Carries an audio clip for the collection component. It holds the inherited title, icon and
 * source plus the clip's location, file name, MIME type, size and duration, all set through plain
 * accessors.
 */
package com.nd.ele.collection.data;

/**
 * An audio file to collect; the path is file://, md5:// or dentryid://; dura in seconds.
 */
public class AudioCollection extends BaseCollection {

    private String audioPath;
    private String fileName;
    private String mime;
    /**
     * Held as a long, so sizes beyond the int range fit.
     */
    private long fileSize;
    /**
     * Stays 0 if the setter is never called.
     */
    private int dura;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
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
}
