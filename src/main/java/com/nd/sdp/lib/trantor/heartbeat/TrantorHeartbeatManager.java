/*
 * Decides, on each periodic checkTimeOut call, whether a session has gone quiet and what to do,
 * according to the heartbeat mode in the session config. Two timestamps record the last receive
 * and send activity and are compared against the configured idle intervals. In Recv mode a quiet
 * input only raises a timeout to the observer. In Send and Both modes the manager sends a
 * heartbeat request, and once that request is recorded through onHeartbeatRequestSended it waits
 * either for a server response, which clears the pending list, or for the request to run over
 * time, which raises a timeout.
 */
package com.nd.sdp.lib.trantor.heartbeat;

import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISocketOutputOperation;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.ITrantorSessionConfig;
import com.nd.sdp.lib.trantor.enumConst.HeartBeatType;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳管理类
 */

public class TrantorHeartbeatManager implements IHeartBeatManager{
	public static final String TAG = "TrantorHeartbeatManager";
	
	private ISocketSession mSession = null;
	private ITrantorHeartbeatObserver mHeartBeatObserver = null; 
	private ITrantorSessionConfig mSessionConfig = null;
	
	/**
	 * 上次接收到数据的时间
	 */
	private long lLastRecvTime = System.currentTimeMillis();
	/**
	 * 上次发送数据的时间
	 */
	private long lLastSendTime = System.currentTimeMillis();
	/**
	 * 等待响应的心跳请求包
	 */
	private List<ISendPacket> listWaitResponse = new ArrayList<ISendPacket>();
    private ISocketOutputOperation mOutputOperation = null; 
	
	public TrantorHeartbeatManager(ISocketSession session,
			ITrantorHeartbeatObserver heartBeatObserver,
            ISocketOutputOperation outputOperation) {
		// Session and observer are required because every check and callback dereferences them;
		// outputOperation is stored without a null check.
		if(session == null || heartBeatObserver == null){
		    throw new IllegalArgumentException("Wrong Argument, Session:" + session + ", HeartbeatObserver:" + heartBeatObserver); 
		}
		
		// Both clocks start at construction time, so no timeout can fire before a full idle
		// interval has passed.
		long lCur = System.currentTimeMillis();
		lLastRecvTime = lCur;
		lLastSendTime = lCur;
		
		mSession = session;
		// The config is fetched once here; its heartbeat mode and intervals are queried again on
		// every check.
		mSessionConfig = mSession.getSessionConfig();
		mHeartBeatObserver = heartBeatObserver;
		mOutputOperation = outputOperation;
	}
	
	@Override
	public void onHeartbeatRequestFromServer(IRecvPacket heartbeat) {
		mHeartBeatObserver.onHeartbeatRequest(heartbeat);
		// 更新上次接收到心跳的时间
		updateLastRecvTime();
	}
	
	@Override
	public void onHeartbeatResposneFromServer(Object heartbeat) {
		// A response clears every pending request, not only the oldest, and restarts the send
		// clock so the next request waits a full send interval.
		mHeartBeatObserver.onHeartbeatResponse();
		// 更新上次发送心跳的时间
		updateLastSendTime();
		// 清除等待包
		listWaitResponse.clear();
	}
	
	@Override
	public void checkTimeOut(){
        // 不需要心跳则直接返回
	    if(mSessionConfig.getHeartbeatType() == HeartBeatType.None){
	        return;
	    }
	    
		// Recv and Send modes watch one clock each; Both mode needs both clocks idle at once, so
		// traffic in either direction postpones a heartbeat.
		if(mSessionConfig.getHeartbeatType() == HeartBeatType.Recv){
			if (isRecvIdled()){
				LogUtils.error("in stream both idled:" + getIdleTime());
				// 输入流超时
				onRecvIdleReached();
				
				// 避免多次超时，收到数据后再开始计时
				updateLastRecvTime();
			}
		}else if(mSessionConfig.getHeartbeatType() == HeartBeatType.Send){
			if (isSendIdled()){
				// 输出流超时
				LogUtils.error("out stream both idled:" + getIdleTime());
				
				onSendIdleReached();
			}
		}else if (mSessionConfig.getHeartbeatType() == HeartBeatType.Both){
			if (isSendIdled() && isRecvIdled())
			{
				// 两流超时
				LogUtils.error("in and out stream both idled:" + getIdleTime());
				
				// Both mode reuses the send path, so silence in both directions is first probed
				// with a request rather than reported at once.
				onSendIdleReached();
			}
		}
	}

	private void onRecvIdleReached() {
		mHeartBeatObserver.onHeartbeatTimeout();
	}
	
	private void onSendIdleReached() {
		// Only the oldest pending request is checked; if it has not run over time yet, this pass
		// does nothing.
		if(listWaitResponse.size() > 0){
			// 检测心跳是否超时
			ISendPacket packet = listWaitResponse.get(0);
			if(packet.isOverTime()){
				mHeartBeatObserver.onHeartbeatTimeout();
				// Resetting the send clock makes the next probe wait a full send interval, and
				// dropping the timed-out packet lets that probe start from an empty list.
				updateLastSendTime();
				listWaitResponse.remove(packet);
			}
		}else {
		    // Sending here does not add to the pending list; the request becomes pending only when
		    // onHeartbeatRequestSended is called for it.
		    ISendPacket heartbeat = mSession.getPacketProcessor().generateHeartbeatRequestPacket();
		    mSession.sendHeartBeatRequest(heartbeat);
		}
	}
	
	/**
	 * Strictly greater than the interval: with a 30000 ms interval, 30000 ms of silence is not
	 * idle but 30001 ms is.
	 */
	private boolean isRecvIdled(){
		return System.currentTimeMillis() - lLastRecvTime 
				> mSessionConfig.getRecvIdleInterval();
	}
	
	private boolean isSendIdled(){
		return System.currentTimeMillis() - lLastSendTime
				> mSessionConfig.getSendIdleInterval();
	}
	
	@Override
	public void updateLastRecvTime() {
		lLastRecvTime = System.currentTimeMillis();
	}
	
	@Override
    public void updateLastSendTime() {
        lLastSendTime = System.currentTimeMillis();
    }
	
    @Override
    public long getIdleTime(){
        // None mode reports 0.
        long lIdleTime = 0;
        
        if(mSessionConfig.getHeartbeatType() == HeartBeatType.Recv){
            lIdleTime = System.currentTimeMillis() - lLastRecvTime;
        }else if(mSessionConfig.getHeartbeatType() == HeartBeatType.Send){
            lIdleTime = System.currentTimeMillis() - lLastSendTime;
        }else if (mSessionConfig.getHeartbeatType() == HeartBeatType.Both){
            // Both mode reports the shorter gap, the time since the latest activity in either
            // direction: sent 5000 ms ago and received 2000 ms ago gives 2000.
            lIdleTime = System.currentTimeMillis() - lLastSendTime;
            long lRecvIdleTime = System.currentTimeMillis() - lLastRecvTime;
            if(lIdleTime >= lRecvIdleTime){
                lIdleTime = lRecvIdleTime;
            }
        }
        
        return lIdleTime;
    }
	
    @Override
    public void onHeartbeatRequestSended(ISendPacket heartbeat) {
        // Pending requests stay in send order, so onSendIdleReached always inspects the earliest
        // one.
        listWaitResponse.add(heartbeat);       
    }

}
