package com.nd.sdf.activity.module.base;

/**
 * A list result of the activity service: tells the task whether it holds any entry and which tip
 * to show when it is empty.
 */
public interface ICollectionResult {

    boolean hasData();

    /**
     * Tip shown when the list is empty; null or empty means the generic no-data text.
     */
    String getNodataTips();
}
