/*
 * Shared base for the component. After initialisation it reads the host's environment type and
 * stores the matching LifeEnvironment globally, and it lets subclasses subscribe to a named event
 * under this component's id.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.core.restful.LogHandler;

public abstract class LifeComponentBase extends StarComponent {
    protected static final String TAG = "com.nd.pbl.pblcomponent";
    protected static final String COMPONENT_NAME = TAG;

    @Override
    public void afterInit() {
        super.afterInit();
        // Runs after super.afterInit, so getEnvironment is read once the parent has finished its
        // own setup.
        setEnv();
    }

    private void setEnv() {
        ProtocolConstant.ENV_TYPE envType = getEnvironment();
        LogHandler.d(TAG, "env = " + envType);
        LifeEnvironment.setCurrent(envType);
    }

    protected void registerEvent(String event) {
        AppFactory.instance().registerEvent(getContext(), event, getId(),
            event, true);
    }

}
