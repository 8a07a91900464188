/*
 * Sorts a list in place by an ordering the caller supplies. It copies the list to an array, runs a
 * recursive top-down merge sort on it, then clears the list and refills it in the new order. An
 * empty list is left as it is.
 */
package com.nd.module_im.common.utils;

import java.util.List;

public class  SortUtil {
	public interface ICompare {
		boolean compare(Object obj1, Object obj2);
	}

	public static void sort(List list, ICompare com) {
		if (list.size() > 0) {
			Object[] objs = list.toArray();
			binarySort(objs, 0, objs.length - 1, com);
			// The list must support clear and add.
			list.clear();
			int size = objs.length;
			for (int i = 0; i < size; i++) {
				list.add(objs[i]);
			}
		}
	}

	public static void binarySort(Object[] objs, int low, int high,
			ICompare com) {
		// Ranges of two or fewer elements are merged without recursing. Example with a<b: [3,1,2]
		// splits into 0..1 and 2..2; the first merges to [1,3], and then [1,3] and [2] merge to
		// [1,2,3].
		int mid = (low + high) / 2;
		if (high - low > 1) {
			binarySort(objs, low, mid, com);
			binarySort(objs, mid + 1, high, com);
		}
		Object[] temp = new Object[high - low + 1];
		int cur = 0, i = low, j = mid + 1;
		while (i <= mid && j <= high) {
			Object obj0, obj1;
			obj0 = objs[i];
			obj1 = objs[j];
			// compare(obj0, obj1) 为 true 时 obj0 排在前面
			if (com.compare(obj0, obj1))
				temp[cur++] = objs[i++];
			else
				temp[cur++] = objs[j++];
		}
		while (i <= mid)
			temp[cur++] = objs[i++];
		while (j <= high)
			temp[cur++] = objs[j++];
		for (i = 0; i < cur; i++)
			objs[i + low] = temp[i];
	}
}
