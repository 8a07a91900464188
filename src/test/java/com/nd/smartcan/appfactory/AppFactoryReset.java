package com.nd.smartcan.appfactory;

import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.commons.bus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * Test support: the Application of each test initialises the AppFactory singleton; dropping it
 * after a test lets the next test's Application build a fresh one on its own context, with no
 * receivers left over from the previous test.
 */
public final class AppFactoryReset {

    private AppFactoryReset() {
    }

    public static void reset() {
        try {
            Field field = AppFactory.class.getDeclaredField("mManager");
            field.setAccessible(true);
            field.set(null, null);
            // receivers of the previous test's activities stay registered in this singleton
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // the components' IM observers (the chat component's, added at its start) stay on the IM SDK's dispatcher
            MessageDispatcher.instance.clear();
            // and a group chat page's member observer, which the page never takes off MyGroups
            MyGroups.getInstance().getGroupMemberChangedObservers().clear();
            // and the pages on the event bus, which a page leaves only at its destroy: a later
            // test's sign-in event would start their requests again, and their errors would take
            // the one snackbar's turn from that test's page
            for (String name : new String[] {"sReceivers", "sAnnotated"}) {
                Field receivers = EventBus.class.getDeclaredField(name);
                receivers.setAccessible(true);
                synchronized (EventBus.class) {
                    ((Map<?, ?>) receivers.get(null)).clear();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
