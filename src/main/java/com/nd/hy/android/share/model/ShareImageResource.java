/*
 * Serializable holder that Jackson fills from the JSON keys dentry_id, file_md5 and type, as named
 * by the annotations; the plain getters and setters expose the same values.
 */
package com.nd.hy.android.share.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ShareImageResource implements Serializable
{
    @JsonProperty("dentry_id")
    private String dentry_id;

    @JsonProperty("file_md5")
    private String file_md5;

    @JsonProperty("type")
    int type;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getDentry_id()
    {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id)
    {
        this.dentry_id = dentry_id;
    }

    public String getFile_md5()
    {
        return file_md5;
    }

    public void setFile_md5(String file_md5)
    {
        this.file_md5 = file_md5;
    }
}
