/*
 * Runs one TCP session to a server: connecting opens the socket and starts a receive task, a
 * single-threaded send task that drains a blocking packet queue, and, unless heartbeats are off, a
 * heartbeat check every 1000 ms. Callers only enqueue packets through sendPacket; the send thread
 * takes them through getUnSendPacket and reports back through onWriteComplete or onWriteException.
 * Received frames arrive through onRecvComplete and go to the decoder, which also feeds the
 * heartbeat manager, whose events come back through the inner observer class. Both I/O callbacks
 * and close share the status flag, and close tears everything down so that a later connect
 * rebuilds it.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TCodecException;
import com.nd.sdp.im.transportlayer.businessException.TConnException;
import com.nd.sdp.im.transportlayer.innnerManager.IOperateNotification;
import com.nd.sdp.lib.trantor.codec.IPacketDecoder;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.codec.TrantorPacketDecoder;
import com.nd.sdp.lib.trantor.connection.ISessionEventObserver;
import com.nd.sdp.lib.trantor.connection.ISocketInputOperation;
import com.nd.sdp.lib.trantor.connection.ISocketOutputOperation;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.ITrantorSessionConfig;
import com.nd.sdp.lib.trantor.connection.SocketFactory;
import com.nd.sdp.lib.trantor.enumConst.HeartBeatType;
import com.nd.sdp.lib.trantor.enumConst.SessionStatus;
import com.nd.sdp.lib.trantor.heartbeat.IHeartBeatManager;
import com.nd.sdp.lib.trantor.heartbeat.ITrantorHeartbeatObserver;
import com.nd.sdp.lib.trantor.heartbeat.TrantorCheckHeartBeatTask;
import com.nd.sdp.lib.trantor.heartbeat.TrantorHeartbeatManager;
import com.nd.sdp.lib.trantor.utils.LogUtils;
import com.nd.sdp.lib.trantor.utils.SeqGenerator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TrantorSession implements ISocketInputOperation, ISocketOutputOperation, ISocketSession {
    private static final String TAG = TrantorSession.class.getSimpleName();

    /**
     * Assigned once in initSession, so reconnecting the same object keeps the same ID.
     */
    private long mSessionID = 0;
    private ISessionEventObserver mSessionEventObserver;
    private Socket mSocket;
    private  BufferedInputStream mStreamInput;
    private  BufferedOutputStream mStreamOutput;

    private InetSocketAddress mSocketAddress;
    private Future mRecvFutureTask;
    private TrantorRecvPacketTask mRecvPacketTask;
    private TrantorSendPacketTask mSendPacketTask;

    /**
     * Volatile because worker-thread callbacks read it without a lock, while connect and close
     * write it under the object monitor.
     */
    private volatile SessionStatus mStatus = SessionStatus.Disconnected;
    private IHeartBeatManager mHeartbeatMgr;
    private TrantorCheckHeartBeatTask mTrantorCheckHeartBeatTask;
    private IPacketProcessor mPacketProcessor;
    private IPacketDecoder mPacketDecoder;

    /**
     * Unbounded, so add never rejects a packet; packets still here when the session closes are
     * each reported as failed.
     */
    private BlockingQueue<ISendPacket> mUnsentPacketQueue = new LinkedBlockingQueue<>();

    /**
     * The three-argument constructor replaces this default after initSession, and connectToServer
     * reads it only at connect time.
     */
    private ITrantorSessionConfig mSessionConfig = new DefaultTrantorSessionConfig();

    /**
     * Each of these executors is replaced in initTask if close shut it down, which lets the same
     * session reconnect.
     */
    private ExecutorService mRecvTaskExecutor = CancelExecutor.newInstance();
    private ExecutorService mSendTaskExecutor = Executors.newSingleThreadExecutor();
    private ScheduledExecutorService mHeatBeatExecutor = Executors.newSingleThreadScheduledExecutor();

    private ITrantorHeartbeatObserver mHeartBeatObserver = new TrantorHeartbeatObserver();

    public TrantorSession(ISessionEventObserver observer, IPacketProcessor packetProcessor) throws Exception {
        if (observer == null || packetProcessor == null) {
            throw new IllegalArgumentException("Params observer or packetProcessor can not be null.");
        }
        mPacketProcessor = packetProcessor;
        mSessionEventObserver = observer;
        initSession();
    }

    /**
     * The delegated constructor has already validated the other parameters and built the
     * components before config is checked and stored.
     */
    public TrantorSession(ISessionEventObserver observer, ITrantorSessionConfig config, IPacketProcessor packetProcessor) throws Exception {
        this(observer, packetProcessor);
        if (config == null) {
            throw new IllegalArgumentException("Param config can not be null.");
        }
        mSessionConfig = config;
    }

    /**
     * init session instance task
     */
    private void initSession() throws Exception {
        // The heartbeat manager must exist before the decoder, which takes it as a parameter.
        mHeartbeatMgr = new TrantorHeartbeatManager(this, mHeartBeatObserver, this);
        mSessionID = SeqGenerator.getNewSessionID();
        mPacketDecoder = new TrantorPacketDecoder(this, mPacketProcessor, mHeartbeatMgr);
    }

    /**
     * connect to server
     */
    @Override
    public boolean connectToServer(String strServerIP, int nPort) throws Exception {
        InetSocketAddress address = new InetSocketAddress(strServerIP, nPort);
        return connectToServer( address );
    }

    /**
     * Does nothing and returns true if already Connected. Status is Connecting during the blocking
     * connect. An IOException closes the socket, resets the status to Disconnected and is rethrown
     * as TConnException. The status becomes Connected only after initTask has started the worker
     * tasks.
     */
    @Override
    public synchronized boolean connectToServer(InetSocketAddress address) throws Exception{
        boolean connected = true;
        if( mStatus != SessionStatus.Connected ) {
            mSocket = SocketFactory.getInstance().newSocket(mSessionConfig);
            mStatus = SessionStatus.Connecting;
            try {
                mSocket.connect(address, mSessionConfig.getConnectTimeOut());
            } catch (IOException e) {
                LogUtils.error(TAG, "Connect to Server Exception:" + e.getMessage());
                try {
                    mSocket.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                mStatus = SessionStatus.Disconnected;
                throw new TConnException("Connect to Server Exception:" + e.getMessage());
            }

            // Returns false without starting tasks if the socket reports it is not connected.
            if( ! mSocket.isConnected() ) {
                mStatus = SessionStatus.Disconnected;
                connected = false;
            }
            else {
                mSocketAddress = address;
                initTask();
                mStatus = SessionStatus.Connected;
                TransportLogUtils.UploadLogE(TAG, getSessionInfo());
            }
        }

        return connected;
    }

    @Override
    public String getSessionInfo(){
        String info = "";
        try {
            info = "SessionID:" + mSessionID
                    + " Address:" + mSocket.getLocalAddress().getHostAddress()
                    + " Port:" + mSocket.getLocalPort();
        } catch (Exception e) {
            // On failure the exception message becomes the info, for example when mSocket has been
            // nulled by close.
            info = e.getMessage();
        }

        return info;
    }

    private void initTask() throws Exception {
        // Executors shut down by closeRelateComponent cannot accept tasks, so fresh ones are
        // created.
        if( mRecvTaskExecutor.isShutdown() ){
            mRecvTaskExecutor = CancelExecutor.newInstance();
        }
        if( mSendTaskExecutor.isShutdown() ){
            mSendTaskExecutor = Executors.newSingleThreadExecutor();
        }
        if( mHeatBeatExecutor.isShutdown() ){
            mHeatBeatExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        mStreamInput = new BufferedInputStream( mSocket.getInputStream() );
        mStreamOutput = new BufferedOutputStream( mSocket.getOutputStream() );
        mRecvPacketTask = new TrantorRecvPacketTask(mStreamInput, this, 8, mPacketProcessor);
        // submit, rather than execute, keeps a Future so close can cancel and interrupt the
        // receive task.
        mRecvFutureTask = mRecvTaskExecutor.submit( mRecvPacketTask );
        mSendPacketTask = new TrantorSendPacketTask(mStreamOutput, this);
        mSendTaskExecutor.execute(mSendPacketTask);

        if( mSessionConfig.getHeartbeatType() != HeartBeatType.None ) {
            mTrantorCheckHeartBeatTask = new TrantorCheckHeartBeatTask(mHeartbeatMgr);
            // The first check runs immediately, then every 1000 ms at a fixed rate.
            mHeatBeatExecutor.scheduleAtFixedRate(mTrantorCheckHeartBeatTask, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public SessionStatus getStatus(){
        return mStatus;
    }

    @Override
    public synchronized boolean close(){
        if( mSocket == null) {
            mStatus = SessionStatus.Disconnected;
        }
        else if( mSocket.isClosed() ){
            mSocket = null;
            mStatus = SessionStatus.Disconnected;
        }
        else if( mStatus != SessionStatus.Disconnected ){
            disposeUnSendPacket();
            closeRelateComponent();
            mStatus = SessionStatus.Disconnected;
            mSessionEventObserver.onSessionClosed( getID() );
        }
        return true;
    }

    private void disposeUnSendPacket() {
        // Drains in FIFO order, reporting each packet to the observer as failed.
        if( !mUnsentPacketQueue.isEmpty() ){
            while( !mUnsentPacketQueue.isEmpty() ){
                ISendPacket packet = mUnsentPacketQueue.poll();
                mSessionEventObserver.onSendPacketFailed(this, packet);
            }
        }
    }

    /**
     * close the send and recv task and so on
     */
    private void closeRelateComponent() {
        TransportLogUtils.UploadLogE(TAG, "Session " + this + " closeRelateComponent.");

        // Streams close before the socket, and output is flushed first so buffered bytes are
        // written. An IOException skips the rest of this block, but the executors below are still
        // shut down.
        try{
            if( mStreamInput != null){
                mStreamInput.close();
                mStreamInput = null;
            }

            if( mStreamOutput != null ){
                mStreamOutput.flush();
                mStreamOutput.close();
                mStreamOutput = null;
            }

            if( mSocket != null ){
                mSocket.shutdownInput();
                mSocket.shutdownOutput();
                mSocket.close();
                mSocket = null;
            }
        }
        catch(IOException e){
            e.printStackTrace();
        }

        if( mRecvPacketTask != null ){
            // cancel(true) and shutdownNow interrupt the worker threads; the send thread blocked
            // in getUnSendPacket's take() ends with InterruptedException.
            mRecvFutureTask.cancel(true);
            mRecvTaskExecutor.shutdownNow();
            mRecvPacketTask = null;
        }

        if( mSendPacketTask != null ) {
            mSendTaskExecutor.shutdownNow();
            mSendPacketTask = null;
        }

        if( mTrantorCheckHeartBeatTask != null){
            mHeatBeatExecutor.shutdownNow();
            mTrantorCheckHeartBeatTask = null;
        }
    }

    @Override
    public synchronized boolean sendPacket(ISendPacket packet) {
        if( mStatus != SessionStatus.Connected ) {
            return false;
        }

        return mUnsentPacketQueue.add(packet);
    }

    /**
     * A heartbeat that cannot be queued closes the session; a queued one is reported to the
     * heartbeat manager. Returns false for a null heartbeat without closing.
     */
    @Override
    public boolean sendHeartBeatRequest(ISendPacket heartbeat) {
        boolean bRet = false;
        if( heartbeat != null ){
            boolean ok = sendPacket(heartbeat);
            if( ! ok ) {
                close();
            } else{
                mHeartbeatMgr.onHeartbeatRequestSended(heartbeat);
                bRet = true;
            }
        }

        return bRet;
    }

    @Override
    public IPacketProcessor getPacketProcessor() {
        return mPacketProcessor;
    }

    @Override
    public long getSessionIdleTime() {
        return mHeartbeatMgr.getIdleTime();
    }


    /**
     * implements the interface of ISocketInputOperation
     */
    @Override
    public ISendPacket getUnSendPacket() throws InterruptedException {
        return mUnsentPacketQueue.take();
    }

    @Override
    public void onRecvException() {
        LogUtils.error("onRecvException");
        close();
    }

    @Override
    public void onRecvComplete(IPacketHeader header, byte[] bytesBody) {
        // Frames that arrive after close are dropped. A decode error is reported as a
        // TCodecException carrying the header's content length, and the session stays open.
        if(getStatus() == SessionStatus.Connected){
            try {
                mPacketDecoder.doDecode(header, bytesBody);
            } catch (Exception e) {
                IOperateNotification operateNotification = TransportLayerFactory.getInstance().getOperateNotification();
                String strMsg = "Content Length:" + header.getContentLength();
                TCodecException exception = new TCodecException(strMsg);
                operateNotification.onExceptionHappened(exception);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRecvData(byte[] data, int nLen) {
        mHeartbeatMgr.updateLastRecvTime();
    }

    /**
     * implements the interface of ISocketOutputOperation
     */
    @Override
    public void onWriteComplete(ISendPacket packet) {
        mUnsentPacketQueue.remove(packet);
        mSessionEventObserver.onSendPacketSuccess(this, packet);
    }

    @Override
    public void onWriteException(ISendPacket packet) {
        LogUtils.error("onWriteException");
        close();
    }

    @Override
    public ITrantorSessionConfig getSessionConfig(){
        return mSessionConfig;
    }

    @Override
    public long getID() {
        return mSessionID;
    }

    /**
     * as the heartbeat observer
     */
    private class TrantorHeartbeatObserver implements ITrantorHeartbeatObserver {

        @Override
        public void onHeartbeatTimeout() {
            if( mStatus == SessionStatus.Connected) {
                mSessionEventObserver.onHeartBeatTimeOut(TrantorSession.this);
            }
        }

        @Override
        public void onHeartbeatResponse() {
            if( mStatus == SessionStatus.Connected) {
                mSessionEventObserver.onHeartBeatResponse(TrantorSession.this);
            }
        }

        @Override
        public void onHeartbeatRequest(IRecvPacket req) {
            if( mStatus == SessionStatus.Connected) {
                mSessionEventObserver.onHeartBeatRequest(TrantorSession.this);

                // The processor must supply an ack packet; null throws on the thread that handles
                // the heartbeat. The result of sendPacket is not checked, so an ack rejected while
                // not Connected is lost without notice.
                ISendPacket heartbeat = mPacketProcessor.generatrHeartbeatAckPacket();
                if( heartbeat == null){
                    throw new IllegalArgumentException("please make sure implement generateHeartbeatRequestPacket Method");
                }

                sendPacket(heartbeat);
            }
        }
    }
}
