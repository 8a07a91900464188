/*
 * Compat base activity that registers itself with ActivityStack2 on creation and removes itself on
 * destruction, and offers a static helper for setting menu icons from the current skin.
 */
package com.nd.commonResource.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import utils.ActivityStack2;

public class SocialBaseCompatActivity extends CommonBaseCompatActivity {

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

	/**
	 * Prefers the skin's drawable for the resource id; when the skin returns none, it logs a
	 * warning and falls back to the plain resource id.
	 */
	public static void setMenuIconFromSkin(MenuItem menuItem,int id){
		Drawable drawable = CommonSkinUtils.getDrawable(id);
		if(drawable != null){
			menuItem.setIcon(drawable);
		}else{
			Logger.w(SocialBaseCompatActivity.class.getSimpleName(),"setMenuIconFromSkin drawable is empty resId:" + id);
			menuItem.setIcon(id);
		}
	}
}
