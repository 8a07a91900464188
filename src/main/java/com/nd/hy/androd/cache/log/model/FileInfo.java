package com.nd.hy.androd.cache.log.model;

/**
 * A log archive file and when it was last modified.
 */
public class FileInfo {

    private String filePath;
    private long lastModifyTime;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
