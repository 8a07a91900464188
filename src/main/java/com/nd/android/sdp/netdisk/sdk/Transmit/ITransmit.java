package com.nd.android.sdp.netdisk.sdk.Transmit;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

public interface ITransmit {
	public void addTransmitObserver(ITransmitObserver ob);
	public void removeTransmitObserver(ITransmitObserver ob);
	public boolean isAddedObserver(ITransmitObserver ob);

	/**
	 * Starts a download of the remote file into localPath and returns the task that tracks it.
	 */
	public TransmitDentry download(NetDiskDentry nd, String localPath);//download file from network to the local path
	public boolean delete(TransmitDentry td, boolean isKeepFile);
	public boolean pauseTransmit(TransmitDentry td);
	public boolean resumeTransmit(TransmitDentry td);

	public void login();
	public void logout();
	/**
	 * type is a TRANSMIT_TYPE_* value and state a TRANSMIT_STATE_* value from TransmitDentry.
	 */
	public List<TransmitDentry> getTransmitList(int type,int state);//get transmit task
	TransmitDentry upload(NetDiskDentry nd, String localPath);//upload file from local to the netdisk path
}
