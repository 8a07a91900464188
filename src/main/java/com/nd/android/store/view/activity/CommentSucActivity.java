/*
 * Confirms that a comment was posted and offers a way to see all comments for the goods. The goods
 * id arrives in the KEY_COMMODITY_ID extra set by start and is forwarded to CommentsListActivity
 * when the action view is tapped.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.store.R;

/** 发表评论成功的界面
 *
 */
public class CommentSucActivity extends NewStoreBaseActivity{

	private String mGoodsId;
	private View mForCommentsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_comment_suc);
		mGoodsId = getIntent().getStringExtra("KEY_COMMODITY_ID");
		initViews();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.store_comment_suc_title);
		setSupportActionBar(toolbar);
		
		mForCommentsView = findViewById(R.id.tv_pay_result_suc_action);
		mForCommentsView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommentsListActivity.start(CommentSucActivity.this, mGoodsId);
				// Closes this screen after opening the list, so going back from the list skips the
				// confirmation.
				finish();
			}
		});
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
	
	public static void start(Context context, String goodsId){
		Intent intent = new Intent(context, CommentSucActivity.class);
		intent.putExtra("KEY_COMMODITY_ID", goodsId);
		context.startActivity(intent);
	}
}
