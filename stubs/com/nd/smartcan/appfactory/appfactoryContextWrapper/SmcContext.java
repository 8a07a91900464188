// Stand-in for the appfactory component context: the caller's Context wrapped with the id of the
// component that handles an event.
package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;
import android.content.ContextWrapper;

import com.nd.smartcan.frame.event.IComponentContext;

public class SmcContext extends ContextWrapper implements IComponentContext {

    private String mComponentId;

    public SmcContext(Context base) {
        super(base);
    }

    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    @Override
    public String getComponentId() {
        return mComponentId;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Cmp;
    }

    @Override
    public Context getContext() {
        return getBaseContext();
    }
}
