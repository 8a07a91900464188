/*
 * Handles the "qrcode_show" page. It looks up the display name for the contactId parameter, then
 * opens the personal QR code screen labelled with that name.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.activity.QrCodeShowActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import rx.Subscriber;

public class CompPage_QrShow extends CompPage_Base {
	// 二维码名片
	// 跳转页面key
	private static final String PAGE_QRCODE_SHOW = "qrcode_show";
	public static final String KEY_CONTACT_ID = "contactId";

	@Override
	public String getPageName() {
		return PAGE_QRCODE_SHOW;
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		Map<String, String> params = pageUri.getParam();
		if (params == null) {
			Logger.w("imComponent", "params is null");
		} else {
			final String uri = params.get(KEY_CONTACT_ID);
			gotoQrPage(context, uri);
		}
	}

	/**
	 * The screen opens whether or not the lookup works. A failed lookup, or an empty name, shows
	 * the contact id itself as the label; for example, contact "1001" with no cached name is shown
	 * as "1001".
	 */
	public void gotoQrPage(final Context context,final String uri) {
		ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, uri)
				.subscribe(new Subscriber<CharSequence>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						//仍然要进入页面，把uri显示上去
						QrCodeShowActivity.gotoShowQR(context,
								new QrCodeShowActivity.PersonalAction(uri, uri));
					}

					@Override
					public void onNext(CharSequence charSequence) {
						String name=uri;
						if(!TextUtils.isEmpty(charSequence)){
							name=charSequence.toString();
						}
						QrCodeShowActivity.gotoShowQR(context,
								new QrCodeShowActivity.PersonalAction(uri, name));
					}
				});
	}
}
