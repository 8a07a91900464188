/*
 * Hosts a MybagFragment in one of two modes read from the intent: a default mode, or a present
 * mode built with a target uid. A progress bar follows NORMAL refreshes through the
 * OnRefreshListener callbacks. When a default-mode instance is destroyed it clears the shared
 * BackpackSystemData singleton.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment.LoadType;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment.OnRefreshListener;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

public class MybagActivity extends SocialBaseCompatActivity implements OnRefreshListener {

	private MybagFragment mybagFragment;
	/**
	 * Set in initView and read again in onDestroy, so both the fragment choice and the clean-up
	 * depend on the same "isPresentMode" extra.
	 */
	private boolean mIsPresentMode = false;
	private ProgressBar mPbLoading;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bp_activity_mybag);		
		getWindow().setBackgroundDrawable(null);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		String isNeed = getIntent().getStringExtra("key_need_back_button");		
		if("noneed".equals(isNeed)){
			findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
		}else{
			findViewById(R.id.btnHeaderLeft).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		mIsPresentMode = getIntent().getBooleanExtra("isPresentMode", false);
		if (mIsPresentMode) {
			// A missing "uid" extra gives -1, which is passed to the fragment unchanged.
			long presentToUid = getIntent().getLongExtra("uid", -1);
			mybagFragment = MybagFragment.newInstance(true, presentToUid, true);			
		} else {
			mybagFragment = MybagFragment.newInstance();			
		}
		// replace rather than add, so any fragment already in the container is removed instead of
		// stacked under the new one.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.bp_fl_mybag, mybagFragment).commit();
	}

	@Override
	public void onBeforeRefresh(LoadType loadType) {
		if (loadType == LoadType.NORMAL) {
			mPbLoading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefreshing(LoadType loadType) {
		
	}

	@Override
	public void onAfterRefresh(LoadType loadType) {
		if (loadType == LoadType.NORMAL) { 			
			mPbLoading.setVisibility(View.GONE);
		}
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Present mode leaves the singleton data untouched; only a default-mode instance clears it
		// on exit.
		if (!mIsPresentMode) {
			BackpackSystemData.INSTANCE.clearData();
		}
	}
}
