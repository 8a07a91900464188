/*
 * Base dialog fragment that shows a frameless dialog with a fixed style, which ignores taps
 * outside it and opens with a window animation. Subclasses build the view in onBaseCreateView and
 * wire it up in bindView, and onCreateView calls them in that order.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.exercise.R;

/**
 * 模式对话框基类
 * 
 */
public abstract class ExerciseBaseDialogFragment extends DialogFragment {

	/**
	 * Final, so subclasses cannot skip the two steps; bindView receives exactly the view that
	 * onBaseCreateView returned.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = onBaseCreateView(inflater, container, savedInstanceState);
		bindView(view, savedInstanceState);
		return view;
	}

	protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void bindView(View view, Bundle savedInstanceState);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无边框样式
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommonsDialog);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The dialog is created after onCreate, so its settings are applied here instead.
		super.onActivityCreated(savedInstanceState);

		//点击空白处不关闭对话框
		this.getDialog().setCanceledOnTouchOutside(false);
		//设置对话框Window动画
		this.getDialog().getWindow().setWindowAnimations(R.style.ExerciseDialogWindowAnimUp);
	}

	/**
	 * getActivity() is null once the fragment is detached, so call this only while attached.
	 */
	protected void showMessage(CharSequence msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	protected void showMessageHold(CharSequence msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}
}
