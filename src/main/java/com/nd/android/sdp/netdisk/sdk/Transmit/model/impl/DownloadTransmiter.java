/*
 * Downloads one remote entry to its local path on a thread of its own, using
 * NetDiskDaoManager.doDownload with itself as the progress listener. Progress is reported in
 * coarse steps. Completion sets SUCCESS, and failure sets FAILD and then reports the exception. An
 * exception thrown by doDownload goes through the base handler instead. Pausing is not supported.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.model.impl;

import android.os.Message;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.util.NetDiskDaoManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

public class DownloadTransmiter extends BaseTransmiter implements
		IDataProcessListener {

	/**
	 * Bytes written at the last reported step; the throttle in onNotifyProgress measures from this
	 * value.
	 */
	private long mLastUpdateProgressTransmitSize = 0;
	private DownloadThread mThread;
	
	public DownloadTransmiter(TransmitDentry transmitDentry) {
		super(transmitDentry);
	}

	@Override
	public boolean start() {
		// A second start does nothing, so only one download thread runs per transmitter, yet it
		// still returns true.
		if( mThread == null ) {
			mThread = new DownloadThread();
			mThread.start();
		}
		return true;
	}

	@Override
	public boolean pause() {
		return false;
	}

	@Override
	public boolean resume() {
		return false;
	}

	@Override
	public boolean isSupportPause() {
		return false;
	}

	@Override
	public void close() {
		if (mThread != null) {
			mThread.interrupt();
		}
		// Only a transfer still running is marked failed; a finished one keeps SUCCESS or FAILD.
		if (mTransmitDentry.getState() == TransmitDentry.TRANSMIT_STATE_TRANSMITING) {
			updateState(TransmitDentry.TRANSMIT_STATE_FAILD);
		}
	}

	@Override
	public void onNotifyBeginExecute(String remoteUrl, String localFilePath,
			boolean isDownFile) {

	}

	@Override
	public void onNotifyProgress(String remoteUrl, String localFilePath,
			boolean isDownFile, long bytesWritten, long totalSize) {
		// report progress only in steps of about 1/40 of the total
		long distance = bytesWritten - mLastUpdateProgressTransmitSize;
		// For example, with totalSize 4000 a report goes out each time at least 100 new bytes have
		// arrived. A totalSize under 40 gives a threshold of 0, so every callback reports.
		if (distance >= totalSize / 40) {
			mLastUpdateProgressTransmitSize = bytesWritten;
			updateTransmit(bytesWritten, totalSize);
		}
	}

	@Override
	public void onNotifyPostExecute(String remoteUrl, String localFilePath,
			boolean isDownFile, Object result) {
		updateState(TransmitDentry.TRANSMIT_STATE_SUCCESS);
	}

	@Override
	public void onNotifyPostFail(String remoteUrl, String localFilePath,
			boolean isDownFile, Exception e) {
		updateState(TransmitDentry.TRANSMIT_STATE_FAILD);
		if (e != null) {
			if( mTransmitListener != null ) {
				mTransmitListener.onException(mTransmitDentry, e);
			}
		}
	}
	
	private class DownloadThread extends Thread {
		@Override
		public void run() {
			try {
				String localUri = mTransmitDentry.getLocalPath();
				
				NetDiskDaoManager.doDownload(localUri, mTransmitDentry.getDentryId(),
						mTransmitDentry.getRemotePath(), DownloadTransmiter.this);
				
			} catch (Exception e) {
				Message msg = mHander.obtainMessage();
				msg.what = DownloadTransmiter.EXCEPTION_FAILD;
				msg.obj = e;
				mHander.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

}
