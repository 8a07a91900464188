/*
 * Callback receiving the result of CheckAppUpdateTask's update check.
 */
package com.nd.ui.task;

public interface ICheckAppUpdateListener {
    void onResult(boolean result);
}
