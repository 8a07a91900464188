/*
 * Describes one transfer job that its owner drives with start, pause, resume and close, where
 * pause and resume return whether they took effect. The job reports progress, state changes,
 * errors and the resulting remote entry to a single TransmitListener.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.model;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

public interface ITransmiter {
	
	interface TransmitListener {
		void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long allSize);
		void onTransmitStateChage(TransmitDentry transmitDentry, int preState, int state);
		void onException(TransmitDentry transmitDentry, Exception e);
		void onTransmitCompleted(TransmitDentry transmitDentry, NetDiskDentry diskDentry);
	}
	
	void setTransmitListener(TransmitListener transmitListener);
	
	TransmitDentry getTransmitDentry();
	
	boolean start();
	
	boolean pause();
	
	boolean resume();
	
	boolean isSupportPause();
	
	void close();
}
