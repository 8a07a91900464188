/*
 * Hosts a MybagFragment built with four fixed arguments under a header whose back button can be
 * hidden. A progress bar is shown and hidden around refreshes of LoadType NORMAL that arrive
 * through the OnRefreshListener callbacks.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment.LoadType;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment.OnRefreshListener;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

public class InvalidActivity extends SocialBaseCompatActivity implements OnRefreshListener {

	private MybagFragment mybagFragment;
	private ProgressBar mPbLoading;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bp_activity_invalid);		
		getWindow().setBackgroundDrawable(null);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		// The extra "key_need_back_button" equal to "noneed" hides the back button; any other
		// value, or no extra, makes the button finish the activity.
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
		// No intent extra reaches the fragment here, unlike MybagActivity, which picks its
		// arguments from the intent.
		mybagFragment = MybagFragment.newInstance(false, -1L, true, true);	
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.bp_fl_mybag, mybagFragment).commit();
	}

	@Override
	public void onBeforeRefresh(LoadType loadType) {
		// Other load types leave the bar as it is.
		if (loadType == LoadType.NORMAL) {
			mPbLoading.setVisibility(View.VISIBLE);
		}			
	}

	@Override
	public void onRefreshing(LoadType loadType) {
		
	}

	@Override
	public void onAfterRefresh(LoadType loadType) {
		// Mirrors onBeforeRefresh, so each NORMAL show is paired with a hide.
		if (loadType == LoadType.NORMAL) { 			
			mPbLoading.setVisibility(View.GONE);
		}
	}	

}
