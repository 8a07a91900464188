/*
 * A keyed bag of task inputs backed by a HashMap. Putting a key again overwrites its value, and
 * get returns null for a key that was never put.
 */
package com.nd.android.u.tast.lottery.common.task;

import java.util.HashMap;

/**
 * Named parameters of a lottery task.
 */
public class TaskParams {

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}
}
