/*
 * Enum singleton that lazily creates and caches the transport manager, configuration manager,
 * message operator and operation notification, and holds the shared connection-status observer
 * list. The creating getters are synchronized on the enum instance, so concurrent first calls
 * still build only one object each. setAppContext must be called before getTransportConfigManager,
 * because the config manager's constructor throws on a null context.
 */
package com.nd.sdp.im.transportlayer;

import android.app.Application;

import com.nd.sdp.im.transportlayer.TransLibTrantor.TrantorTransportLayerManager;
import com.nd.sdp.im.transportlayer.innnerManager.DefaultOperateNotification;
import com.nd.sdp.im.transportlayer.innnerManager.IOperateNotification;

import java.util.ArrayList;
import java.util.List;

public enum TransportLayerFactory {
    INSTANCE;
    
    private ITransportLayerManager mTransportManager = null;
    private ITransportConfigManager mTransportConfigManager = null;
    private IMessageTransportOperator mMessageOperator = null;
    private IOperateNotification mNotification = null;
    
    
    /**
     * getConnObserverList returns this list directly, so callers such as BaseTransportLayerManager
     * change this same list; synchronization covers only fetching it, not adding or removing.
     */
    private List<IIMConnectionStatusObserver> listConnObserver = new ArrayList<IIMConnectionStatusObserver>(); 
    
    public static TransportLayerFactory getInstance() {
        return INSTANCE;
    }
    
    public synchronized ITransportLayerManager getTransportManager() {
        if(mTransportManager == null) {
            mTransportManager = new TrantorTransportLayerManager();
        }
        
        return mTransportManager;
    }
    
    public synchronized ITransportConfigManager getTransportConfigManager() {
        if(mTransportConfigManager == null) {
            mTransportConfigManager = new SDPTransportConfigManager(getAppContext());
        }
        
        return mTransportConfigManager;
    }
    
    public synchronized IMessageTransportOperator getMessageTransportOperator() {
        if(mMessageOperator == null) {
            mMessageOperator = new SDPMessageTransportOperator();
        }
        
        return mMessageOperator;
    }
    
    public synchronized List<IIMConnectionStatusObserver> getConnObserverList() {
        return listConnObserver;
    }
    
    /**
     * Set by the application through setAppContext. Unlike the lazy getters, this getter and
     * setter are not synchronized.
     */
    private Application appContext = null;

    public Application getAppContext() {
        return appContext;
    }

    public void setAppContext(Application appContext) {
        this.appContext = appContext;
    }
    
    public synchronized IOperateNotification getOperateNotification() {
        if (mNotification == null) {
            mNotification = new DefaultOperateNotification();
        }
        
        return mNotification;
    }
}
