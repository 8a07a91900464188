package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * An event of the web view menu that this component handles: its name and the handler method it
 * is registered under, whether it runs synchronously, and the handling itself.
 */
public interface IReceiveEvent {
    String getEventName();

    String getMethodName();

    boolean isSyn();

    MapScriptable onRecieveEvent(Context context, MapScriptable mapScriptable);
}
