/*
 * Uploads one local file on a thread of its own through NetDiskDaoManager.doUpload, naming it
 * after the last path segment and targeting the record's remote path. Every progress callback is
 * forwarded without throttling. On success the result becomes a NetDiskDentry that is passed on as
 * completion before the state turns SUCCESS. Failures set FAILD and report the exception, and an
 * exception thrown by doUpload goes through the base handler. Pausing is not supported.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.model.impl;

import android.os.Message;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.util.NetDiskDaoManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

public class UploadTransmiter extends BaseTransmiter implements
		IDataProcessListener {

	private UploadThread mThread;
	
	public UploadTransmiter(TransmitDentry transmitDentry) {
		super(transmitDentry);
	}

	@Override
	public boolean start() {
		// Repeated start calls reuse the one thread and still return true.
		if( mThread == null ) {
			mThread = new UploadThread();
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
		
		if( mTransmitDentry.getState() == TransmitDentry.TRANSMIT_STATE_TRANSMITING ) {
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
		updateTransmit(bytesWritten, totalSize);
	}

	@Override
	public void onNotifyPostExecute(String remoteUrl, String localFilePath,
			boolean isDownFile, Object result) {
		
		// A null result or any other result type skips the completion callback, but the method
		// still ends in SUCCESS.
		if (result != null && (result instanceof String || result instanceof com.nd.smartcan.content.model.Dentry)) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				// the content SDK hands the stored dentry itself, or its JSON
				com.nd.smartcan.content.model.Dentry dentry = result instanceof String
						? mapper.readValue((String) result, com.nd.smartcan.content.model.Dentry.class)
						: (com.nd.smartcan.content.model.Dentry) result;
				NetDiskDentry ndDentry = new NetDiskDentry();
				ndDentry.setFromDentry(dentry);
				
				if( mTransmitListener != null ) {
					mTransmitListener.onTransmitCompleted(mTransmitDentry, ndDentry);
				}
			} catch (Exception e) {
				// A parse or conversion failure is only printed, and the state still becomes
				// SUCCESS below.
				e.printStackTrace();
			}
		}
		// SUCCESS must come after completion, because Transmit releases the transmitter on SUCCESS
		// and clears its listener, so a later onTransmitCompleted would reach no one.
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
	
	private class UploadThread extends Thread {
		@Override
		public void run() {
			try {
				String localUri = mTransmitDentry.getLocalPath();
				
				// For example, "/sdcard/docs/a.txt" gives a last segment of "a.txt", which becomes
				// the uploaded name.
				String[] cuts = localUri.split("/");
				String name = cuts[cuts.length - 1];
				NetDiskDaoManager.doUpload(localUri, name,
						mTransmitDentry.getRemotePath(), UploadTransmiter.this);
				
			} catch (Exception e) {
				Message msg = mHander.obtainMessage();
				msg.what = UploadTransmiter.EXCEPTION_FAILD;
				msg.obj = e;
				mHander.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
}
