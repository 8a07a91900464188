/*
 * Shared base for transfer jobs. It holds the transfer record and one listener, and updateState
 * and updateTransmit change the record first, then tell the listener. An error raised on a worker
 * thread is sent as a message to a main-thread handler, which marks the record failed and then
 * reports the exception.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.model.impl;

import android.os.Handler;
import android.os.Message;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.Transmit.model.ITransmiter;

public abstract class BaseTransmiter implements ITransmiter {

	protected TransmitDentry mTransmitDentry;
	protected TransmitListener mTransmitListener;
	
	protected static final int EXCEPTION_FAILD = 111111;
	/**
	 * Only EXCEPTION_FAILD messages are handled, and their obj must be the Exception.
	 */
	protected Handler mHander = new Handler(NetDiskSdkGlobalParam.getContext().getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case EXCEPTION_FAILD: {
					Exception e = (Exception) msg.obj;
					updateState(TransmitDentry.TRANSMIT_STATE_FAILD);
					if (mTransmitListener != null) {
						mTransmitListener.onException(mTransmitDentry, e);
					}
					break;
				}
			}
		}
	};
	
	public BaseTransmiter(TransmitDentry transmitDentry) {
		mTransmitDentry = transmitDentry;
	}
	
	@Override
	public void setTransmitListener(TransmitListener transmitListener) {
		mTransmitListener = transmitListener;
	}
	
	protected void updateState(int state) {
		// The previous state is read before it is overwritten, so the listener gets both, for
		// example TRANSMITING then SUCCESS.
		int preState = mTransmitDentry.getState();	
		mTransmitDentry.setState(state);
		if( mTransmitListener != null ) {
			mTransmitListener.onTransmitStateChage(mTransmitDentry, preState, state);
		}
	}
	
	protected void updateTransmit(long transmitSize, long size) {
		mTransmitDentry.setTransmitSize(transmitSize);
		if( mTransmitListener != null ) {
			mTransmitListener.onTransmitProgress(mTransmitDentry, transmitSize, size);
		}
	}
	
	@Override
	public TransmitDentry getTransmitDentry() {
		return mTransmitDentry;
	}

}
