/*
 * Contract for one page of the component: getPageName returns the page's key, and the other three
 * methods open the page, return a wrapper for it, or open it expecting a result.
 */
package com.nd.module_im.appFactoryComponent.comppage;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 组件页面：页面名称及跳转、获取、带返回跳转
 */
public interface ICompPage {
    String getPageName();

    void goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener listener);
}
