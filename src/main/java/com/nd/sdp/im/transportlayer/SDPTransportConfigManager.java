/*
 * Holds transport connection settings in memory and persists only the server address and port,
 * through CoreSharePrefUtils. The constructor requires a Context and immediately restores the
 * saved address and port, replacing the field defaults. Every other setting starts from its
 * default each time an instance is built and changes only through its setter.
 */
package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;

public class SDPTransportConfigManager implements ITransportConfigManager{

    /**
     * PACKET长度位数
     */
    public final static int PACKETHEADLEN = 8;
    /**
     * 默认buffer大小，发送buffer根据该值增长
     */
    public final static int MAX_BUFFER_SIZE = 64*1024;
    /**
     * 256*1024 = 262144, four times MAX_BUFFER_SIZE.
     */
    public final static int MAX_BUFFER_LIMIT = 256*1024;
    
    public final static int BUFFERSIZEEXCEED = -2;
    public final static int OFFLINEFLAG = -1;
    public static final int WAIT_TIMEOUT = 3000;
    
    /**
     * 3*1000 = 3000, the default for mWaitConnectSpan and equal to WAIT_TIMEOUT.
     */
    private static final int WAIT_CONNECT_SPAN = 3*1000;
    
    /**
     * 服务器地址
     */
    private String mServerAddr = "im-server.example";
    /**
     * 服务器端口
     */
    private int mServerPort = 22200;
    /**
     * 连接超时时间（单位：毫秒）
     */
    private long mConnectTimeout = 30*1000;
    /**
     * 消息传送层心跳间隔
     */
    private int mHeartBeatInterval = 90;
    /**
     * 最大重连接次数
     */
    private int mMaxReconnectTimes = 3;
    /**
     * 断线自动重连接等待时间
     */
    private long mReconnectInterval = 20*1000;
    /**
     * 登录请求超时，登录时超过该时间无数据回，登录失败
     */
    private long mLoginReqTimeOut = 20*1000;
    
    /**
     * 等待连接时间，等待时间后返回连接结果
     */
    private long mWaitConnectSpan = WAIT_CONNECT_SPAN;
    
    private Context mContext = null;
    
    public SDPTransportConfigManager(Context pContext) {
        // A null context is rejected before restoreData, which needs it to open the preferences.
        // TransportLayerFactory passes its application context, so that context must be set before
        // the config manager is first requested.
        if(pContext == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        mContext = pContext;
        
        restoreData();
    }
    
    /**
     * Runs after the field initializers, so the stored address and port overwrite the built-in
     * defaults.
     */
    private void restoreData(){
    	 /**
         * 恢复网络配置信息
         */
        CoreSharePrefUtils sharePrefUtils = CoreSharePrefUtils.getInstance(mContext);
        mServerAddr = sharePrefUtils.getServerAddr();
        mServerPort = sharePrefUtils.getServerPort();
    }
    
    /* 
     * Function  : 设置服务器地址和端口
     *
     * @param pAddr - 服务器地址
     * @param pPort - 服务器端口
     */
    @Override
    public void setServerAddrAndPort(String pAddr, int pPort) {
        // Compares the address case-insensitively and the port exactly, and writes to the
        // preferences only on a change. For example, giving the same host name in different letter
        // case with the same port updates nothing and saves nothing.
        if(!this.mServerAddr.equalsIgnoreCase(pAddr) || this.mServerPort != pPort) {
            this.mServerAddr = pAddr;
            this.mServerPort = pPort;
            /**
             * 保存服务器地址和端口
             */
            CoreSharePrefUtils sharePrefUtils = CoreSharePrefUtils.getInstance(mContext);
            sharePrefUtils.saveServerAddrAndPort(pAddr, pPort);
        }
    }

    @Override
    public String getServerAddr() {
        return mServerAddr;
    }

    @Override
    public int getServerPort() {
        return mServerPort;
    }

    /* 
     * Function  : 设置消息传送层登录失败后重连间隔时间
     *
     * @param lInterval 重连间隔
     */
    @Override
    public void setReconnectInterval(long lInterval) {
        // Kept in memory only. Unlike the server address and port, this value and the timeout,
        // heartbeat, retry and wait settings below return to their defaults when a new instance is
        // created.
        mReconnectInterval = lInterval;
    }

    @Override
    public long getReconnectInterval() {
        return mReconnectInterval;
    }

    @Override
    public void setConnectTimeout(long lTimeout) {
        mConnectTimeout = lTimeout;
    }

    @Override
    public long getConnectTimout() {
        return mConnectTimeout;
    }

    @Override
    public void setHeartBeatInterval(int nInterval) {
        mHeartBeatInterval = nInterval;
    }

    @Override
    public int getHeartBeatInterval() {
        return mHeartBeatInterval;
    }
    
    /**
     * 设置重连次数
     * 
     * @param times
     *            重连次数
     */
    @Override
    public void setMaxReconnectTimes(int times) {
        this.mMaxReconnectTimes = times;
    }

    /**
     * 获取重连次数
     * 
     * @return
     */
    @Override
    public int getMaxReconnectTimes() {
        return mMaxReconnectTimes;
    }

    /**
     * 设置登录超时时间
     */
    @Override
    public void setLoginReqTimeOut(long timeout) {
        this.mLoginReqTimeOut = timeout;
    }

    /**
     * 获取登录超时时间
     * 
     * @return
     */
    @Override
    public long getLoginReqTimeOut() {
        return mLoginReqTimeOut;
    }

    /**
     * @return the mWaitConnectSpan
     */
    @Override
    public long getWaitConnectSpan() {
        return mWaitConnectSpan;
    }

    /**
     * @param span
     *            the mWaitConnectSpan to set
     */
    @Override
    public void setWaitConnectSpan(long span) {
        this.mWaitConnectSpan = span;
    }
}
