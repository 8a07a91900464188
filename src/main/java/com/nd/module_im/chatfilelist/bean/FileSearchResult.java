/*
 * Adds the search key to a batch of results carried by FileGetResult.
 */
package com.nd.module_im.chatfilelist.bean;

public class FileSearchResult extends FileGetResult {
    private String mKey;

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }
}
