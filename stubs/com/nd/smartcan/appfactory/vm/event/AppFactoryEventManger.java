// Stand-in for the appfactory event relay: after the component protocol has handled an event it
// passes the same event on to the event centers of the other protocols (the web pages' one).
package com.nd.smartcan.appfactory.vm.event;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.Map;

public class AppFactoryEventManger {

    private static final String[] PROTOCOLS = {"cmp", "http"};

    private final AppFactoryConfig mConfig;

    public AppFactoryEventManger(AppFactoryConfig config) {
        mConfig = config;
    }

    public static IComponentContext createComponentContext(final Context context,
                                                           final IComponentContext.ComponentType type,
                                                           final String componentId) {
        return new IComponentContext() {
            @Override
            public String getComponentId() {
                return componentId;
            }

            @Override
            public ComponentType getComponentType() {
                return type;
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    /**
     * Passes the event to every protocol's event center except the one it came from.
     */
    public void triggerEvent(IComponentContext context, String eventName, Map param, IEventCenterManager from) {
        for (String name : PROTOCOLS) {
            if (!AppFactory.instance().existProtocol(name)) {
                continue;
            }
            IResourceProtocol protocol = AppFactory.instance().getProtocol(name);
            IEventCenterManager center = protocol == null ? null : protocol.getEventCenterManager();
            if (center != null && center != from) {
                center.triggerEvent(context, eventName, param);
            }
        }
    }
}
