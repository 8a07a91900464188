/*
 * Callback contract for transfer events: state changes given as TransmitDentry state codes, byte
 * progress against total size, completion with the resulting net disk entry, and errors.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

public interface ITransmitObserver {
	public void onTransmitStateChage(TransmitDentry td, int prevState, int currentState);
	public void onTransmitProgress(TransmitDentry td,long currentSize, long totalSize);
	public void onTransmitCompleted(TransmitDentry td,NetDiskDentry nd);
	public void onException(TransmitDentry td,Exception e);
}
