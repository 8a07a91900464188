/*
 * Tracks whether the fragment is shown, and turns hide/show and pause/resume into onHide and
 * onShow calls.
 */
package com.nd.sdp.star.starmodule.ui;

/**
 * 所有Fragment的基类
 */
public abstract class StarFragment extends StarSmartCanFragment {

	protected boolean mFront = true;
	
	/** 
	 * 可直接覆写的生命周期
	 * */
	public void onShow() {}

	public void onHide() {}


	/** 当前是否处于显示状态 **/
	public boolean isFront() {
		return mFront;
	}

	/**
	 * 可以直接使用onShow或者onHide进行覆写
	 **/
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This acts only when the hidden state really changes and the fragment is added, so
		// repeated calls fire no duplicate callbacks.
		if (mFront == hidden && isAdded()) {
			mFront = !hidden;
			if (mFront) {
				onShow();
			} else {
				onHide();
			}
		}
	}

	/**
	 * 可以直接使用onShow或者onHide进行覆写
	 **/
	@Deprecated
	@Override
	public void onPause() {
		super.onPause();
		// A hidden fragment gets no onHide on pause, and no onShow on resume.
		if (isFront()) {
			onHide();
		}
	}

	/**
	 * 可以直接使用onShow或者onHide进行覆写
	 **/
	@Deprecated
	@Override
	public void onResume() {
		super.onResume();
		boolean front = isFront();
		if (front) {
			onShow();
		}
	}

}
