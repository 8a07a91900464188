/*
 * Shows the details of one activity in a tab pager. onCreate reads the activity model, the user id
 * and an optional pager description from the launching intent, and then builds the ViewPager and
 * tab indicator from them. getIntentData must run before initView, because the adapter and tab
 * count come from the fields it fills.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.adapter.ActivityDetailTabPagerAdapter;
import com.nd.sdf.activityui.ui.adapter.impl.ActNormalDetailTabActPager;
import com.nd.sdf.activityui.ui.adapter.interf.IActPagerAdapter;
import com.nd.sdf.activityui.ui.widget.ActTabPageIndicator;

/**
 * 活動詳情
 */
public class ActivityDetailWithTab extends ActBaseActivity {
	private ActivityDetailTabPagerAdapter mPagerAdapter;
	
	private ActivityModule mIActModule;
	private IActPagerAdapter mIActPagerAdapter;
	private long mUid;
	private ActTabPageIndicator mTabIndicator;
	private ViewPager mVpZone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_activity_detail_with_tab);
		
		/*如果通过intent启动：
		  intent内的key：activity、uid
		  mIActPagerAdapter如果不是准备自定义，不需穿默认的就好。
		*/
		getIntentData();
		initView();
	}
	
	private void getIntentData(){
		Intent intent = this.getIntent();
		if (intent.getExtras()!=null) {
			mIActModule = (ActivityModule) intent.getParcelableExtra("activity");
			// The uid is -1 when the extra is absent.
			mUid = intent.getLongExtra("uid", -1);
			mIActPagerAdapter = intent.getParcelableExtra("IPagerAdapter");
		}
		// Also covers an intent with no extras at all, so mIActPagerAdapter is never null when
		// initView calls getCount.
		if (mIActPagerAdapter==null) {
			mIActPagerAdapter = new ActNormalDetailTabActPager(null);
		}
	}
	private void initView(){
		this.mTabIndicator = (ActTabPageIndicator) this.findViewById(R.id.tab_indicator);
		this.mVpZone = (ViewPager) this.findViewById(R.id.vpZone);
		mPagerAdapter = new ActivityDetailTabPagerAdapter(this, getSupportFragmentManager(), mIActModule,mUid, mIActPagerAdapter);
		mVpZone.setAdapter(mPagerAdapter);
		// The offscreen limit equals the tab count, so once a page is created it is kept; with 3
		// tabs, all 3 stay alive.
		mVpZone.setOffscreenPageLimit(mIActPagerAdapter.getCount());
		mTabIndicator.setViewPager(mVpZone);
		// The indicator's tab limit is taken from the same count as the pager.
		mTabIndicator.setMaxTabNum(mIActPagerAdapter.getCount());
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same keys that getIntentData reads from the intent.
		outState.putParcelable("activity", mIActModule);
		outState.putParcelable("IPagerAdapter", this.mIActPagerAdapter);
	}
}
