/*
 * Turns raw header and body bytes from the trantor socket layer into SDPPacketHeader and MsgData
 * objects, supplies heartbeat request and ack packets, and hands each received packet to
 * PacketHelper.procNewPacketArrived. generatePacketFromRawData casts its header back to
 * SDPPacketHeader, so it relies on headers built by generatePacketHeader.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.heartbeat.HeartBeatAckPacket;
import com.nd.sdp.im.transportlayer.heartbeat.HeartBeatRequestPacket;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISocketSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDPPacketProcessor implements  IPacketProcessor {
		
		public static String TAG = SDPPacketProcessor.class.getSimpleName();
		/**
		 * Three worker threads, so packets received while connected may be processed at the same
		 * time and out of arrival order.
		 */
		private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
		private ITransportLayerManager mLayerManager = null;
		public SDPPacketProcessor(ITransportLayerManager layerManager) {
			mLayerManager = layerManager;
		}
		
		@Override
		public IRecvPacket generatePacketFromRawData(IPacketHeader header, byte[] bytesBody) {
			IRecvPacket ret = null;
			int nOperation = ((SDPPacketHeader)header).getOperation();
			// heartbeat operations carry no body
			if(nOperation == 4 || nOperation == 3){
				MsgData recvPacket = new MsgData();
				recvPacket.setOp(nOperation);
				recvPacket.setContentLength(0);
				recvPacket.setHeader(header);
				ret = recvPacket;
			}else{
				// Non-heartbeat operations need a non-null body, and the body's full length is
				// passed as the content length.
				MsgData recvPacket = PacketHelper.createMsgData((byte)nOperation, bytesBody, bytesBody.length);
				recvPacket.setHeader(header);
				ret = recvPacket;
			}
			return ret;
		}

		@Override
		public IPacketHeader generatePacketHeader(byte[] bytesHeader, int nLen) {
			IPacketHeader header = new SDPPacketHeader(bytesHeader, nLen);
			return header;
		}

		@Override
		public ISendPacket generateHeartbeatRequestPacket() {
			return new HeartBeatRequestPacket();
		}

		@Override
		public ISendPacket generatrHeartbeatAckPacket() {
			return new HeartBeatAckPacket();
		}

		@Override
		public void onNewPacketReceived(ISocketSession session, IRecvPacket packet) {
			final MsgData msgData = (MsgData)packet;
			// The session and its ID are attached before processing in both dispatch paths below.
			msgData.setSessionID(session.getID());
			msgData.setSession(session);
			
			// Before the layer reports connected, for example while the login reply is awaited,
			// packets are processed on the receiving thread one by one in arrival order; after
			// that they go to the pool.
			if(!mLayerManager.isConnected()){
				//procNewPacketArrived 需要同步处理
				PacketHelper.procNewPacketArrived(msgData);
			} else {
				fixedThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						PacketHelper.procNewPacketArrived(msgData);
					}
				});
			}
		}
	}
