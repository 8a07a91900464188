/*
 * Contract for a target environment: fixed getters for URLs, mock flags and a solution string,
 * plus settable client id, client secret and project id. ElePlatform implements it once per
 * environment.
 */
package com.nd.hy.android.elearning.data.config;

public interface IPlatform {

    /**
     * 获取环境BaseUrl
     */
    String getBaseUrl();

    /**
     * 获取旧BaseUrl
     */
    String getOldBaseUrl();

    /**
     * 获取基础平台URL
     */
    String getBasePlatformUrl();

    /**
     * 获取Mock数据配置开关
     */
    boolean isMockClient();

    boolean isMockOldClient();

    /**
     * 是否是测试环境
     */
    boolean isTest();

    String getSolution();

    String getAucPlatformUrl();

    /**
     * 获取日志上传地址
     */
    String getVideoErrorUploadUrl();
    /**
     * 获取clientId
     */
    int getClientId();

    /**
     * In ElePlatform, these setters write onto the enum constant itself.
     */
    void setClientId(int clientId);

    String getProjectId();

    void setProjectId(String projectId);

    String getClientSecret();

    void setClientSecret(String clientSecret);

    String getPlatCode();
}
