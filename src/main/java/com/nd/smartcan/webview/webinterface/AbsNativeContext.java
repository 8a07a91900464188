/*
 * Abstract base for native contexts that keeps both context-storing methods of INativeContext
 * abstract, so each subclass must supply both.
 */
package com.nd.smartcan.webview.webinterface;

import com.nd.smartcan.frame.js.INativeContext;

import java.util.Map;

public abstract class AbsNativeContext implements INativeContext {
    @Override
    public abstract void putContextObject(final String key, final Object value);
    @Override
    public abstract void putContextObjectMap(final Map<String, Object> objects);
}
