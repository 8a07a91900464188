package com.nd.android.weibo;

/**
 * Given by the component: who is signed in and where the microblog service is.
 */
public interface IMicroblogConfigInterface {
    long getCurrentUid();

    String getMicroblogUrl();
}
