/*
 * JSON-mapped state of an S3 multipart upload: the upload id, the token from initiation and the
 * collected part ETags. Jackson's @JsonProperty maps each field to a snake_case key.
 */
package com.nd.smartcan.content.upload.adapter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;

import java.util.ArrayList;

public class S3PlatformUploadStatus {

    private static final String KEY_UPLOAD_ID = "upload_id";
    private static final String KEY_INIT_TOKEN = "init_token";
    private static final String KEY_ETAGS = "etags";

    @JsonProperty(KEY_UPLOAD_ID)
    private String upload_id = null;
    @JsonProperty(KEY_INIT_TOKEN)
    private S3UpLoadToken init_token = null;
    /**
     * Null until set. The getter returns this same list, not a copy, so changes a caller makes to
     * it show up in this object.
     */
    @JsonProperty(KEY_ETAGS)
    private ArrayList<String> etags = null;

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public S3UpLoadToken getInit_token() {
        return init_token;
    }

    public void setInit_token(S3UpLoadToken init_token) {
        this.init_token = init_token;
    }

    public ArrayList<String> getEtags() {
        return etags;
    }

    public void setEtags(ArrayList<String> etags) {
        this.etags = etags;
    }
}
