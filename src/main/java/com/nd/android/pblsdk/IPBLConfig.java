package com.nd.android.pblsdk;

/**
 * What the app tells the PBL SDK: the service's address, the signed-in user and his organisation.
 */
public interface IPBLConfig {

    String getPBLUrl();

    long getCurrentUid();

    long getCurrentOrgId();
}
