/*
 * Subclasses the Umeng QQ SSO handler, passing activity, app id and key to the parent; the click
 * override only delegates, so behaviour matches the base handler.
 */
package com.nd.android.socialshare.handle;

import android.app.Activity;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMQQSsoHandler;

public class UMQQSsoHandlerEx extends UMQQSsoHandler {

	public UMQQSsoHandlerEx(Activity activity, String appId, String appKey) {
		super(activity, appId, appKey);
	}
	
	@Override
	public void handleOnClick(CustomPlatform platform, SocializeEntity entity,
			SocializeListeners.SnsPostListener postListener) {
		super.handleOnClick(platform, entity, postListener);
	}

}
