/*
 * Carries a generic file for the collection component. It holds the inherited title, icon and
 * source plus the file's location, name, MIME type and size, each read and written through plain
 * accessors.
 */
package com.nd.ele.collection.data;

/**
 * A file to collect; the path is file://, md5:// or dentryid://.
 */
public class FileCollection extends BaseCollection {

    /**
     * Expected in one of the three path forms above; nothing here checks it.
     */
    private String filePath;
    private String fileName;
    private String mime;
    private long fileSize;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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
}
