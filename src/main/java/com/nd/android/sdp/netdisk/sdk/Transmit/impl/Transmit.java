/*
 * Manages the app-wide set of file transfers. download and upload build a transfer record, save it
 * through TransmitDbOperator, wrap it in a transmitter, register it and start it. Each transmitter
 * reports back through the TransmitListener callbacks here, which save the record again and
 * forward the event to every registered observer on the main thread. Finished transfers are closed
 * and dropped from the active list, but their records stay in the database. login runs initDb, and
 * logout clears observers, closes all active transmitters and closes the database.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.impl;

import android.os.Handler;
import android.os.Looper;

import com.nd.android.sdp.netdisk.sdk.Transmit.ITransmit;
import com.nd.android.sdp.netdisk.sdk.Transmit.ITransmitObserver;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.Transmit.db.TransmitDbOperator;
import com.nd.android.sdp.netdisk.sdk.Transmit.model.ITransmiter;
import com.nd.android.sdp.netdisk.sdk.Transmit.model.impl.DownloadTransmiter;
import com.nd.android.sdp.netdisk.sdk.Transmit.model.impl.UploadTransmiter;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.db.DentryDbOperator;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class Transmit implements ITransmit, ITransmiter.TransmitListener {

	private Vector<ITransmitObserver> mTransmitObservers = new Vector<ITransmitObserver>();
	/** Observers are views: the transfer threads report to them through the main thread. */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds active transmitters only: one leaves this list when it succeeds or fails, when it is
	 * force-deleted, or at logout.
	 */
	private Vector<ITransmiter> mTransmiters = new Vector<ITransmiter>();
	
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile Transmit instance = null;

	public static Transmit getInstance() {
		if (instance == null) {
			synchronized(Transmit.class) {
				if(instance == null) {
					instance = new Transmit();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the active transmitter whose dentry equals the given one, or null. Holding the
	 * Vector's lock for the whole loop keeps a concurrent add or remove from breaking the
	 * iteration.
	 */
	private ITransmiter getITransmiter(TransmitDentry dentry) {
		ITransmiter transmiter = null;
		synchronized (mTransmiters) {
		for(ITransmiter item : mTransmiters) {
			if( item.getTransmitDentry().equals(dentry)) {
				transmiter = item;
				break;
			}	
		}
		}
		return transmiter;
	}
	
	private Transmit() {
	}

	@Override
	public void login() {
		TransmitDbOperator.getInstance().initDb();
	}

	@Override
	public List<TransmitDentry> getTransmitList(int type, int state) {
		return TransmitDbOperator.getInstance().getTransmitingList(type, state);
	}

	@Override
	public void addTransmitObserver(ITransmitObserver observer) {
		mTransmitObservers.add(observer);

	}

	@Override
	public boolean isAddedObserver(ITransmitObserver pObserver) {
		return pObserver != null && mTransmitObservers.contains(pObserver);
	}

	@Override
	public void removeTransmitObserver(ITransmitObserver observer) {
		mTransmitObservers.remove(observer);
	}

	@Override
	public boolean pauseTransmit(TransmitDentry dentry) {
		ITransmiter transmiter = getITransmiter(dentry);
		// Returns false if the dentry has no active transmitter. Both built-in transmitters return
		// false because they cannot pause.
		return transmiter != null && transmiter.pause();
	}

	@Override
	public boolean resumeTransmit(TransmitDentry dentry) {
		ITransmiter transmiter = getITransmiter(dentry);
		return transmiter != null && transmiter.resume();
	}

	@Override
	public TransmitDentry download(NetDiskDentry dentry, String localPath) {
		TransmitDentry.TransmitDentryBuilder builder = new TransmitDentry.TransmitDentryBuilder();
		// For a download, the record keeps the remote entry's id and path, and its size comes from
		// the remote entry.
		builder.setDentryId(dentry.getDentryId());
		builder.setLocalPath(localPath);
		builder.setRemotePath(dentry.getPath());
		// type 0: download, state 0: waiting
		builder.setType(TransmitDentry.TRANSMIT_TYPE_DOWNLOAD);
		builder.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
		builder.setSize(dentry.getSize());
		
		TransmitDentry transmitDentry = builder.builder();
		
		// The record is saved before the transfer starts, so it is in the database even if the
		// transmitter fails at once.
		TransmitDbOperator.getInstance().updateOrSave(transmitDentry);

		ITransmiter transmiter = new DownloadTransmiter(transmitDentry);
		transmiter.setTransmitListener(this);

		// The transmitter is added before start, so even a very fast callback finds it by lookup.
		mTransmiters.add(transmiter);

		transmiter.start();

		return transmitDentry;
	}

	@Override
	public TransmitDentry upload(NetDiskDentry parentDentry, String localPath) {
		TransmitDentry transmitDentry = null;
		File file = new File(localPath);
		// A missing file or a directory starts nothing, and the method returns null.
		if (file.exists() && !file.isDirectory()) {
			TransmitDentry.TransmitDentryBuilder builder = new TransmitDentry.TransmitDentryBuilder();
			// For an upload, the dentry id and remote path are those of the target parent folder,
			// and the size is the local file's length.
			builder.setDentryId(parentDentry.getDentryId());
			builder.setLocalPath(localPath);
			builder.setRemotePath(parentDentry.getPath());
			// type 1: upload, state 0: waiting
			builder.setType(TransmitDentry.TRANSMIT_TYPE_UPLOAD);
			builder.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
			builder.setSize(file.length());

			transmitDentry = builder.builder();
			
			TransmitDbOperator.getInstance().updateOrSave(transmitDentry);

			ITransmiter transmiter = new UploadTransmiter(transmitDentry);
			transmiter.setTransmitListener(this);

			mTransmiters.add(transmiter);

			transmiter.start();
		}

		return transmitDentry;
	}

	@Override
	public boolean delete(TransmitDentry dentry, boolean force) {
		// Only an active transfer with force set is closed and its record deleted. A finished
		// transfer, or force false, returns false and leaves the database unchanged.
		ITransmiter transmiter = getITransmiter(dentry);
		boolean result = false;
		if( transmiter != null && force ) {
			// Clearing the listener first keeps the FAILD state that close may set from being
			// saved or reported just before the record is deleted.
			transmiter.setTransmitListener(null);
			transmiter.close();
			mTransmiters.remove(transmiter);
			result = TransmitDbOperator.getInstance().delete(dentry.getTransmitId());
		}
		return result;
	}

	@Override
	public void logout() {
		mTransmitObservers.clear();

		// Transmitters are closed and removed from the list.
		synchronized (mTransmiters) {
		// Without clearing the listener, close's FAILD update would reach onTransmitStateChage,
		// which would remove the transmitter from this list in the middle of the loop.
		for (ITransmiter item : mTransmiters) {
			item.setTransmitListener(null);
			item.close();
		}
		mTransmiters.clear();
		}

		TransmitDbOperator.getInstance().close();
	}

	@Override
	public void onTransmitStateChage(TransmitDentry transmitDentry,	int preState, int state) {
		// The state is written to the database before any observer is notified.
		TransmitDbOperator.getInstance().updateOrSave(transmitDentry);
		notifyTransmitStateChage(transmitDentry, preState, state);
		// finished states: release the transmitter
		switch (state) {
		case TransmitDentry.TRANSMIT_STATE_SUCCESS:
		case TransmitDentry.TRANSMIT_STATE_FAILD:
			// This runs inside the transmitter's own callback. close then leaves the state alone,
			// because it is no longer TRANSMITING.
			removeTransmiter(transmitDentry);
			break;
		}
	}
	
	@Override
	public void onTransmitProgress(TransmitDentry transmitDentry,	long transmitSize, long allSize) {
		TransmitDbOperator.getInstance().updateOrSave(transmitDentry);
		notifyTransmitProgress(transmitDentry, transmitSize, allSize);
	}
	
	@Override
	public void onException(final TransmitDentry transmitDentry, final Exception e) {
		onMain(new Runnable() { public void run() {
		for(ITransmitObserver item : mTransmitObservers) {
			item.onException(transmitDentry, e);
		}
		}});
	}

	@Override
	public void onTransmitCompleted(TransmitDentry transmitDentry, NetDiskDentry diskDentry) {
		// The remote entry produced by the transfer is stored in the dentry cache before observers
		// are told.
		DentryDbOperator.getInstance().saveOrUpdate(diskDentry);
		notifyTransmitComplete(transmitDentry, diskDentry);
	}

	private void removeTransmiter(TransmitDentry transmitDentry) {
		ITransmiter iTransmiter = getITransmiter(transmitDentry);
		iTransmiter.setTransmitListener(null);
		iTransmiter.close();
		mTransmiters.remove(iTransmiter);
	}
	
	private void notifyTransmitStateChage(final TransmitDentry transmitDentry, final int preState, final int state) {
		onMain(new Runnable() { public void run() {
		for(ITransmitObserver item : mTransmitObservers) {
			item.onTransmitStateChage(transmitDentry, preState, state);
		}
		}});
	}
	
	private void notifyTransmitComplete(final TransmitDentry transmitDentry, final NetDiskDentry diskDentry) {
		onMain(new Runnable() { public void run() {
		for(ITransmitObserver item : mTransmitObservers) {
			item.onTransmitCompleted(transmitDentry, diskDentry);
		}
		}});
	}
	
	private void notifyTransmitProgress(final TransmitDentry transmitDentry, final long transmitSize, final long allSize) {
		onMain(new Runnable() { public void run() {
		for(ITransmitObserver item : mTransmitObservers) {
			item.onTransmitProgress(transmitDentry, transmitSize, allSize);
		}
		}});
	}

	/**
	 * Runs the observer loop inline when already on the main thread and posts it otherwise. Every
	 * observer call therefore happens on the main thread, and posted events keep their order.
	 */
	private void onMain(Runnable pRunnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			pRunnable.run();
		} else {
			mMainHandler.post(pRunnable);
		}
	}
}
