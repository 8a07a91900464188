/*
 * Carries an image for the collection component. It holds the inherited title, icon and source
 * plus the image's location, file name, MIME type, size and dimensions, all through plain
 * accessors with no checks.
 */
package com.nd.ele.collection.data;

/**
 * An image to collect; the path is http://, file://, md5:// or dentryid://.
 */
public class ImageCollection extends BaseCollection {

    private String imagePath;
    private String fileName;
    private String mime;
    private long fileSize;
    /**
     * Width and height stay 0 when unset, and nothing here compares them with the actual image.
     */
    private int width;
    private int height;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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
}
