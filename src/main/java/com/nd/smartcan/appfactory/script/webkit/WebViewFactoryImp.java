/*
 * Gives the web view layer app-level services by extending DefWebViewFactory. Access control is
 * the JsAccessControlImp instance fetched once in the constructor. The config manager answers
 * package name, app name, language and network state from the AppFactory application context.
 */
package com.nd.smartcan.appfactory.script.webkit;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.webkit.authorization.JsAccessControlImp;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.webview.DefWebViewFactory;
import com.nd.smartcan.webview.webinterface.IJsAccessControl;
import com.nd.smartcan.webview.webinterface.IWebConfigManager;

/**
 * WebView工厂管理类
 */

public class WebViewFactoryImp extends DefWebViewFactory {
	
	private JsAccessControlImp acc;
	public WebViewFactoryImp ()
	{
		// Fetched at construction, so every getAccessControl call on this factory returns the same
		// object.
		acc = JsAccessControlImp.instance();
	}
	@Override
	public IJsAccessControl getAccessControl() {
		return acc;
	}

	@Override
	public IWebConfigManager getWebConfigManager() {

		// A new anonymous manager is built on each call; it keeps no state and reads the
		// application context afresh for every answer.
		return new IWebConfigManager() {
			
			@Override
			public String getPackageName() {
				return AppFactory.instance().getApplicationContext().getPackageName();
			}
			
			@Override
			public String getAppName() {
				 return SystemInfoUtil.getAppName(AppFactory.instance().getApplicationContext());
			}
			
			@Override
			public String getLanguage() {
				return ProtocolUtils.getLocalConfig();
			}
			
			@Override
			public NET_TYPE getNetState() {
				// The name is mapped case-insensitively, so "WiFi" gives WIFI and "4G" gives
				// MOBILE4G. Any other name, or null, matches no branch and returns null.
				String netType = SystemInfoUtil.getNetworkTypeName(AppFactory.instance().getApplicationContext());
				NET_TYPE type = null;
				if("2g".equalsIgnoreCase(netType))
				{
					type = NET_TYPE.MOBILE2G;
				}
				else if("3g".equalsIgnoreCase(netType))
				{
					type = NET_TYPE.MOBILE3G;
				}
				else if("4g".equalsIgnoreCase(netType))
				{
					type = NET_TYPE.MOBILE4G;
				}
				else if("5g".equalsIgnoreCase(netType))
				{
					type = NET_TYPE.MOBILE5G;
				}
				else if("wifi".equalsIgnoreCase(netType))
				{
					type = NET_TYPE.WIFI;
				}
				else if("disconnect".equalsIgnoreCase(netType))
				{
					type = NET_TYPE.NONE;
				}
				
				return type;
			}
		};
	}

	
}
