/*
 * Callbacks that GenericTask makes when a listener is set: before the work, and with its
 * TaskResult after it.
 */
package com.nd.android.u.tast.lottery.common.task;

public interface TaskListener {

	void onPreExecute(GenericTask task);

	void onPostExecute(GenericTask task, TaskResult result);
}
