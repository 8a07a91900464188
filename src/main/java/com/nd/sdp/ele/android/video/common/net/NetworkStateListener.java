/*
 * Enum singleton holding the latest network type; isNetworkEnable is true unless that type equals
 * NO_CONNECT, so also while still unset.
 */
package com.nd.sdp.ele.android.video.common.net;

public enum NetworkStateListener {
	INSTANCE;
	
	private NetworkType mNetworkType;
	
	public NetworkType getNetworkType() {
		return mNetworkType;
	}
	
	public void setNetworkType(NetworkType mNetworkType) {
		this.mNetworkType = mNetworkType;
	}
	
	public boolean isNetworkEnable() {
		return mNetworkType != NetworkType.NO_CONNECT;
	}

}
