/*
 * Shows the follower or following list of one user. It reads the user id, list type and select
 * mode from the launching Intent, hosts a RelationshipFragment built from them, and sets the
 * toolbar title. For the signed-in user the title is a fixed string. For anyone else a worker
 * thread looks up the nickname and posts the finished title to ActivityHandler, which applies it
 * on the main thread.
 */
package com.nd.android.weiboui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.fragment.RelationshipFragment;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.weibo.GlobalSetting;

import java.lang.ref.WeakReference;

/**
 * 关系界面，粉丝or偶像
 */
public class RelationshipActivity extends WeiboBaseActivity {
	public long mUid;
	public int mType;
	private boolean mIsSelectMode;
	private RelationshipActivity.ActivityHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_activity_relationship);
		initDatas();
		initViews();
		// initDatas must run first, since the fragment is built from mUid, mType and
		// mIsSelectMode.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.ll_relationship_container, RelationshipFragment.newInstance(mUid, mType, mIsSelectMode));
		ft.commit();
		refreshTitle();

		if (!NetWorkUtils.judgeNetWorkStatus(this))
			ToastUtils.display(this, R.string.weibo_net_warn_no_network);
	}

	private void refreshTitle() {
		if (mUid == GlobalSetting.getUid()) {
			// 1 表示粉丝列表
			if (mType == 1)
				getSupportActionBar().setTitle(R.string.weibo_my_follower);
			else
				getSupportActionBar().setTitle(R.string.weibo_my_follow);
		} else {
			// Created on the main thread, so handleMessage runs there and may touch the action
			// bar.
			mHandler = new RelationshipActivity.ActivityHandler(this);
			new Thread(new Runnable(){

				@Override
				public void run() {
					StringBuilder title = new StringBuilder();
					title.append(UserExt.getNickName(mUid, false));

					if (mType == 1)
						title.append(getString(R.string.weibo_someones_follower));
					else {
						title.append(getString(R.string.weibo_someones_following));
					}
					Message msg = Message.obtain();
					msg.obj = title;
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private void initDatas() {
		Intent intent = getIntent();
		if(intent.hasExtra("uid")){
			mUid = intent.getLongExtra("uid", 0);
			// The uid extra may be a long or a string. A string makes getLongExtra return the 0
			// default, so the string is then parsed, e.g. "10086" gives 10086.
			if (mUid == 0) {
		        String uid = intent.getStringExtra("uid");
		        if (!TextUtils.isEmpty(uid)) {
		            try {
		                mUid = Long.parseLong(uid);
		            } catch (NumberFormatException e) {
		                e.printStackTrace();
		            }
		        }
		    }
		}
		// A missing, zero or unparsable uid falls back to the signed-in user.
		if(mUid == 0){
			mUid = GlobalSetting.getUid();
		}
		// pos 1 means followers; any other value, including the 0 default, means following.
		mType = intent.getIntExtra("pos", 0);
		mIsSelectMode = intent.getBooleanExtra("IS_SELECT_MODE", false);
	}

	private void initViews(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
	}

	private static class ActivityHandler extends Handler {
		/**
		 * Weak so a queued title message does not keep a closed activity reachable; the title is
		 * dropped if the activity is gone or finishing.
		 */
		private WeakReference<Activity> activityRef;

		public ActivityHandler(Activity activity) {
			this.activityRef = new WeakReference<Activity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef.get() != null && !activityRef.get().isFinishing()) {
				((RelationshipActivity)activityRef.get()).getSupportActionBar().setTitle((StringBuilder)msg.obj);
			}
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
