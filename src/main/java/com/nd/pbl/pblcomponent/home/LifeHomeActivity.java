/*
 * Hosts the user's own home page: a title bar plus up to four optional fragments, each switched on
 * by a component property. afterCreate creates the fragments once in a single transaction. Each
 * onResume after the first asks the existing head, function and dynamic fragments to reload. IM
 * message hints reach the message fragment through setMessage.
 */
package com.nd.pbl.pblcomponent.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.LifeImEventInfo;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeDynamicFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeFuncFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeHeadFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeMessageFragment;

/**
 * 主页
 */
public class LifeHomeActivity extends BaseActivity {
	private TitleView titleView;
	private LifeHomeHeadFragment headFragment;
	private LifeHomeFuncFragment funcFragment;
	private LifeHomeDynamicFragment dynamicFragment;
	private LifeHomeMessageFragment messageFragment;

	private boolean isFirstRun=true;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.starapp_life_activity_home);
		getIntent().removeExtra("uid");

		titleView=(TitleView)findView(R.id.title_view);

		// 控制标题栏显示
		if ("true".equals(getIntent().getStringExtra("title"))) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// 开启fragment事务
		FragmentTransaction trans=getSupportFragmentManager().beginTransaction();

		// 是否显示头部信息
		if (LifeComponent.instance().getPropertyBool(getIntent(), "me_head", false)) {
			headFragment=new LifeHomeHeadFragment();
			trans=trans.replace(R.id.fragment_head, headFragment);
		}

		// 是否显示功能区
		if (LifeComponent.instance().getPropertyBool(getIntent(), "me_function", false)) {
			funcFragment=new LifeHomeFuncFragment();
			trans=trans.replace(R.id.fragment_func, funcFragment);
		}

		// 是否显示我的短动态
		if (LifeComponent.instance().getPropertyBool(getIntent(), "me_zone", false)) {
			dynamicFragment=new LifeHomeDynamicFragment();
			trans=trans.replace(R.id.fragment_dynamic, dynamicFragment);
		}

		// 是否显示提示区
		if (LifeComponent.instance().getPropertyBool(getIntent(), "me_mascot", false)) {
			messageFragment=new LifeHomeMessageFragment();
			trans=trans.replace(R.id.fragment_message, messageFragment);
			// The spacer for the message area is shown only together with the message fragment.
			findViewById(R.id.empty_for_message).setVisibility(View.VISIBLE);
		}

		// 提交事务
		trans.commit();
	}

	@Override
	public void onResume() {
		super.onResume();

		loadData();
	}

	@Override
	public void loadData() {
		// The first call comes from the first onResume, just after the fragments were created, so
		// it only clears the flag. The message fragment is never reloaded here; it gets its data
		// through setMessage.
		if (isFirstRun) {
			isFirstRun=false;
		} else {
			if (headFragment!=null) {
				headFragment.loadData();
			}
			if (funcFragment!=null) {
				funcFragment.loadData();
			}
			if (dynamicFragment!=null) {
				dynamicFragment.loadData();
			}
		}
	}

	/**
	 * 在主页更新IM消息提示的回调
	 * 
	 * @param imInfo
	 */
	public void setMessage(LifeImEventInfo imInfo) {
		if (messageFragment != null) {
			messageFragment.setMessage(imInfo);
		}
	}

	public TitleView getTitleView() {
		return titleView;
	}
}
