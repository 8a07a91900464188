/*
 * Runs one download of a Favorite on a background thread. The local path comes from LocalFileUtil,
 * the request goes through TransmitDaoManager.doDownload with the caller's progress listener, and
 * the returned task id is kept for stop and pause. Failures while starting the download are posted
 * to a main-looper Handler, which passes the favorite and exception to the TransmitListener if one
 * is registered. The Handler is created with each instance, so CollectionsGlobalParam.setContext
 * must have run first.
 */
package com.nd.module_collections.sdk.util.Transmit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.CollectionsGlobalParam;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.util.UUID;

public class DownloadTransmiter {
	public interface TransmitListener
	{
		void onTransmitFailed(Favorite favorite,Exception pException);
	}
	private Context mContext;
	private Favorite mFavorite;
	private IDataProcessListener mListener;
	/**
	 * Task id of this transmitter's own download, written by the worker thread and read by
	 * stop/pause.
	 */
	private volatile String mTaskId;
	private TransmitListener mTransmitListener;
	private DownloadThread mThread;
	protected static final int EXCEPTION_FAILD = 111111;
	/**
	 * Runs on the main thread and unpacks the favorite from the message bundle, so the failure
	 * callback does not run on the worker thread.
	 */
	protected Handler mHander = new Handler(CollectionsGlobalParam.getContext().getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EXCEPTION_FAILD: {
				Exception tempException = (Exception) msg.obj;
				Bundle bundle=msg.getData();
				Favorite favorite=(Favorite) bundle.getParcelable("favorite");
				if (mTransmitListener != null) {
					mTransmitListener.onTransmitFailed(favorite,tempException);
				}
				break; 
			}
			}
		};
	};

	public DownloadTransmiter(Context pContext, Favorite pFavorite,
			IDataProcessListener pListener) {
		mContext = pContext;
		mFavorite = pFavorite;
		mListener = pListener;
	}

	/**
	 * Only the first call starts a thread; later calls do nothing but still return true, so one
	 * instance downloads at most once.
	 */
	public boolean start() {

		if(mThread == null){
			mThread = new DownloadThread();
			mThread.start();
		}
		return true;
	}
	public void close(){
		if(mThread != null){
			mThread.interrupt();
		}
	}
	/**
	 * stop passes true and pause passes false as the allow-cache flag to DataTransfer. If the
	 * worker has not yet stored the task id, null is passed.
	 */
	public void stop(){
		if(mThread != null){
			TransmitDaoManager.stopTransmit(mTaskId,true);	
		}
	}
	public void pause(){
		if(mThread != null){
			TransmitDaoManager.stopTransmit(mTaskId,false);	
		}
	}
	public void setmTransmitListener(TransmitListener pTransmitListener) {
		this.mTransmitListener = pTransmitListener;
	}
	public void unregisterListener(){
		mTransmitListener=null;
		this.mListener=null;
	}
	
	private class DownloadThread extends Thread {
		@Override
		public void run() {
			try {
				File file=new LocalFileUtil(mContext).getPath(mFavorite);
				String tempLocalPath = file.getAbsolutePath();
				UUID tempDentryId = Favorite.getDentryId(mFavorite);
				mTaskId = TransmitDaoManager.doDownload(tempLocalPath,tempDentryId, "",mListener);
			} catch (Exception e) {
				Message msg = mHander.obtainMessage();
				msg.what = EXCEPTION_FAILD;
				msg.obj = e;
				Bundle bundle = new Bundle();
				bundle.putParcelable("favorite", mFavorite);      
	            msg.setData(bundle);  
				mHander.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Falls back to the network-unavailable string when the content service gives no display
	 * message for the error.
	 */
	public static String getDownloadError(Context context, Throwable th){
		String err = ContentServiceExceptionUtils.getDisplayMessage(context, th);
		if(TextUtils.isEmpty(err))
		{
			err = context.getResources().getString(R.string.collections_network_unavailable);
		}
		return err;
	}
}
