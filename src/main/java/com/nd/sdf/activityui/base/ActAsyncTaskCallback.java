package com.nd.sdf.activityui.base;

/**
 * Receives an ActBaseTask's result on the UI thread: the task code, its call style and the result
 * (an Exception when the request failed).
 */
public interface ActAsyncTaskCallback {

    void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result);
}
