package com.nd.smartcan.content.s3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * Stand-in for the content-service SDK's S3UpLoadToken: what the content service answers to an
 * upload-token request, {"dentry_id", "parent_id", "path", "upload_params": {"Date",
 * "Authorization", "Url", "Host", "ObjectName"}}: the dentry the upload will make, and the signed
 * request (date, authorization, address and host) to send to the storage for one step.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class S3UpLoadToken {
    @JsonProperty("dentry_id")
    public UUID mDentryId;
    @JsonProperty("parent_id")
    public UUID mParentId;
    @JsonProperty("path")
    public String mPath;
    @JsonProperty("upload_params")
    public UpLoadParams mUpLoadParams;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UpLoadParams {
        @JsonProperty("Date")
        private String mUploadDate;
        @JsonProperty("Authorization")
        private String mUploadToken;
        @JsonProperty("Url")
        private String mUploadUrl;
        @JsonProperty("Host")
        private String mUploadHost;
        @JsonProperty("ObjectName")
        private String mObjectName;

        public String getmUploadDate() {
            return mUploadDate;
        }

        public String getmUploadToken() {
            return mUploadToken;
        }

        public String getmUploadUrl() {
            return mUploadUrl;
        }

        public String getmUploadHost() {
            return mUploadHost;
        }

        public String getmObjectName() {
            return mObjectName;
        }
    }
}
