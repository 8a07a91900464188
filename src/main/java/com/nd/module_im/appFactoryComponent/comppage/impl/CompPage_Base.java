/*
 * Gives every page no-op defaults, so a subclass must supply getPageName and overrides only the
 * calls it supports; by default getPage returns null and goPageForResult never calls its listener.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.comppage.ICompPage;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 组件页面基类：未实现的跳转方式什么都不做，getPage 返回 null
 */
public abstract class CompPage_Base implements ICompPage {

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }
}
