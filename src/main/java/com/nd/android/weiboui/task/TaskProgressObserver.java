/*
 * Callback that receives a task's progress as an Integer value.
 */
package com.nd.android.weiboui.task;

public interface TaskProgressObserver {
    void onPublishProgress(Integer progress);
}
