/*
 * Lazily created singleton that builds a new TrantorSession for each connection attempt, tied to
 * the given event observer and packet processor.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.connection.ISessionEventObserver;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.impl.TrantorSession;

public class SessionFactory {
	
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile SessionFactory	sInstance;
	
	public static SessionFactory getInstance() {
		if (sInstance == null) {
			synchronized (SessionFactory.class) {
				if (sInstance == null) {
					sInstance = new SessionFactory();
				}
			}
		}
		return sInstance;
	}

	public ISocketSession newSession(ISessionEventObserver observer , IPacketProcessor processor) throws Exception{
		return new TrantorSession(observer, processor);
	}
}
