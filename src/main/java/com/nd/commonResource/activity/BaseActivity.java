/*
 * Base activity that pushes each instance onto ActivityStack2 after the framework's onCreate and
 * removes it in onDestroy, so the stack holds only activities between those two callbacks.
 */
package com.nd.commonResource.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import utils.ActivityStack2;

/**
 * X.0基础类库Activity基类
 *
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack2.push(this); // 将当前activity添加到管理集合
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack2.remove(this); // 将当前activity从管理集合中移除
	}
}
