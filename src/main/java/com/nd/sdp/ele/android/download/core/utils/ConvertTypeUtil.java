/*
 * Converts task ids between a long array, a single long and a List of Long; the list-to-array form
 * returns null, not an empty array, for a null or empty list.
 */
package com.nd.sdp.ele.android.download.core.utils;

import java.util.ArrayList;
import java.util.List;

public class ConvertTypeUtil {

	private ConvertTypeUtil() {}

	public static List<Long> convertType(long[] taskIds) {
		List<Long> list = new ArrayList<Long>();
		for (long taskId : taskIds) {
			list.add(taskId);
		}
		return list;
	}

	public static long[] convertType(long taskId) {
		return new long[]{ taskId };
	}

	public static long[] convertType(List<Long> taskIds) {
		long[] list = null;
		if (taskIds != null && !taskIds.isEmpty()) {
			list = new long[taskIds.size()];
			for (int i = 0; i < taskIds.size(); i++) {
				list[i] = taskIds.get(i);
			}
		}
		return list;
	}
}
