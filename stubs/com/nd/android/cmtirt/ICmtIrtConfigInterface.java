/*
 * Stand-in for com.nd.android.cmtirt.ICmtIrtConfigInterface (comment/interaction SDK, not in the
 * tree): what a component tells the SDK: the current user and the interaction server address.
 */
package com.nd.android.cmtirt;

public interface ICmtIrtConfigInterface {

    long getCurrentUid();

    String getCmtIrtUrl();
}
