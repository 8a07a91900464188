/*
 * Turns system and session happenings into asynchronous component events. afterInit registers a
 * network listener with the shared NetWorkMonitor and onDestroy removes it, so afterInit has to
 * run first. Each connectivity change is forwarded under the platform connectivity-action name,
 * but only once the app factory reports that it is initialised. Login, logout and app-switch calls
 * fire events the same way, while the page methods do nothing.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.util.NetWorkMonitor;

/**
 * 监听系统的的事件 并交由相应的spi处理
 */
public final class SystemEventCom extends ComponentBase {
    @Override
    public void onInit() {
    }
    private NetWorkMonitor.INetWorkStatusChangeListener listener;
    @Override
    public void afterInit() {
        // The listener is kept in a field so that onDestroy can unregister the same instance.
        listener= new NetWorkMonitor.INetWorkStatusChangeListener() {
            @Override
            public void onNetWorkChange(boolean bIsConnect) {


                LogHandler.i("SystemEventCom","AppFactory.instance().isInited()"+AppFactory.instance().isInited());
                // Changes that arrive before the factory finishes initialising are dropped, not
                // queued, and the payload carries the connected state under
                // key_is_network_connection.
                if (AppFactory.instance().isInited()) {
                    final MapScriptable<String, Boolean> data = new MapScriptable<>();
                    data.put("key_is_network_connection", bIsConnect);
                    triggerEventAsync(getContext(), ConnectivityManager.CONNECTIVITY_ACTION, data);
                }

            }
        };
        //网络变更的时候立即通知
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
    }

    @Override
    public void onDestroy() {
        NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);

    }

    @Override
    public void goPage(Context context, PageUri gemPageUri) {

    }

    /**
     * Always returns null, since this component serves no page.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri gemPageUri) {
        return null;
    }
    @Override
    public void goPageForResult(PageUri gemPageUri,ICallBackListener callBackListener) {

    }
    /**
     * All three senders fire with the component's own context from getContext(), and the context
     * argument is not read.
     */
    public void sentLoginEvent(Context context,MapScriptable input){
        triggerEventAsync(getContext(),"KEY_ADAPTER_LONIN_EVENT",input);
    }
    public void sentLogOutEvent(Context context,MapScriptable input){
        triggerEventAsync(getContext(),"KEY_ADAPTER_LONIN_OUT_EVENT",input);
    }
    /**
     * The reason string is wrapped in a map under "reason" before the event is fired.
     */
    public void onSwitchAppAsync(Context context, String reason) {
        MapScriptable param = new MapScriptable();
        param.put("reason", reason);
        triggerEventAsync(getContext(), "event_system_home_on_click", param);
    }

}
