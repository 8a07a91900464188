/*
 * Plugs the share feature into the host app factory as a component. onInit sets up
 * EleShareAppHelper. afterInit loads the environment configs, finishes the helper's setup,
 * subscribes this component to the share menu event and publishes isAnySharePlatform as a
 * property. When that event arrives carrying a JSON message, receiveEvent turns it into a
 * ShareInfo and hands it to ShareManager, which shows the platform dialog. Only the page named
 * ele-share-in resolves, to a test activity.
 */
package com.nd.hy.android.share;

import android.content.Context;

import com.google.gson.Gson;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.hy.android.share.model.SharePlatform;
import com.nd.hy.android.share.test.EleShareTestActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 分享组件
 * 
 */
public class ShareComponent extends ComponentBase {

	/**
	 * The same string is registered as both the event name and the handler name.
	 */
	private String methname = "event_ele_share_on_menu";

	public ShareComponent() {
		super();
	}

	@Override
	public void onInit() {
		// Sets up the helper's dependencies and share platform for the current environment, before
		// afterInit reads the flags.
		EleShareAppHelper.getInstance().init(getContext(), getEnvironment());
	}

	@Override
	public void afterInit() {
		super.afterInit();
		ElearningConfigs.init(getEnvironment());
		EleShareAppHelper.getInstance().create(getContext());
		// Loads the configured flags into the helper; ShareManager later uses them to decide which
		// platforms appear.
		EleShareAppHelper.getInstance().afterInit();
		// After this, messages triggered under the share menu event name reach receiveEvent.
		AppFactory.instance().registerEvent(getContext(), methname, getId(),
				methname, true);

		setShareProperty();

	}

	/**
	 * 判断是否存在任意分享平台，并写入组件属性 isAnySharePlatform
	 */
	private void setShareProperty() {
		// Stores the boolean as the text "true" or "false".
		setProperty("isAnySharePlatform", isAnySharePlatform()+"");
		AppFactory
				.instance()
				.getComponent("com.nd.sdp.component.elearning-share")
				.getPropertyBool("isAnySharePlatform", true);

	}

	/**
	 * 判断是否存在任意分享平台
	 */
	public boolean isAnySharePlatform() {
		// flag_qrcode defaults to true here, while the helper defaults it to false. Example:
		// flag_im and flag_weibo are both false, flag_qrcode is true and the QR component is
		// registered. The result is still false unless flag_more is true, because the QR check
		// sits inside the IM-or-Weibo branch.
		boolean result = false;
		boolean shareweibo = getPropertyBool("flag_weibo",
				true);
		boolean shareim = getPropertyBool("flag_im", true);
		boolean shareQrCode = getPropertyBool("flag_qrcode", true);
		boolean shareMore = getPropertyBool("flag_more", false);
		if (shareim || shareweibo) {
			if (shareim && isShowShareItem("com.nd.social.im")) {
				result = true;
			} else if (shareweibo
					&& isShowShareItem("com.nd.social.weibo")) {
				result = true;
			} else if(shareQrCode && isShowShareItem(SharePlatform.QRCODE.getComponentId())){
				result = true;
			}
		}
		// flag_more makes the result true on its own, with no component check.
		return result || shareMore;
	}

	/**
	 * A platform counts only if a component with that id is registered in the app factory.
	 */
	private boolean isShowShareItem(String key) {
		return AppFactory.instance().getComponent(key) != null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected MapScriptable receiveEvent(Context context, String methodName,
			@SuppressWarnings("rawtypes") MapScriptable param) {
		// If the message parameter is absent, nothing is shared and the event only goes on to the
		// base class.
		Object messageValue = param.get("message");
		String message = messageValue == null ? null : messageValue.toString();
		if (message != null) {
			Gson gson = new Gson();
			ShareInfo mShareInfo = gson.fromJson(message, ShareInfo.class);

			// A null image URL becomes empty text, so the later image request always gets a
			// string.
			if (mShareInfo.getImgUrl() == null) {
				mShareInfo.setImgUrl("");
			}
			// Builds and shows the platform dialog for this content, using the event's context.
			ShareManager.instance().share(context, mShareInfo);

		}
		return super.receiveEvent(context, methodName, param);
	}

	@Override
	public void onDestroy() {
		EleShareAppHelper.getInstance().onDestroy(AppContextUtils.getContext());
	}

	@Override
	public void goPage(Context context, PageUri uri) {
	}

	private void goPageProcess(Context context, PageUri uri) {
	}

	@Override
	protected MapScriptable receiveEvent(SmcContext context, String methodName,
			@SuppressWarnings("rawtypes") MapScriptable param) {
		return super.receiveEvent(context, methodName, param);
	}

	@Override
	public PageWrapper getPage(Context pageContext, PageUri pageUri) {
		String mPageName = pageUri.getPageName();
		// Every other page name returns null.
		if ("ele-share-in".equals(mPageName)) {
			PageWrapper pw = new PageWrapper(EleShareTestActivity.class.getName());
			return pw;
		}
		return null;
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

	}
}
