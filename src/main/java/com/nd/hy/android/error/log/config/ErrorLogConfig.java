/*
 * Carries the client id, upload strategy, optional user identity and GPS flag that ErrorHandler
 * reads while building and uploading error records. The upload address it returns comes from the
 * app's global HTTP settings at each call, not from the value stored at construction.
 */
package com.nd.hy.android.error.log.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

public class ErrorLogConfig {
    public static final int UPLOAD_REAL_TIME = 0; // 实时上传
    public static final int UPLOAD_EVERY_DAY = 1; // 每天上传1次
    /**
     * Jackson serializes these three fields under the names given here.
     */
    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("uploadUrl")
    private String uploadUrl;

    @JsonProperty("uploadStrategy")
    private int uploadStrategy;



    private String userId;

    private String userName;

    /**
     * Defaults to false, so ErrorHandler does not init, start or stop GpsMonitor unless
     * setGpsEnable(true) is called before ErrorHandler.init and start.
     */
    private boolean gpsEnable;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. Under the daily strategy, ErrorHandler uploads only
     * when more than this has passed since the recorded last upload.
     */
    public static final long DAY_TIME = 24 * 60 * 60 * 1000;

    public ErrorLogConfig(String clientId, String uploadUrl, int uploadStrategy) {
        this.clientId = clientId;
        this.uploadUrl = uploadUrl;
        this.uploadStrategy = uploadStrategy;
    }

    /**
     * User fields left null by the shorter constructor become empty strings when ErrorHandler
     * copies them into a record.
     */
    public ErrorLogConfig(String clientId, String uploadUrl, int uploadStrategy, String userId, String userName){
        this.clientId = clientId;
        this.uploadUrl = uploadUrl;
        this.uploadStrategy = uploadStrategy;
        this.userId = userId;
        this.userName = userName;
    }

    /** The app's setting that names the error log upload address. */
    public static final String UPLOAD_URL_ARGUMENT = "VideoErrorLogUrl";

    /**
     * The upload address: the app's VideoErrorLogUrl setting; null (nothing is uploaded) while the
     * app binds none (the address given at init names an outside host)
     */
    public String getUploadUrl() {
        // The setting is read on every call, so a change to it applies to the next upload without
        // calling init again.
        Object bound = GlobalHttpConfig.getArgument(UPLOAD_URL_ARGUMENT);
        return bound != null ? bound.toString() : null;
    }

    /**
     * This changes only the stored field; getUploadUrl does not read it.
     */
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getUploadStrategy() {
        return uploadStrategy;
    }

    public void setUploadStrategy(int uploadStrategy) {
        this.uploadStrategy = uploadStrategy;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isGpsEnable() {
        return gpsEnable;
    }

    public void setGpsEnable(boolean gpsEnable) {
        this.gpsEnable = gpsEnable;
    }
}
