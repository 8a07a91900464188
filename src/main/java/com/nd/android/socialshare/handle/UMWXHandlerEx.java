/*
 * Subclasses the Umeng WeChat handler, passing activity, app id and key to the parent; the click
 * override forwards context, platform, entity and listener unchanged to the base handler.
 */
package com.nd.android.socialshare.handle;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UMWXHandlerEx extends UMWXHandler {

	public UMWXHandlerEx(Activity activity, String appId, String appKey) {
		super(activity, appId, appKey);
	}
	
	@Override
	public void handleOnClick(Context context, CustomPlatform platform, SocializeEntity entity,
			SocializeListeners.SnsPostListener postListener) {
		super.handleOnClick(context, platform, entity, postListener);
	}

}
