/*
 * A hook interface that mirrors QRCodeComponent's lifecycle, page and event callbacks. When an
 * implementation is assigned to QRCodeComponent.testComponentInterface, each of these callbacks is
 * forwarded to it, and the values returned by getPage and receiveEvent are discarded.
 */
package com.nd.qrcode.module;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * <p>二维码组件测试接口</p> 
 */
public interface TestComponentInterface {

	public void onInit();

	public void afterInit();

	public void onDestroy();

	public void goPage(Context context, PageUri uri);

	public PageWrapper getPage(Context context, PageUri uri);

	public void goPageForResult(PageUri uri, ICallBackListener callBackListener);

	public MapScriptable receiveEvent(Context context, String eventId, MapScriptable params);
}
