/*
 * Shows an upgrade's download state in a system notification, driven by Downloaded events from an
 * EventBus. The first constructor chooses a notification implementation by SDK level and sets it
 * up with a title and icon; the second constructor takes a ready-made one. Once registerEvent is
 * called, greenrobot EventBus delivers each posted Downloaded to onEventMainThread on the main
 * thread. That method turns sentinel states into text or a cancel, and real progress into a
 * percentage. Downloaded marks a state by storing the same zero or negative value in both fields.
 */
package com.nd.rj.common.incrementalupdates;

import android.content.Context;
import android.os.Build;

import com.nd.rj.common.incrementalupdates.interfaces.NotificationInterface;
import com.nd.rj.common.incrementalupdates.utils.ResourceUtil;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Locale;

public class DownloadProgress {
	
	/**
	 * Every update uses this one id, so each update replaces the previous notification.
	 */
	public static final int notifyId = 85678;
	
	private Context mContext;
	private NotificationInterface mNI;
	
	public DownloadProgress(Context context, String wholename){
		
		this.mContext = context;
		
		// SDK levels 11 and above use NotificationApiGT10.
		if(Build.VERSION.SDK_INT > 10){
			mNI = new NotificationApiGT10();
		}else{
			mNI = new NotificationApiLT11();
		}
		
		int resId = UpgradeManager.getNotificationIcon();
		// A resource id of 0 means UpgradeManager supplied no icon, so the drawable named
		// inc_update_icon is looked up instead.
		if(resId == 0){
			resId = ResourceUtil.getDrawableId(context, "inc_update_icon");
		}
		this.mNI.init(context, wholename + context.getString(R.string.inc_upgrade_update_text), resId);
	}
	
	public DownloadProgress(Context ctx, NotificationInterface nif){
		mContext = ctx;
		mNI = nif;
	}
	
	public void registerEvent(EventBus eventBus){
		eventBus.register(this);
	}
	
	public void unRegisterEvent(EventBus eventBus){
		eventBus.unregister(this);
	}
	
	//事件总线所包含的数据类型，主要是下载进度
	private Class<?> getEventType(){
		return Downloaded.class;
	}
	
	public void onEventMainThread(Downloaded progress){
		// The sentinel checks run before progress, so real progress with both fields at 0 is shown
		// as pending.
		if(progress.isPending()){
			mNI.simpleUpdate(mContext.getString(R.string.inc_upgrade_prepare_text), notifyId);
		}else if(progress.isFailed()){
			mNI.simpleUpdate(mContext.getString(R.string.inc_upgrade_failure_text), notifyId);
		}else if(progress.isMerging()){
			mNI.simpleUpdate(mContext.getString(R.string.inc_upgrade_merging_patch), notifyId);
		}else if(progress.isClear()){
			mNI.cancel(notifyId);
		}else{
			// For example, 512 of 2048 bytes gives the ratio 0.25, which is formatted as about
			// "25.00%" in the default locale.
			mNI.updateProgress(String.format(Locale.getDefault(), mContext.getString(R.string.inc_upgrade_downloading_progress), percent(progress.mDownloaded, progress.mTotalSize)), notifyId, progress.mTotalSize, progress.mDownloaded);
		}
	}

	private String percent(long downloaded, long total){

		double p = 1.0*downloaded/total;
		NumberFormat nf = NumberFormat.getPercentInstance();
		nf.setMinimumFractionDigits(2);
		return nf.format(p);
	}
	
	public NotificationInterface getNotificationInterface(){
		return this.mNI;
	}
	
	//事件总线的数据类型
	public static class Downloaded{
		private static final int MERGE_STATUS = -2;
		private static final int PENDING_STATUS = 0;
		private static final int FAILED_STATUS = -1;
		private static final int CLEAR_STATUS = -3;
		
		public Downloaded(){
			init(PENDING_STATUS);
		}
		
		private void init(int status){
			// Writing the status into both fields means judgeStatus matches only when both equal
			// it, so ordinary progress such as 0 of 100 is not taken for pending.
			mDownloaded = status;
			mTotalSize = status;
		}
		
		public long mDownloaded;
		public long mTotalSize;
		
		private boolean judgeStatus(int status){
			return mDownloaded == status && mTotalSize == status;
		}
		
		public boolean isPending(){
			return judgeStatus(PENDING_STATUS);
		}
		
		public void setFailedStatus(){
			init(FAILED_STATUS);
		}
		
		public boolean isFailed(){
			return judgeStatus(FAILED_STATUS);
		}
		
		public void setMergeStatus(){
			init(MERGE_STATUS);
		}
		
		public boolean isMerging(){
			return judgeStatus(MERGE_STATUS);
		}
		
		public void setClearStatus(){
			init(CLEAR_STATUS);
		}
		
		public boolean isClear(){
			return judgeStatus(CLEAR_STATUS);
		}
	}
}
