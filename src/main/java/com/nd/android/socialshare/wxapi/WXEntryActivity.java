/*
 * Subclasses the Umeng WeChat callback activity, adding no behavior of its own.
 */
package com.nd.android.socialshare.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
