/*
 * Fixes the view creation order for fragments: subclasses build the root view, then bind their
 * widgets to it before it is returned to the system.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 *
 */
public abstract class ExerciseBaseFragment extends Fragment {

	/**
	 * Final so subclasses cannot skip bindView; the view returned by onBaseCreateView is the one
	 * the fragment shows.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = onBaseCreateView(inflater, container, savedInstanceState);
		bindView(view, savedInstanceState);
		return view;
	}

	/**
	 * Builds and returns the root view, usually by inflating a layout into container without
	 * attaching.
	 */
	protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * Runs right after onBaseCreateView with the view it returned, so findViewById on it works
	 * here.
	 */
	protected abstract void bindView(View view, Bundle savedInstanceState);
}
