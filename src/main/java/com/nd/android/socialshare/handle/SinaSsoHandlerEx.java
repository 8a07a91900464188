/*
 * Sina SSO handler whose one change is the platform it creates: a custom "sina" platform that uses
 * this module's own enabled and gray icons.
 */
package com.nd.android.socialshare.handle;

import android.content.Context;

import com.nd.android.socialshare.R;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.sso.SinaSsoHandler;

public class SinaSsoHandlerEx extends SinaSsoHandler {	
	public SinaSsoHandlerEx(Context context) 
    {
        super(context);        
    }
	
	/**
	 * 用自己的亮/灰图标创建新浪平台
	 */
	@Override
	protected CustomPlatform createNewPlatform() {
		// Assigns the inherited field as well as returning it, so the parent handler and the
		// caller hold the same instance.
		mCustomPlatform = new CustomPlatform("sina", "sina", R.drawable.umeng_socialize_sina_on);
		mCustomPlatform.mGrayIcon = R.drawable.umeng_socialize_sina_off;
		return mCustomPlatform;
	}

}
