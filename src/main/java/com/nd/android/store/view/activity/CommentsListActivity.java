/*
 * Hosts a CommentsListFragment that shows every comment for one goods item, built from the id in
 * the KEY_COMMODITY_ID extra set by start.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.nd.android.store.R;
import com.nd.android.store.view.fragment.CommentsListFragment;

/**
 * 某件商品的全部评论针对界面
 *
 */
public class CommentsListActivity extends NewStoreBaseActivity {
	
	private String mGoodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_comments_list);
		// The toolbar is set up first, then the fragment is placed in its container.
		initViews();
		initDatas();
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		mGoodsId = getIntent().getStringExtra("KEY_COMMODITY_ID");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();

		// replace swaps out any fragment already in the container, such as one restored after the
		// activity is recreated, so only one list is shown.
		trans.replace(R.id.ll_comments_list_container, CommentsListFragment.getInstance(mGoodsId));
		
		trans.commit();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.store_all_comments);
		setSupportActionBar(toolbar);
	}
	
	public static void start(Context context, String goodsId){
		Intent intent = new Intent(context,CommentsListActivity.class);
		intent.putExtra("KEY_COMMODITY_ID", goodsId);
		
		context.startActivity(intent);
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
}
