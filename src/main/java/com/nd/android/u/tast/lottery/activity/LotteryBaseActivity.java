/*
 * Base for lottery activities that records, at creation, whether the launch intent marked it as a
 * first-grade page.
 */
package com.nd.android.u.tast.lottery.activity;

import android.os.Bundle;

import com.nd.commonResource.activity.SocialBaseCompatActivity;

public class LotteryBaseActivity extends SocialBaseCompatActivity{

	protected boolean mIsFirstGradePage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String str = getIntent().getStringExtra("is_first_grade_page");
		// A missing extra yields null, which compares false.
		mIsFirstGradePage = "is_first_grade_page".equals(str);
	}
}
