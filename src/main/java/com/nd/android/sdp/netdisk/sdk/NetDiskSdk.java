/*
 * Enum singleton that fronts the net disk SDK. It hands out the list and transfer components, each
 * created on first use, and the download/upload helper. onLogin stores the user id and Context in
 * NetDiskSdkGlobalParam before logging each component in. onLogout logs the components out first
 * and only then closes NetDiskSdkSfManager, UDataBase and SessionManager.
 */
package com.nd.android.sdp.netdisk.sdk;

import android.content.Context;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.Transmit.ITransmit;
import com.nd.android.sdp.netdisk.sdk.Transmit.impl.Transmit;
import com.nd.android.sdp.netdisk.sdk.common.db.UDataBase;
import com.nd.android.sdp.netdisk.sdk.common.sf.NetDiskSdkSfManager;
import com.nd.android.sdp.netdisk.sdk.common.util.SessionManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.INetDiskList;
import com.nd.android.sdp.netdisk.sdk.netdisklist.impl.NetDiskList;

public enum NetDiskSdk {

	instance;

	private INetDiskList mNetDiskList = null;
	private ITransmit mTransmit = null;

	public INetDiskList getNetDiskList() {
		if (mNetDiskList == null) {
			mNetDiskList = NetDiskList.getInstance();
		}

		return mNetDiskList;
	}

	public ITransmit getTransmit() {
		if (mTransmit == null) {
			mTransmit = Transmit.getInstance();
		}
		return mTransmit;
	}
	
	public DownloadUploadUtil getDownloadUploadUtil() {
		return DownloadUploadUtil.getInstance();
	}

	/**
	 * The global parameters are set first, so the uid and Context are already in place when the
	 * components log in.
	 */
	public void onLogin(String puid, Context context) {
		NetDiskSdkGlobalParam.setUri(puid);
		NetDiskSdkGlobalParam.setContext(context);
		this.getNetDiskList().logIn();
		this.getTransmit().login();
		this.getDownloadUploadUtil().login();
	}

	public void onLogout() {
		this.getDownloadUploadUtil().logout();
		this.getNetDiskList().logOut();
		this.getTransmit().logout();
		NetDiskSdkSfManager.getInstance().close();
		UDataBase.getInstance().close();//close db
		SessionManager.getInstance().close();
	}
}
