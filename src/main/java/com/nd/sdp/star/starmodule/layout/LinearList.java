/*
 * Keeps the children of a ViewGroup in step with a data list, reusing existing child views,
 * creating only the missing ones through a ViewController, and then binding each item to its view.
 */
package com.nd.sdp.star.starmodule.layout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class LinearList {

	public interface ViewController<T> {
		//创建显示View
		View createView(int itemIndex, ViewGroup parent);

		//将数据(T)应用到View
		void onDataChange(int itemIndex, View itemView, ViewGroup parent,
				T itemValue);
	}

	public static <T> void init(@NonNull ViewGroup listContainer,
			@Nullable T[] data, @NonNull ViewController<T> controller) {
		init(listContainer, data == null ? null : Arrays.asList(data),
				controller);
	}

	public static <T> void init(@NonNull ViewGroup listContainer,
			@Nullable Collection<T> data, @NonNull ViewController<T> controller) {
		// Null data counts as empty, so every child is removed.
		int size = data == null ? 0 : data.size();

		//清除多余的View
		while (listContainer.getChildCount() > size) {
			// Excess children are removed from the end, so the leading views are the ones reused.
			listContainer.removeViewAt(listContainer.getChildCount() - 1);
		}

		//增加缺少的View
		for (int i = listContainer.getChildCount(); i < size; i++) {
			View itemView = controller.createView(i, listContainer);
			listContainer.addView(itemView);
		}

		//更新数据
		if (data != null) {
			Iterator<T> iterator = data.iterator();
			// Items are bound in iteration order to the child at the same index; 3 items over 5
			// children leave 3 children, each rebound.
			for (int i = 0; i < listContainer.getChildCount() && i < size; i++) {
				View itemView = listContainer.getChildAt(i);
				controller.onDataChange(i, itemView, listContainer,
						iterator.next());
			}
		}
	}
}
