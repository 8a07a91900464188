package com.nd.cloudatlas.storage;

/**
 * 统计数据的本地存储: 当前、待发与发送中的会话数据, SDK 版本与环境
 */
public interface Storage2 {

    void setSdkVersion(String version);

    String getSdkVersion();

    void clear2();

    void setCurrent(String session);

    String getCurrent();

    void removeCurrent();

    void setPending(String session);

    String getPending();

    void removePending();

    void setSending(String session);

    String getSending();

    void removeSending();

    void setCurrentEnv(String env);

    String getCurrentEnv();
}
