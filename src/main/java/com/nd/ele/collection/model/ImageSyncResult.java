/*
 * Holds the reply of a successful image sync as a serializable bean, with Jackson mapping its JSON
 * fields onto the three properties below.
 */
package com.nd.ele.collection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 图片同步成功返回
 */
public class ImageSyncResult implements Serializable{

    @JsonProperty("dentry_id")
    private String dentry_id;

    @JsonProperty("file_md5")
    private String file_md5;

    /**
     * type has package access, but its annotation still lets Jackson read and write it as the JSON
     * field type.
     */
    @JsonProperty("type")
    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDentry_id() {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }
}
