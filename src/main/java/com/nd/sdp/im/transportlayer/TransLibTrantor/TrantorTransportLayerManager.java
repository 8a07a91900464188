/*
 * Manages one long-lived socket session to the IM server over the trantor library: it connects,
 * sends a login request, waits for the login outcome, and reconnects after unexpected closes or
 * missed heartbeats. Start, stop and close work is queued on a single-thread executor, so these
 * tasks run one at a time in submission order, while login, heartbeat and send callbacks arrive on
 * other threads. mNormalDown separates a requested shutdown from a failure: when set, the retry
 * loop stops and a session close is reported as a normal shutdown instead of starting a reconnect.
 * Callbacks about any session other than mSession are ignored or close that session.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.im.transportlayer.BaseTransportLayerManager;
import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.businessException.TConnException;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISessionEventObserver;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.ITrantorSessionConnector;
import com.nd.sdp.lib.trantor.connection.impl.RollRetryTrantorSessionConnector;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrantorTransportLayerManager extends BaseTransportLayerManager implements ITransportOperator, ISessionEventObserver {

	private final static String TAG = TrantorTransportLayerManager.class
			.getSimpleName();

	private ISocketSession mSession;
	/**
	 * Index of the attempt sequenceStart is making; connectToServer compares it with the maximum
	 * reconnect count so a connect failure is reported upward only on the last attempt.
	 */
	private int mRetryTime = 0;
	/**
	 * Built with this manager so the processor can ask isConnected() when choosing how to dispatch
	 * received packets.
	 */
	private SDPPacketProcessor mPacketProcessor = new SDPPacketProcessor(this);
	private ITrantorSessionConnector mSessionConnector = new RollRetryTrantorSessionConnector();
	/**
	 * One thread, so queued start, stop and close tasks never overlap and run in the order they
	 * were submitted.
	 */
	private ExecutorService mSequenceExecutor = Executors.newSingleThreadExecutor();

    
	/**
	 * 建立长连接并发送登录请求
	 * 
	 * @param userid
	 */
	@Override
	public boolean startIM(final long userid) {
		// User IDs must be positive; zero is also the no-current-user value that stopIM and
		// onLoginException store.
		if (userid <= 0) {
			throw new IllegalArgumentException(
					"Can not startIM for inValid userID:" + userid);
		}

		LogUtils.error("startIM From Up layer, userid:" + userid);
		// Cleared before queuing a start so the new retry loop is not ended by an earlier stopIM
		// or kick-off.
		mNormalDown = false;
		// For the same user a start is queued only when neither connected nor connecting; a new
		// user always queues a start, after the last user's connection is closed.
		if (userid == mCurrentUid) {
			if (!isConnected()
					&& getConnectionStatus() != IMConnectionLayerStatus.Connecting) 
			{
				sequenceStart();
			}
		} else {
			mCurrentUid = userid;
			// The connected check runs on the sequence thread, so it sees the status left by any
			// earlier queued task.
			mSequenceExecutor.execute(new Runnable() {

				@Override
				public void run() {
					if (isConnected()) {
						closeConnectionAndSetDisconnectStatus();
					}
				}

			});
			sequenceStart();
		}
		
		return true;
	}

	
	
	@Override
	public boolean stopIM(){
		if (getConnectionStatus() == IMConnectionLayerStatus.Connecting ) {
			TransportLogUtils.UploadLogE(
					TAG, "stopIM returns because connecting");
			// While connecting, the socket is closed directly without sending logout; mNormalDown
			// ends the retry loop.
			mNormalDown = true;
			// Setting Disconnected here makes a later onLoginSuccess do nothing and keeps startIM
			// from reporting a login timeout after its wait.
			closeConnectionAndSetDisconnectStatus();
			
		} else if (getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
			TransportLogUtils.UploadLogE(
					TAG, "stopIM returns because Disconnected");
			// A retry loop waiting between attempts stops too.
			mNormalDown = true;
		} else {
			// Otherwise, logout is sent while the session is still open, and only then is the
			// close queued.
			IMessageTransportOperator operator = TransportLayerFactory.getInstance().getMessageTransportOperator();
			if (operator!=null) {
				operator.sendLogoutMessage();
				
			}

			// The overtime checker is shut down and the user cleared, so a later startIM for the
			// same ID takes the new-user branch.
			CheckPacketOvertTimeExecutor executor = TransportLayerInnerFactory.getInstance().getCheckPacketOvertTimeExecutor();
			executor.shutdown();
			mCurrentUid = 0;
			sequenceStopIM();
		}
		return true;
	}
	
	
	
	

	public void sequenceStopIM() {

		mSequenceExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Set before the close so any retry loop that runs later breaks at its first
				// check, until startIM clears the flag again.
				mNormalDown = true;
				
				
				closeConnectionAndSetDisconnectStatus();
			}

		});
		
	}
	
	

	private void sequenceStart() {
		mSequenceExecutor.execute(new Runnable() {

			@Override
			public void run() {

				// retry for maximum time given by config file
				for (int nRetryTime = 0; nRetryTime <= mTransportConfig
						.getMaxReconnectTimes(); ++nRetryTime) {
					// Checked only before each attempt, so stopIM or a kick-off ends the loop at
					// the next pass, not in the middle of a wait.
					if (mNormalDown ) {
						break;
					}

					mRetryTime = nRetryTime;
					boolean bStartResult = startIM();
					
					LogUtils.error("retry times:" + nRetryTime + " Result:" + bStartResult + " NormalShutDown:" + mNormalDown);
					
					if (bStartResult) {
						break;
					}

					waitMillisec(mTransportConfig.getWaitConnectSpan()
							* (nRetryTime + 1));
				}
			}

		});
	}
	
	
	private boolean startIM(){
		// ret becomes true only when the manager is already connected on entry or when the login
		// wait throws; every other path returns false, including a wait that ends after a login.
		boolean ret = false;
		
		IMNetwokType netWorkType = null;
		// A connect already in progress is left alone and counts as a failed attempt.
		if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
			// ignore
		} else if (isConnected()) {
			ret = true;
		} else {
			netWorkType = TransportNetWorkUtils.getCurrentNetworkType(TransportLayerFactory.getInstance().getAppContext());
			if (netWorkType == null) {
				TransportLogUtils.UploadLogW(TAG, "Network not Open");
				// Without a network, a session that is not yet disconnected is closed; an already
				// disconnected manager is left as it is.
				if (getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
				}else{
					closeConnectionAndSetDisconnectStatus();
				}
				
			} else {
				try {
					mSession = SessionFactory.getInstance().newSession(this, mPacketProcessor);
				} catch (Exception e) {
					e.printStackTrace();
					return ret;
				}

				// Connecting is set before the connect, so another start backs off and the login
				// callbacks can tell a pending login from a closed connection.
				setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connecting);
				boolean bOK = connectToServer();
				if (!bOK) {
					closeConnectionAndSetDisconnectStatus();
				} else {
					TransportLogUtils.UploadLogW(TAG, "ConnectToServer Success");
	
					boolean verifyLoginReq;
					try {
						verifyLoginReq = verifyLoginReq();
					} catch (Exception e) {
						e.printStackTrace();
						closeConnectionAndSetDisconnectStatus();
						return ret;
					}
	
					if (!verifyLoginReq) {
						TransportLogUtils.UploadLogW(TAG, "VerifyLoginReq Failed");
						closeConnectionAndSetDisconnectStatus();
					} else {
						try {
							// Waits up to the login timeout for onLoginSuccess, onLoginFailed or
							// onLoginException to notify. The status after the wait decides the
							// outcome, not the wake-up: only a status still at Connecting counts
							// as a timeout.
							synchronized (mLoginLock) {
								mLoginLock
										.wait(mTransportConfig.getLoginReqTimeOut());
							}
	
							if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
								onLoginOvertime();
							} 
						} catch (Exception e) {
							e.printStackTrace();
							ret = true;
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	
	private  boolean verifyLoginReq() {
		AuthRequestPacket loginPacket = genLoginReqPacket();
		if (loginPacket == null || mSession == null) { // 双重校验提高容错
			return false;
		}

		// Writes straight to the session instead of going through sendPacket, whose connected
		// check would reject it while the status is still Connecting.
		return writePacketToSession(loginPacket);
	}
	
	
	private boolean connectToServer() {
		String host = mTransportConfig.getServerAddr();
		int port = mTransportConfig.getServerPort();
		long timeOut = mTransportConfig.getConnectTimout();
		TransportLogUtils.UploadLogW(
				TAG, "connectToServer Addr:" + host + " Port:" + port + " TimeOut:" + timeOut);

		boolean bConn = mSessionConnector.connectToServer(mSession, host, port,
				(int) timeOut);

		// With a maximum of 3, failures on attempts 0 to 2 stay silent and a failure on attempt 3
		// raises a TConnException to the business layer.
		if (!bConn && (mRetryTime >= mTransportConfig.getMaxReconnectTimes())) {
			//通知业务层连接异常
			TransportLayerFactory.getInstance().getOperateNotification().onExceptionHappened(new TConnException("Connect to Server Exception"));
		}
		return bConn;
	}
	
	
	@Override
	public long getSessionID() {
		long sessionID = 0;
		try {
			// Gives 0 when there is no session, because the null dereference is caught, or when
			// getID throws; other methods treat 0 as no current session.
			sessionID = mSession.getID();
		} catch (Exception e) {
		}

		return sessionID;
	}

	
	@Override
	public boolean isNormalDown() {
		
		return mNormalDown;
	}
	
	@Override
	public boolean sendPacket(SDPBaseSendPacket packet) {
		boolean ret = false;

		// A null packet returns false with no callback; a packet sent while not connected is
		// reported failed without touching the session.
		if (packet != null) {
			if (!isConnected()) {
				mPacketObserver.onPacketSendFailed(packet);
			} else {
				ret = writePacketToSession(packet);
			}
		}

		return ret;
	}
	
	private boolean writePacketToSession(SDPBaseSendPacket packet) {
		boolean ret = false;

		packet.setWriteTime(System.currentTimeMillis());
		// The observer hears of the send before the session write, so a packet that then fails
		// gets both onPacketSendFinish and onPacketSendFailed.
		mPacketObserver.onPacketSendFinish(packet);
		try {

			// A null mSession throws here, and the exception is reported as a failed send.
			boolean bOk = mSession.sendPacket(packet);
			if (!bOk) {
				mPacketObserver.onPacketSendFailed(packet);
			} else {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPacketObserver.onPacketSendFailed(packet);
		}

		return ret;
	}
	
	
	@Override
	public void onLoginSuccess(){
		TransportLogUtils.UploadLogE(TAG, "onLoginSuccess");
		// Holds mLoginLock so the status change and notify pair up with the waiting startIM; a
		// login that arrives after a close, with status Disconnected, is ignored.
		synchronized (mLoginLock) {
			if (getConnectionStatus() != IMConnectionLayerStatus.Disconnected) {
				setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connected);
				resetReconnectArgument();
				mPacketObserver.onTransportEstablished();

				mLoginLock.notify();
				
			}
		}
	}
	
	
	/**
	 * Clears the shutdown flag and the missed-heartbeat count once a login succeeds.
	 */
	private void resetReconnectArgument() {
		mNormalDown = false;
		mHeartBeatTimerOverCounter = 0;
	}
	
	@Override
	public void onLoginFailed(){
		TransportLogUtils.UploadLogE(TAG, "onLoginFailed");
		synchronized (mLoginLock){
			// Only acts before Connected; the close sets Disconnected, so the waiting startIM
			// returns false without calling onLoginOvertime.
			if(!isConnected()){
				closeConnectionAndSetDisconnectStatus();
				mLoginLock.notify();
			}
		}
	}
	
	@Override
	public void onLoginException(){
		synchronized (mLoginLock){
			if(!isConnected()){
					// Clearing the user makes the next startIM take the new-user branch even for
					// the same ID.
					mCurrentUid = 0;
					mPacketObserver.onLoginException();
					closeConnectionAndSetDisconnectStatus();
					mLoginLock.notify();
			}
		}
	}

	/**
	 * Runs on the sequence thread after the login wait; it reports the timeout and closes, leaving
	 * the retry loop free to try again.
	 */
	private void onLoginOvertime(){
		if(!isConnected()){
			TransportLogUtils.UploadLogE(TAG, "onLoginOvertime");
			mPacketObserver.onLoginOvertime();
			closeConnectionAndSetDisconnectStatus();
		}
	}

    
    @Override
	public void onKickOffByServer() {
		// Only flags the shutdown; the session is not closed here, and when it does close,
		// onSessionClosed reports a normal shutdown instead of reconnecting.
		mNormalDown = true;
	}

    
    //trantor callback
    @Override
	public void onSessionClosed(final long sessionId) {
		// Queued on the sequence thread so it runs after any pending close. Closes made through
		// closeConnectionAndSetDisconnectStatus set mSession to null, so when such a close ran
		// first getSessionID() is 0 and the task returns early.
		mSequenceExecutor.execute(new Runnable() {

			@Override
			public void run() {
				LogUtils.error("onSessionClosed");
				if (sessionId == 0 || getSessionID() == 0) {
					return;
				}
				TransportLogUtils.UploadLogE(
						TAG, "onSessionClosed cur:" + getSessionID() + " session:" + sessionId);

				// Only the current, not yet disconnected session counts. An unexpected close is
				// reported, closed and followed by a new retry loop queued behind this task.
				if (sessionId == getSessionID()
						&& getConnectionStatus() != IMConnectionLayerStatus.Disconnected) {

					if (!mNormalDown) { // not normal shutdown
						mPacketObserver.onTransportClosedUnexpectly();
						closeConnectionAndSetDisconnectStatus();
						sequenceStart();
					} else {
						mPacketObserver.onTransportNormalShutdown();
					}
				}
			}

		});
		
	}
	
	@Override
	public void onSendPacketSuccess(ISocketSession session,
			ISendPacket packet) {
		
		
	}

	@Override
	public void onSendPacketFailed(ISocketSession session,
			ISendPacket packet) {
		 // Ignored when no session is current. A failure on a stale session closes that session,
		 // but the packet is still reported as failed.
		 if(session == null || getSessionID() == 0){
	        	return;
		  }
	        
		 if(!isCurrentSession(session)){
			 session.close();
		 }
		 
		 mPacketObserver.onPacketSendFailed((SDPBaseSendPacket)packet);
	}

	
	@Override
	public void onHeartBeatTimeOut(ISocketSession session) {
		
		 TransportLogUtils.UploadLogE(TAG, "onHeartBeatTimeOut session:" + session.getID());
		// Only timeouts on the current session count; a timeout from any other session closes that
		// session.
		if(getSessionID() == session.getID()){
			 mHeartBeatTimerOverCounter++;
		 }else{
			 session.close();
		 }

		
		 
		 // Two timeouts with no heartbeat between them force a reconnect: timeout, timeout
		 // reconnects, while timeout, response, timeout leaves the count at 1. The close runs on
		 // the callback thread and the restart is queued.
		 if (mHeartBeatTimerOverCounter == 2) {
				mHeartBeatTimerOverCounter = 0;
				closeConnectionAndSetDisconnectStatus();
				sequenceStart();
		 }
	}

	
	@Override
	public void onHeartBeatRequest(ISocketSession session) {
		  onHeartbeatAlive(session);
	}
	
	@Override
	public void onHeartBeatResponse(ISocketSession session) {
		onHeartbeatAlive(session);
	}
	

	/**
	 * Any heartbeat request or response on the current session resets the missed-heartbeat count.
	 */
	private void onHeartbeatAlive(ISocketSession session) {
		if (isCurrentSession(session)) {
			mHeartBeatTimerOverCounter = 0;
		}
	}
	
	/**
	 * Exceptions from close are swallowed, and if close throws, mSession keeps its old value.
	 * Disconnected is set and announced on every call, even when mSession is already null.
	 */
	private void closeConnectionAndSetDisconnectStatus() {
		try {
			if (mSession != null) {
				mSession.close();
				
				TransportLogUtils.UploadLogE(TAG, "close Session:" + mSession.getID());
				mSession = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Disconnected);
	}
	
	private boolean isCurrentSession(ISocketSession session) {
		// False for a null session or when no session is current, so an ID of 0 never matches.
		return session != null && getSessionID() != 0
				&& session.getID() == getSessionID();
	}
	 
	 
	
	
}
