// Stand-in for the appfactory Home key receiver: a CLOSE_SYSTEM_DIALOGS broadcast (Home or
// recent-apps key) is passed to the system event component with its reason.
package com.nd.smartcan.appfactory.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;

public class HomeBtnReceiver extends BroadcastReceiver {

    private static final String SYSTEM_EVENT_COM_ID = "KEY_APP_FACTORY_SystemEventCom_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if (reason == null || !AppFactory.instance().isInited()) {
            return;
        }
        ComponentBase com = AppFactory.instance().getComponent(SYSTEM_EVENT_COM_ID);
        if (com instanceof SystemEventCom) {
            ((SystemEventCom) com).onSwitchAppAsync(context, reason);
        }
    }
}
