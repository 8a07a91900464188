/*
 * Declares callbacks for a component's lifecycle (init, after init, destroy), for its page calls
 * (open a page, get a page wrapper, open a page for a result) and for incoming events, where
 * receiveEvent may return a MapScriptable reply.
 */
package com.nd.module_im.appFactoryComponent;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * IM 组件的测试接口：设置后组件的各个入口先通知它
 */
public interface TestComponentInterface {
    void onInit();

    void afterInit();

    void onDestroy();

    void goPage(Context context, PageUri uri);

    PageWrapper getPage(Context context, PageUri uri);

    void goPageForResult(PageUri uri, ICallBackListener callBackListener);

    MapScriptable receiveEvent(Context context, String eventId, MapScriptable params);
}
