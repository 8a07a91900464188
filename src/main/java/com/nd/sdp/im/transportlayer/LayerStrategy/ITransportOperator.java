/*
 * Transport operations: send a packet, read the session ID, report login outcomes or a server
 * kick-off, and ask whether shutdown was requested.
 */
package com.nd.sdp.im.transportlayer.LayerStrategy;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

public interface ITransportOperator {
		boolean sendPacket(SDPBaseSendPacket packet);
		long getSessionID();
	 	
	 	void onLoginSuccess();
		void onLoginFailed();
		void onLoginException();
		void onKickOffByServer();
		boolean isNormalDown();
	 }
