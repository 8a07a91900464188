package com.nd.android.u.tast.lottery.common.task;

import android.os.AsyncTask;

/**
 * A lottery background task: _doInBackground does the work and may leave a message; the listener
 * hears of the start and of the result.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

	public String message;

	private TaskListener mListener;

	protected abstract TaskResult _doInBackground(TaskParams... params);

	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	public String getMessage() {
		return message;
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}
}
