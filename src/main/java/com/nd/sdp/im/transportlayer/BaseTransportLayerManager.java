/*
 * Supplies shared connection-status, observer and login helpers for transport layer managers. Its
 * fields are fetched from TransportLayerFactory and TransportLayerInnerFactory when an instance is
 * built, so the application context must already be set on TransportLayerFactory, or building the
 * config manager throws. Status updates go through setConnectionStatusAndNotifyChanged, which
 * forwards real changes to the factory's operation notification. Observers are kept in the
 * factory's shared list rather than in this object.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.auth.EncryptFactory;
import com.nd.sdp.im.transportlayer.auth.IAuthProvider;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;

/**
 * 消息传送层的基础业务管理类实现，实现基本功能
 */
public class BaseTransportLayerManager implements ITransportLayerManager {
    
    /**
     * 登录锁
     */
    protected final Object mLoginLock = new Object();
    /**
     * 登录后UID
     */
    protected long mCurrentUid = 0;
    /**
     * 断线标记，区分掉线为异常掉线还是正常断开
     */
    protected boolean mNormalDown = false;
    /**
     * Keepalive包超时计数器
     */
    protected int mHeartBeatTimerOverCounter = 0;
    /**
     * 连接状态
     */
    protected IMConnectionLayerStatus mConnStatus = IMConnectionLayerStatus.Disconnected;
    /**
     * 配置类
     */
    protected ITransportConfigManager mTransportConfig = TransportLayerFactory.getInstance()
            .getTransportConfigManager();
    /**
     * 包发送观察者
     */
    protected IPacketTransportObserver mPacketObserver = TransportLayerInnerFactory.getInstance()
            .getPacketTransportObserver();
    /**
     * 登录用户信息提供者
     */
    protected ILoginInfoProvider mLoginProvider = TransportLayerInnerFactory.getInstance()
            .getLoginInfoProvider();
    
    public BaseTransportLayerManager() {
        super();
    }
    
    /**
     * Returns false and does nothing in this base class; stopIM below behaves the same way.
     */
    @Override
    public boolean startIM(long userId) {
        return false;
    }

    @Override
    public boolean stopIM() {
        return false;
    }

    @Override
    public void addIMConnectionStatusObserver(IIMConnectionStatusObserver obs) {
        // Null observers and observers already registered are skipped, so each observer appears in
        // the shared factory list at most once.
        if (!TransportLayerFactory.INSTANCE.getConnObserverList().contains(obs) && obs != null) {
            TransportLayerFactory.INSTANCE.getConnObserverList().add(obs);
        }
    }

    @Override
    public void removeIMConnectionStatusObserver(IIMConnectionStatusObserver obs) {
        if (TransportLayerFactory.INSTANCE.getConnObserverList().contains(obs) && obs != null) {
            TransportLayerFactory.INSTANCE.getConnObserverList().remove(obs);
        }
    }
    
    /**
     * 设置连接状态，状态变化时发送通知
     * 
     * @param status
     */
    protected void setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus status) {
        // The previous status is read before the write so that the two can be compared by
        // getValue(). For example, setting Connected while already Connected sends no
        // notification, while going from Disconnected to Connected sends one.
        IMConnectionLayerStatus preStatus = mConnStatus;
        synchronized (mConnStatus) {
            mConnStatus = status;
        }
        if (preStatus.getValue() != mConnStatus.getValue()) {
            // status changed, notify
            notifyIMConnectionStatusChanged(status);
        }

    }
    
    /**
     * 发送网络状态变化通知
     * @param status
     */
    protected void notifyIMConnectionStatusChanged(
            IMConnectionLayerStatus status) {
        TransportLayerFactory.getInstance().getOperateNotification().onConnectionStatusChange(status.getValue());
    }

    /**
     * 获取连接状态
     */
    @Override
    public IMConnectionLayerStatus getConnectionStatus() {
        return mConnStatus;
    }
    
    @Override
    public boolean isConnected() {
        return getConnectionStatus() == IMConnectionLayerStatus.Connected;
    }
    
    @Override
    public String getCurrentURI() {
        // Renders the UID as a decimal string, which is "0" until a login sets it;
        // SDPMessageTransportOperator.ackMessage parses this value back and sends nothing when it
        // is not positive.
        return mCurrentUid+"";
    }
    
    /**
     * Any exception from sleep, including interruption or a negative duration, is printed and
     * swallowed, so the caller carries on, possibly early, instead of failing.
     */
    protected void waitMillisec(long lMillisec) {
        try {
            Thread.sleep(lMillisec);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    protected AuthRequestPacket genLoginReqPacket() {
        // Builds the login packet from the login provider's user ID, passed as a string; the cast
        // throws ClassCastException if the provider returns a different packet type.
        IAuthProvider authProvider = EncryptFactory.getInstance().getAuthProvider();
        AuthRequestPacket authReqPacket = (AuthRequestPacket)authProvider.genAuthRequestPacket(mLoginProvider.getUserID()+"",
                mLoginProvider);
        return authReqPacket;
    }

}
