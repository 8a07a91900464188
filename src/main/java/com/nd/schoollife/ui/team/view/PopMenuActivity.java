/*
 * Shows a pop-up menu as a full activity and returns a result code chosen by the view the user
 * taps. getPopMenuIntent packs a layout resource id, a count and indexed pairs of view id and
 * result code into extras. onCreate reads them back: initData fills the id-to-code map, initView
 * sets the layout, and initEvent attaches the same listener to the content root and to each mapped
 * view. initData must run before initEvent because the map decides which views get a listener.
 * onClick finishes with the cancel code for a tap on the root, or with the view's mapped code
 * otherwise.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.nd.android.skin.base.BaseActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PopMenuActivity extends BaseActivity implements View.OnClickListener {

	/** 返回值 取消 */
	public static final int POPMENU_RESULT_CODE_CANCEL = -1;

	/** 传来布局文件的resid */
	public static final String POPMENU_LAYOUT_RES = "layoutresid";
	/** 下面控件的点击数 */
	public static final String POPMENU_ONCLICK_COUNT = "onclickcount";
	/** 下面控件id前缀 */
	public static final String POPMENU_ONCLICK_VIEW_ID_BASE = "viewid";
	/** 下面控件点击后返回代码前缀 */
	public static final String POPMENU_ONCLICK_VIEW_RESULT_BASE = "result";

	/**
	 * Maps a clickable view id to the result code it returns; if an id is passed twice, the later
	 * code replaces the earlier one.
	 */
	private HashMap<Integer, Integer> onViewClickResultCodes = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initData();
		initView();
		initEvent();
	}

	private void initData() {
		onViewClickResultCodes = new HashMap<Integer, Integer>();
		Intent intent = getIntent();
		// A missing count reads as 0, which leaves the map empty so only the root view reacts to
		// taps.
		int viewCount = intent.getIntExtra(POPMENU_ONCLICK_COUNT, 0);
		for (int i = 0; i < viewCount; i++) {
			// Keys are the prefix plus the index, e.g. "viewid0" and "result0", matching what
			// getPopMenuIntent writes.
			int id = intent.getIntExtra(POPMENU_ONCLICK_VIEW_ID_BASE + i, 0);
			int result = intent.getIntExtra(POPMENU_ONCLICK_VIEW_RESULT_BASE + i, 0);
			onViewClickResultCodes.put(id, result);
		}
	}

	private void initView() {

		int layoutResId = getIntent().getIntExtra(POPMENU_LAYOUT_RES, 0);
		// A layout id of 0 gives an empty LinearLayout, so any tap lands on the root and cancels.
		if (layoutResId != 0) {
			setContentView(layoutResId);
			// The window fills the screen, so taps outside the menu's own controls reach the root
			// view and cancel.
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			LinearLayout ll = new LinearLayout(this);
			setContentView(ll);
		}
	}

	private void initEvent() {

		View decorView = getWindow().getDecorView(); // 返回应用程序的最顶层视图
		View rootView = decorView.findViewById(android.R.id.content); // 返回绘制的用户内容的根视图
		rootView.setFocusable(true);
		rootView.setClickable(true);
		rootView.setOnClickListener(this);
		// An id missing from the layout yields a null view; the exception is caught here and ends
		// the loop, so ids not yet visited get no listener.
		try {
			// 设置各控件点击监听
			Set<Map.Entry<Integer, Integer>> set = onViewClickResultCodes.entrySet();
			Iterator<Map.Entry<Integer, Integer>> iter = set.iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Integer> entry = iter.next();
				int id = entry.getKey();
				View v = findViewById(id);
				v.setOnClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void finishSelf(int resultCode) {
		// setResult runs before finish so the code reaches the caller's onActivityResult.
		setResult(resultCode);
		finish();
	}

	/**
	 * 获取用来弹出PopMenuActivity的Intent
	 * 
	 * @param layoutId
	 *            弹出视图layout的resid(0则无视图并点击任意处都可退出该Activity)
	 * @param viewIds
	 *            按钮控件ids
	 * @param codes
	 *            对应的点击返回值
	 * @param count
	 *            按钮控件数量
	 */
	public static Intent getPopMenuIntent(Context context, int layoutId, int[] viewIds, int[] codes, int count) {
		Intent intent = new Intent(context, PopMenuActivity.class);
		intent.putExtra(PopMenuActivity.POPMENU_LAYOUT_RES, layoutId);
		intent.putExtra(PopMenuActivity.POPMENU_ONCLICK_COUNT, count);
		// Both arrays need at least count elements; e.g. count 2 writes viewid0, result0, viewid1,
		// result1.
		for (int i = 0; i < count; i++) {
			intent.putExtra(PopMenuActivity.POPMENU_ONCLICK_VIEW_ID_BASE + i, viewIds[i]);
			intent.putExtra(PopMenuActivity.POPMENU_ONCLICK_VIEW_RESULT_BASE + i, codes[i]);
		}
		return intent;
	}

	@Override
	public void onClick(View v) {
		View decorView = getWindow().getDecorView(); // 返回应用程序的最顶层视图
		View rootView = decorView.findViewById(android.R.id.content); // 返回绘制的用户内容的根视图
		// View does not override equals, so this is an identity check against the content root.
		if (v.equals(rootView)) {
			finishSelf(POPMENU_RESULT_CODE_CANCEL);
		} else {
			// The Integer from the map is unboxed here.
			int resultCode = onViewClickResultCodes.get(v.getId());
			finishSelf(resultCode);
		}
	}
}
