/*
 * A full-screen pager for a list of image paths, which can let the user delete images and hand the
 * shortened list back to the caller. startImageBrowserActivity puts the list, the start index, the
 * local flag and the delete-button flag into intent extras. onCreate reads these back and builds
 * display URLs, then sets up the pager and registers this activity for delete and tap callbacks.
 * mImgs and mRealImgs stay index-aligned, so a delete removes the same slot from both. finish
 * returns the remaining raw paths only if a delete happened, and any tap on a photo finishes.
 */
package com.nd.schoollife.ui.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPager;
import com.nd.android.skin.base.BaseActivity;
import com.nd.schoollife.ui.FileCom;

import java.util.ArrayList;

import lib.dependency.nd.com.forumui.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ForumImageBrowserActivity extends BaseActivity implements PhotoViewPager.OnDeleteListener, PhotoViewAttacher.OnViewTapListener {
	
	public static final String POSITION = "position";
	public static final String IMAGE_LIST = "ImageList";
	public static final String IS_LOCAL_URI = "isLocalUri";
	public static final String IS_DATA_CHANGE = "isDataChange";
	public static final String IS_SHOW_DELETEBTN = "isShowDeleteBtn";

	/**
	 * Raw paths as received from the caller; this list, not the display URLs, is what finish
	 * returns.
	 */
	private ArrayList<String> mImgs;
	/**
	 * Display URLs in the same order as mImgs; this stays null when mImgs is null or empty.
	 */
	private ArrayList<String> mRealImgs;
	private PhotoViewPager mViewPager;
	/**
	 * Assigned only in initData and never updated while paging, so a recreated screen reopens at
	 * the original start index.
	 */
	private int mCurrentPosition;
	private boolean isLocalUri;
	/**
	 * Not passed in by the intent; it is only restored from saved state, so deletes made before a
	 * recreation still produce a result.
	 */
	private boolean isDataChange = false;
	private boolean isShowDeleteBtn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_activity_browser_image);
		initData(savedInstanceState);

		initView();
		initEvent();
	}

	private void initData(Bundle savedInstanceState) {
		// Saved state wins over the intent, so the list already shortened by deletes is used after
		// recreation.
		if (null != savedInstanceState) {
			mImgs = savedInstanceState.getStringArrayList(IMAGE_LIST);
			mCurrentPosition = savedInstanceState.getInt(POSITION);
			isLocalUri = savedInstanceState.getBoolean(IS_LOCAL_URI);
			isDataChange = savedInstanceState.getBoolean(IS_DATA_CHANGE);
			isShowDeleteBtn = savedInstanceState.getBoolean(IS_SHOW_DELETEBTN);
		}else{
			Intent intent = getIntent();
			if (null != intent) {
				mImgs = intent.getStringArrayListExtra(IMAGE_LIST);
				mCurrentPosition = intent.getIntExtra(POSITION, 0);
				isLocalUri = intent.getBooleanExtra(IS_LOCAL_URI, false);
				isShowDeleteBtn = intent.getBooleanExtra(IS_SHOW_DELETEBTN, false);
			}
		}

		if (null != mImgs && !mImgs.isEmpty()) {
			mRealImgs = new ArrayList<String>();
			for (String img : mImgs) {
				if (isLocalUri) {
					mRealImgs.add("file://" + img);
				} else {
					mRealImgs.add(FileCom.getFileDownUrlNormalSize(img));
				}
			}
		}

	}

	private void initView() {
		mViewPager = (PhotoViewPager) findViewById(R.id.photo_pager);
		// The delete and save buttons are mutually exclusive.
		if(isShowDeleteBtn){
			mViewPager.setBtnDeleteVisibility(true);
			mViewPager.setBtnSaveVisibility(false);
		}else{
			mViewPager.setBtnDeleteVisibility(false);
			mViewPager.setBtnSaveVisibility(true);
		}
		// mRealImgs may be null here when no images were supplied.
		mViewPager.init(mRealImgs, mCurrentPosition);
	}

	private void initEvent() {
		mViewPager.setOnDeleteClickListener(this);
		mViewPager.setOnPhotoViewTapListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(POSITION, mCurrentPosition);
		// Stored with putSerializable, and read back with getStringArrayList under the same key in
		// initData.
		outState.putSerializable(IMAGE_LIST, mImgs);
		outState.putBoolean(IS_LOCAL_URI, isLocalUri);
		outState.putBoolean(IS_DATA_CHANGE, isDataChange);
		outState.putBoolean(IS_SHOW_DELETEBTN, isShowDeleteBtn);
	}

	@Override
	public void finish() {
		if(isDataChange) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("SELECTED_IMG", mImgs);
			setResult(RESULT_OK, intent);
		}else{
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	@Override
	public void onDelete(String imagePath) {
		// imagePath is compared with the display URLs in mRealImgs, not with the raw paths.
		if(TextUtils.isEmpty(imagePath)){
			return;
		}
		if(mRealImgs == null || mRealImgs.isEmpty()){
			return;
		}
		// Set before the search, so even a path with no match makes finish return RESULT_OK.
		isDataChange =  true;
		int position = -1;
		for (int i = 0;i<mRealImgs.size();i++){
			if(imagePath.equals(mRealImgs.get(i))){
				position = i;
				break;
			}
		}
		// The same index is removed from both lists to keep them aligned.
		if(position>-1) {
			mRealImgs.remove(position);
			mImgs.remove(position);
		}
		// The pager is told to drop the image even when no match was found in the lists.
		mViewPager.removePictureFromView(imagePath);
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}

	/**
	 * With isForResult false, requestCode is ignored and a plain startActivity is used.
	 */
	public static void startImageBrowserActivity(Activity activity, ArrayList<String> imgs, boolean isLocalUri,
                                                 int position, boolean isForResult, int requestCode,boolean isShowDeleteBtn) {
		Intent intent = new Intent(activity, ForumImageBrowserActivity.class);
		intent.putExtra(ForumImageBrowserActivity.IMAGE_LIST, imgs);
		intent.putExtra(ForumImageBrowserActivity.IS_LOCAL_URI, isLocalUri);
		intent.putExtra(ForumImageBrowserActivity.POSITION, position);
		intent.putExtra(ForumImageBrowserActivity.IS_SHOW_DELETEBTN, isShowDeleteBtn);
		if (!isForResult) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
