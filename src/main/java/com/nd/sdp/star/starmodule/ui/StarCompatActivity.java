/*
 * Ties a PageDelegate to the activity lifecycle and fixes onCreate to run super, then the delegate
 * start, then onBaseCreate, then afterCreate. onRestart and onStop start and stop the delegate
 * again.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;
import android.view.View;

import com.nd.android.skin.base.BaseAppCompatActivity;
import com.nd.smartcan.frame.view.PageDelegate;

/**
 * 这里进行PageView的管理
 */
public abstract class StarCompatActivity extends BaseAppCompatActivity{

	private PageDelegate mPageDelegate = new PageDelegate(this);

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageDelegate.onStart();
		onBaseCreate(savedInstanceState);
		afterCreate(savedInstanceState);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		mPageDelegate.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPageDelegate.onStop();
	}

	protected abstract void onBaseCreate(Bundle savedInstanceState);

	protected abstract void afterCreate(Bundle savedInstanceState);

	/**
	 * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
	 * assignment.
	 */
	protected <T extends View> T findView(int id){
		return (T) findViewById(id);
	}

}
