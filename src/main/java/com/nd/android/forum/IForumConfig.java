/*
 * Supplies the current uid and the forum base address.
 */
package com.nd.android.forum;

public interface IForumConfig {
    long getCurrentUid();

    String getForumUrl();
}
