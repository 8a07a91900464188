/*
 * Serves web pages for the app factory. getPage builds a PageWrapper with an Intent for
 * WebViewActivity when the page URI's protocol is http, https, online or local, and goPage starts
 * that Intent from the caller's context. WebViewUtils.setStartIntentExtra fills the Intent's
 * extras, and a false result from it makes getPage return null, so goPage starts nothing. Events
 * go through one H5EventCenterManager held per instance, and onDestroy tears down the shared
 * JsBridgeManager singleton.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;

import org.json.JSONObject;

public final class H5AppManager implements IResourceProtocol {
	private final String TAG = "H5AppManager";
	private AppFactoryConfig setConfiguration;
	/**
	 * Created once per manager and returned by every getEventCenterManager call, so all callers of
	 * one manager share a single event center.
	 */
	private H5EventCenterManager h5EventCenterManager = new H5EventCenterManager();

    public H5AppManager(AppFactoryConfig setConfiguration) {
		this.setConfiguration = setConfiguration;
	}

	@Override
	public void initialize(JSONObject configJsonObject) {
	}
	
	@Override
	public void goPage(Context context, PageUri pageUri){
        // A null wrapper covers both an unsupported protocol and extras that could not be set; in
        // either case nothing is started.
        PageWrapper pageWrapper = getPage(context, pageUri);
        if(pageWrapper != null)
        {
            Intent intent = pageWrapper.getIntent();
            context.startActivity(intent);
        }

	}
	
	@Override
	public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
	}
	
	@Override
	public void onDestroy() {
		// Destroys the process-wide bridge singleton that WebViewActivityHelper registers menus
		// and JS modules into.
		JsBridgeManager.getInstance().destroy();
	}
	
	@Override
	public IEventCenterManager getEventCenterManager() {
		return h5EventCenterManager;
	}

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {

        String pagePath = null;
        if(pageUri != null){
            pagePath = pageUri.getPageUrl();
            Logger.d(H5AppManager.class, "goPage, pageUri=" + pagePath);
        }
		
		String protocol = pageUri.getProtocol();

        PageWrapper pageWrapper = null;
        boolean isResult = false;

        // Protocols are compared case-sensitively, so "HTTP" or "ftp" leaves pageWrapper null and
        // the method returns null without building an Intent.
        if("http".equals(protocol) || "https".equals(protocol) || "online".equals(protocol) || "local".equals(protocol)){
            pageWrapper = new PageWrapper(WebViewActivity.class.getName());
            //初始化intent页面跳转对象
            Intent intent = new Intent(context, WebViewActivity.class);
            isResult = WebViewUtils.setStartIntentExtra(context, pageUri, intent);
            if(!isResult) {
                return null;
            }

            // The Intent is attached only after its extras were set successfully, so a returned
            // wrapper always carries them.
            pageWrapper.setIntent(intent);
        }
        return pageWrapper;
    }
}
