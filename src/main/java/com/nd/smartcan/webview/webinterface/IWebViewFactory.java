/*
 * Factory contract that creates a web view for a container and activity, and supplies its access
 * control and config manager.
 */
package com.nd.smartcan.webview.webinterface;

/**
 * 用于创建webview的工厂
 */
public interface IWebViewFactory {
    public IWebView createWebView( IWebViewContainer container, AbsActivity activity );

    public IJsAccessControl getAccessControl();

    public IWebConfigManager getWebConfigManager();
}
