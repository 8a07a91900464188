/*
 * Serializable bean for one forum picture: its id, local path, extension and pixel size, with a
 * non-empty id marking it as uploaded.
 */
package com.nd.schoollife.bussiness.bean;

import java.io.Serializable;

/**
 * 上传到内容服务的一张图片
 */
public class ForumImageInfo implements Serializable {
    /**
     * Kept fixed so serialized instances remain compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /** 内容服务中的dentry id */
    private String id;
    private String localPath;
    /** 扩展名（jpg、gif） */
    private String ext;
    private int width;
    private int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The picture's local address (its path on the device), null without one. */
    public String getLocalImgUrl() {
        return localPath;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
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

    /** 是否已上传（有dentry id） */
    public boolean isValid() {
        // Both a null id and an empty id count as not uploaded.
        return id != null && !id.isEmpty();
    }
}
