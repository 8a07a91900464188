package com.nd.cloudatlas.storage;

/**
 * Where the SDK keeps its version and the session data strings (current, pending, sending).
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
